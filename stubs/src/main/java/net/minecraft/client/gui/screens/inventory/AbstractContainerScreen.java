// Stand-in for Minecraft's AbstractContainerScreen: a screen over a menu, centred by its image size; slot clicks go to the game mode.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    private static final int SLOT_SIZE = 16;
    protected final T menu;
    /**
     * The image size defaults to 0 here, unlike Minecraft's 176 by 166, so a screen that sets
     * neither is centred as a single point.
     */
    protected int imageWidth, imageHeight, leftPos, topPos;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    public int getGuiLeft() { return leftPos; }
    public int getGuiTop() { return topPos; }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected abstract void renderLabels(GuiGraphics graphics, int mouseX, int mouseY);

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBg(graphics, partialTick, mouseX, mouseY);
        super.render(graphics, mouseX, mouseY, partialTick);
        renderLabels(graphics, mouseX - leftPos, mouseY - topPos);
    }

    // A click over a slot clicks it; shift makes it a quick move.
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (int id = 0; id < menu.slots.size(); id++) {
            Slot slot = menu.slots.get(id);
            double x = mouseX - leftPos - slot.x, y = mouseY - topPos - slot.y;
            // The hit area is exactly 16 by 16 from the slot's corner; Minecraft's own slot hover
            // test reaches one pixel further on each side.
            if (x >= 0 && x < SLOT_SIZE && y >= 0 && y < SLOT_SIZE) {
                slotClicked(slot, id, button, shiftDown ? ClickType.QUICK_MOVE : ClickType.PICKUP);
                return true;
            }
        }
        return false;
    }

    protected void slotClicked(Slot slot, int slotId, int mouseButton, ClickType clickType) {
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slotId, mouseButton, clickType, minecraft.player);
    }
}
