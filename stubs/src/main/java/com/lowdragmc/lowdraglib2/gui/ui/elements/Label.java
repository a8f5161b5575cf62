// Stand-in for LDLib2's Label: an element showing a text component with a colour and shadow.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Label extends UIElement {
    private Component text = Component.empty();
    private final TextStyle textStyle = new TextStyle();

    public Label setText(Component text) {
        this.text = text;
        return this;
    }

    public Component getText() { return text; }

    public int getTextColor() { return textStyle.color; }

    public Label textStyle(Consumer<TextStyle> change) {
        change.accept(textStyle);
        return this;
    }

    @Override
    protected void drawContents(GuiGraphics graphics, int x, int y) {
        if (!text.getString().isEmpty()) graphics.drawString(Minecraft.getInstance().font, text, x, y, textStyle.color, textStyle.shadow);
    }

    public static class TextStyle {
        private int color = 0xFFFFFFFF;
        private boolean shadow;

        public TextStyle textColor(int color) {
            this.color = color;
            return this;
        }

        public TextStyle textShadow(boolean shadow) {
            this.shadow = shadow;
            return this;
        }
    }
}
