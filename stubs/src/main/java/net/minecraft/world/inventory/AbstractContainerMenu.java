// Stand-in for Minecraft's AbstractContainerMenu: slots, synced ints, clicks and shift-moves.
package net.minecraft.world.inventory;

import com.lowdragmc.lowdraglib2.gui.holder.IModularUIHolderMenu;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Implements IModularUIHolderMenu as the GUI library's mixin does for the real class.
public abstract class AbstractContainerMenu implements IModularUIHolderMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<DataRef> dataSlots = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<Integer> lastData = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private ContainerSynchronizer synchronizer;
    private ModularUI modularUI;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return this.menuType;
    }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    protected Slot addSlot(Slot slot) {
        slot.index = this.slots.size();
        this.slots.add(slot);
        this.lastSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int index = 0; index < data.getCount(); index++) {
            this.dataSlots.add(new DataRef(data, index));
            this.lastData.add(0);
        }
    }

    public Slot getSlot(int index) {
        return this.slots.get(index);
    }

    /** Writes a synced int into the data slot with that id (the client side of data sync). */
    public void setData(int id, int value) {
        DataRef ref = this.dataSlots.get(id);
        ref.data().set(ref.index(), value);
    }

    public ItemStack getCarried() {
        return this.carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    /** Sends every slot and data value that changed since the last call to the synchronizer. */
    public void broadcastChanges() {
        // Only slots and data ints are sent; the real menu also sends the carried stack when it
        // changes.
        for (int index = 0; index < this.slots.size(); index++) {
            ItemStack current = this.slots.get(index).getItem();
            if (!ItemStack.matches(this.lastSlots.get(index), current)) {
                this.lastSlots.set(index, current.copy());
                if (this.synchronizer != null) this.synchronizer.sendSlotChange(this, index, current.copy());
            }
        }
        for (int id = 0; id < this.dataSlots.size(); id++) {
            DataRef ref = this.dataSlots.get(id);
            int value = ref.data().get(ref.index());
            if (this.lastData.get(id) != value) {
                this.lastData.set(id, value);
                if (this.synchronizer != null) this.synchronizer.sendDataChange(this, id, value);
            }
        }
    }

    /** A slot click: button 0 takes or places all, button 1 half or one; QUICK_MOVE shift-clicks. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Out-of-range ids are ignored here, including -999, which the real menu treats as a click
        // outside that throws the carried stack.
        if (slotId < 0 || slotId >= this.slots.size()) return;
        Slot slot = this.slots.get(slotId);
        // Only pickup and shift-click exist here; the real menu also handles swap, clone, throw,
        // drag and pick-all clicks.
        if (clickType == ClickType.QUICK_MOVE) {
            if (!slot.mayPickup(player)) return;
            ItemStack moved = this.quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = this.quickMoveStack(player, slotId);
            return;
        }
        ItemStack present = slot.getItem();
        if (this.carried.isEmpty()) {
            if (!present.isEmpty() && slot.mayPickup(player)) {
                this.carried = slot.remove(button == 0 ? present.getCount() : (present.getCount() + 1) / 2);
                slot.onTake(player, this.carried);
            }
        } else if (slot.mayPlace(this.carried)) {
            int wanted = button == 0 ? this.carried.getCount() : 1;
            if (present.isEmpty()) {
                slot.setByPlayer(this.carried.split(Math.min(wanted, slot.getMaxStackSize(this.carried))));
            } else if (ItemStack.isSameItemSameComponents(present, this.carried)) {
                int moved = Math.min(wanted, slot.getMaxStackSize(present) - present.getCount());
                if (moved > 0) {
                    present.grow(moved);
                    this.carried.shrink(moved);
                    slot.setByPlayer(present);
                }
            } else if (slot.mayPickup(player) && this.carried.getCount() <= slot.getMaxStackSize(this.carried)) {
                slot.setByPlayer(this.carried);
                this.carried = present;
            }
        }
    }

    /** Called when the menu closes: the carried stack goes back to the player. */
    public void removed(Player player) {
        if (!this.carried.isEmpty() && !player.getInventory().add(this.carried)) {
            Containers.dropItemStack(player.level(), player.getX(), player.getY(), player.getZ(), this.carried);
        }
        this.carried = ItemStack.EMPTY;
    }

    /** Merges into matching stacks first, then fills empty slots that accept the stack. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int step = 0; step < end - start && !stack.isEmpty(); step++) {
                Slot slot = this.slots.get(reverse ? end - 1 - step : start + step);
                ItemStack present = slot.getItem();
                if (pass == 0 && !present.isEmpty() && ItemStack.isSameItemSameComponents(present, stack)) {
                    int amount = Math.min(stack.getCount(), slot.getMaxStackSize(present) - present.getCount());
                    if (amount > 0) {
                        present.grow(amount);
                        stack.shrink(amount);
                        // Written back, since some containers hand out copies.
                        slot.set(present);
                        moved = true;
                    }
                } else if (pass == 1 && present.isEmpty() && slot.mayPlace(stack)) {
                    // Goes on filling further empty slots, whereas the real method stops after the
                    // first empty slot it fills.
                    slot.set(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    moved = true;
                }
            }
        }
        return moved;
    }

    @Override
    public ModularUI getModularUI() {
        return this.modularUI;
    }

    @Override
    public void setModularUI(ModularUI modularUI) {
        this.modularUI = modularUI;
    }

    public interface ContainerSynchronizer {
        void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);

        void sendDataChange(AbstractContainerMenu menu, int id, int value);
    }

    private record DataRef(ContainerData data, int index) {
    }
}
