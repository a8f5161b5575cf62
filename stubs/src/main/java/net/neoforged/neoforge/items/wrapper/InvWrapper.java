// Stand-in for NeoForge's InvWrapper: an IItemHandler over a vanilla Container, with stacking rules.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class InvWrapper implements IItemHandler {
    private final Container inv;

    public InvWrapper(Container inv) {
        this.inv = inv;
    }

    @Override
    public int getSlots() {
        return inv.getContainerSize();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return inv.getItem(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack existing = inv.getItem(slot);
        // This stub never calls setChanged() on the container after an insert or extract, while
        // NeoForge's InvWrapper does.
        if (stack.isEmpty() || !existing.isEmpty() && !ItemStack.isSameItemSameComponents(existing, stack)) return stack;
        int moved = Math.min(stack.getCount(), Math.min(getSlotLimit(slot), stack.getMaxStackSize()) - existing.getCount());
        if (moved <= 0) return stack;
        if (!simulate) inv.setItem(slot, stack.copyWithCount(existing.getCount() + moved));
        return stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = inv.getItem(slot);
        int taken = Math.min(amount, Math.min(existing.getCount(), existing.getMaxStackSize()));
        if (taken <= 0) return ItemStack.EMPTY;
        return simulate ? existing.copyWithCount(taken) : inv.removeItem(slot, taken);
    }

    @Override
    public int getSlotLimit(int slot) {
        // Fixed at 64 here, where NeoForge's InvWrapper answers the container's own
        // getMaxStackSize().
        return 64;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        // Always true in this stub, where NeoForge's InvWrapper asks the container's
        // canPlaceItem(slot, stack).
        return true;
    }
}
