// Stand-in for LDLib2's UI event: what a listener receives; tooltip listeners fill hoverTooltips.
package com.lowdragmc.lowdraglib2.gui.ui.event;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;

public class UIEvent {
    public final String type;
    public final UIElement target;
    public HoverTooltips hoverTooltips;

    public UIEvent(String type, UIElement target) {
        this.type = type;
        this.target = target;
    }
}
