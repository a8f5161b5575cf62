// Stand-in for LDLib2's ItemSlot: an element showing a menu slot; layout moves the slot to the element.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.core.mixins.accessor.SlotAccessor;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import java.util.function.Consumer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.inventory.Slot;

public class ItemSlot extends UIElement {
    private final Slot slot;
    private final SlotStyle slotStyle = new SlotStyle();

    public ItemSlot(Slot slot) { this.slot = slot; }

    public Slot getSlot() { return slot; }

    public ItemSlot slotStyle(Consumer<SlotStyle> change) {
        change.accept(slotStyle);
        return this;
    }

    @Override
    protected void onLayoutChanged() { updateSlotPosition(); }

    // The 16x16 item area sits one pixel inside the 18x18 element.
    protected void updateSlotPosition() {
        if (slot instanceof SlotAccessor accessor) {
            accessor.setX(getPositionX() + 1);
            accessor.setY(getPositionY() + 1);
        }
    }

    @Override
    protected void drawContents(GuiGraphics graphics, int x, int y) {
        var stack = slot.getItem();
        if (!stack.isEmpty()) graphics.renderItem(stack, x + 1, y + 1);
        if (slotStyle.overlay != null && (stack.isEmpty() || !slotStyle.overlayOnlyEmpty)) slotStyle.overlay.draw(graphics, x + 1, y + 1, 16, 16);
    }

    public static class SlotStyle {
        private boolean playerSlot, acceptQuickMove, overlayOnlyEmpty;
        private IGuiTexture overlay;

        public SlotStyle isPlayerSlot(boolean playerSlot) {
            this.playerSlot = playerSlot;
            return this;
        }

        public SlotStyle acceptQuickMove(boolean acceptQuickMove) {
            this.acceptQuickMove = acceptQuickMove;
            return this;
        }

        public SlotStyle slotOverlay(IGuiTexture overlay) {
            this.overlay = overlay;
            return this;
        }

        public SlotStyle showSlotOverlayOnlyEmpty(boolean onlyEmpty) {
            overlayOnlyEmpty = onlyEmpty;
            return this;
        }
    }
}
