// Stand-in for LDLib2's GuiTextureGroup: textures drawn one over another.
package com.lowdragmc.lowdraglib2.gui.texture;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;

public record GuiTextureGroup(List<IGuiTexture> textures) implements IGuiTexture {
    public static GuiTextureGroup of(IGuiTexture... textures) { return new GuiTextureGroup(List.of(textures)); }

    @Override
    public void draw(GuiGraphics graphics, int x, int y, int width, int height) {
        for (IGuiTexture texture : textures) texture.draw(graphics, x, y, width, height);
    }
}
