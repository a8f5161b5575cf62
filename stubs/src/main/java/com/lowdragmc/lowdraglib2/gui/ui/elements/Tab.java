// Stand-in for LDLib2's Tab: the header of one page of a TabView, with its text.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import net.minecraft.network.chat.Component;

public class Tab extends UIElement {
    private final Label text = new Label();

    public Tab() { addChild(text); }

    public Tab setText(Component text) {
        this.text.setText(text);
        return this;
    }
}
