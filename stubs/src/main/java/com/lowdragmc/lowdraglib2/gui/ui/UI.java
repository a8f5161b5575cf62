// Stand-in for LDLib2's UI: a root element together with its stylesheet.
package com.lowdragmc.lowdraglib2.gui.ui;

import com.lowdragmc.lowdraglib2.gui.ui.style.Stylesheet;

public record UI(UIElement rootElement, Stylesheet stylesheet) {
    public static UI of(UIElement rootElement, Stylesheet stylesheet) { return new UI(rootElement, stylesheet); }
}
