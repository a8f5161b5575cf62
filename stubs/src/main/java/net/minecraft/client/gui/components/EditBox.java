// Stand-in for Minecraft's EditBox: a text field holding its value, max length, hint and text colour.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private int textColor = 0xFFE0E0E0;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() { return value; }

    /**
     * No filter or change responder runs here, unlike Minecraft's EditBox, which checks its filter
     * and notifies its responder.
     */
    public void setValue(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; }

    public void setMaxLength(int length) {
        maxLength = length;
        setValue(value);
    }

    public void setHint(Component hint) { this.hint = hint; }

    public void setTextColor(int color) { textColor = color; }

    public int getTextColor() { return textColor; }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.renderOutline(getX(), getY(), width, height, 0xFFA0A0A0);
        if (value.isEmpty() && hint != null) graphics.drawString(font, hint, getX() + 4, getY() + 3, 0xFF808080, false);
        else graphics.drawString(font, Component.literal(value), getX() + 4, getY() + 3, textColor, true);
    }
}
