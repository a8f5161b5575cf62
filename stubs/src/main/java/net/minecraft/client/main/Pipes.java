// Stand-in for an item pipe and an energy cable attached to one side of a block: they reach the
// block only through its item handler and energy storage capabilities, as pipe mods do.
package net.minecraft.client.main;

import java.util.Locale;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;

final class Pipes {
    private Pipes() {
    }

    static Direction side(String name) {
        return Direction.valueOf(name.toUpperCase(Locale.ROOT));
    }

    /** The held stack goes into the handler slot by slot; what is refused stays in hand. */
    static void insert(ServerLevel level, ServerPlayer player, BlockPos pos, Direction side, Consumer<String> print) {
        IItemHandler handler = itemHandler(level, pos, side, print);
        if (handler == null) return;
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            print.accept("nothing in hand to insert");
            return;
        }
        ItemStack rest = held.copy();
        for (int slot = 0; slot < handler.getSlots() && !rest.isEmpty(); slot++) rest = handler.insertItem(slot, rest, false);
        int moved = held.getCount() - rest.getCount();
        print.accept("inserted " + moved + " of " + Game.describe(held) + " through " + side.getSerializedName());
        if (moved > 0) player.getInventory().setItem(player.getInventory().selected, rest);
    }

    /** Takes from every slot as much as the player's inventory holds. */
    static void extract(ServerLevel level, ServerPlayer player, BlockPos pos, Direction side, Consumer<String> print) {
        IItemHandler handler = itemHandler(level, pos, side, print);
        if (handler == null) return;
        Inventory inventory = player.getInventory();
        boolean any = false;
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack offered = handler.extractItem(slot, handler.getStackInSlot(slot).getCount(), true);
            if (offered.isEmpty()) continue;
            int room = roomFor(inventory, offered);
            ItemStack taken = room > 0 ? handler.extractItem(slot, Math.min(room, offered.getCount()), false) : ItemStack.EMPTY;
            String what = Game.describe(taken);
            int left = offered.getCount() - taken.getCount();
            if (!taken.isEmpty()) inventory.add(taken);
            print.accept("extracted " + what + " from slot " + slot + " through " + side.getSerializedName()
                    + (left > 0 ? "; " + left + " did not fit" : ""));
            any = true;
        }
        if (!any) print.accept("nothing to extract through " + side.getSerializedName());
    }

    /** The item handler a pipe on that side reaches; null, and says so, when there is none. */
    private static IItemHandler itemHandler(ServerLevel level, BlockPos pos, Direction side, Consumer<String> print) {
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
        if (handler == null) print.accept("no item handler on " + side.getSerializedName());
        return handler;
    }

    private static int roomFor(Inventory inventory, ItemStack stack) {
        int room = 0;
        for (int slot = 0; slot < Inventory.MAIN_SLOTS; slot++) {
            ItemStack present = inventory.getItem(slot);
            if (present.isEmpty()) room += stack.getMaxStackSize();
            else if (ItemStack.isSameItemSameComponents(present, stack)) room += Math.max(0, present.getMaxStackSize() - present.getCount());
        }
        return room;
    }

    static void energy(ServerLevel level, BlockPos pos, Direction side, int amount, Consumer<String> print) {
        IEnergyStorage storage = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, side);
        if (storage == null) {
            print.accept("no energy storage on " + side.getSerializedName());
            return;
        }
        int accepted = storage.receiveEnergy(amount, false);
        print.accept("accepted " + accepted + " of " + amount + " energy through " + side.getSerializedName() + "; stored "
                + storage.getEnergyStored() + " of " + storage.getMaxEnergyStored());
    }
}
