// Stand-in for Minecraft's GuiGraphics: every draw call is recorded as a line of text instead of painted.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    /**
     * Returns nothing here, whereas Minecraft's drawString returns an int.
     */
    public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add(String.format("text \"%s\" at %d,%d colour #%08X%s", text.getString(), x, y, color, shadow ? " shadow" : ""));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d colour #%08X", x1, y1, x2, y2, color));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        drawn.add(String.format("outline %d,%d size %dx%d colour #%08X", x, y, width, height, color));
    }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        drawn.add(String.format("sprite %s uv %d,%d at %d,%d size %dx%d", texture, u, v, x, y, width, height));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        drawn.add(String.format("item %s at %d,%d", stack, x, y));
    }
}
