// Stand-in for LDLib2's IGuiTexture: something drawn into a box; drawing is recorded.
package com.lowdragmc.lowdraglib2.gui.texture;

import net.minecraft.client.gui.GuiGraphics;

public interface IGuiTexture {
    void draw(GuiGraphics graphics, int x, int y, int width, int height);
}
