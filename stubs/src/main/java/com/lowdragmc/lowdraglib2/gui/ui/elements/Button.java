// Stand-in for LDLib2's Button: an element with a text label child whose click listener runs on "mouseDown" while active.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEventListener;
import net.minecraft.network.chat.Component;

public class Button extends UIElement {
    private final Label text = new Label();
    private UIEventListener onClick;

    public Button() {
        addChild(text);
        addEventListener("mouseDown", event -> {
            if (isActive() && onClick != null) onClick.onEvent(event);
        });
    }

    public Button setText(Component text) {
        this.text.setText(text);
        return this;
    }

    public Button setOnClick(UIEventListener onClick) {
        this.onClick = onClick;
        return this;
    }
}
