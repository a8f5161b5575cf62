// Stand-in for LDLib2's SpriteTexture: a region of an image file.
package com.lowdragmc.lowdraglib2.gui.texture;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class SpriteTexture implements IGuiTexture {
    private final ResourceLocation image;
    private int u, v, width, height;

    private SpriteTexture(ResourceLocation image) { this.image = image; }

    public static SpriteTexture of(ResourceLocation image) { return new SpriteTexture(image); }

    public SpriteTexture setSprite(int u, int v, int width, int height) {
        this.u = u;
        this.v = v;
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * This stub draws the sprite unscaled and ignores the box, while LDLib2 fits it to the box.
     */
    @Override
    public void draw(GuiGraphics graphics, int x, int y, int boxWidth, int boxHeight) { graphics.blit(image, x, y, u, v, width, height); }
}
