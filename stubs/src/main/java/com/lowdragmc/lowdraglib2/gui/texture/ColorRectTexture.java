// Stand-in for LDLib2's ColorRectTexture: a solid colour fill.
package com.lowdragmc.lowdraglib2.gui.texture;

import net.minecraft.client.gui.GuiGraphics;

public record ColorRectTexture(int color) implements IGuiTexture {
    @Override
    public void draw(GuiGraphics graphics, int x, int y, int width, int height) { graphics.fill(x, y, x + width, y + height, color); }
}
