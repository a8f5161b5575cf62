// Stand-in for LDLib2's ColorBorderTexture: a coloured border of a given thickness.
package com.lowdragmc.lowdraglib2.gui.texture;

import net.minecraft.client.gui.GuiGraphics;

public record ColorBorderTexture(int border, int color) implements IGuiTexture {
    @Override
    public void draw(GuiGraphics graphics, int x, int y, int width, int height) {
        for (int i = 0; i < border; i++) graphics.renderOutline(x + i, y + i, width - 2 * i, height - 2 * i, color);
    }
}
