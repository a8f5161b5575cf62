// Stand-in for Minecraft's AbstractWidget: a positioned screen widget with a message.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x, y;
    protected final int width, height;
    private final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public Component getMessage() { return message; }

    public abstract void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    // Called by Screen.tick() for every widget; widgets with per-tick work override it.
    public void tick() {}
}
