/*
 * Provides a container menu for editing the filter stored on a filter module item held in one
 * hand. The server constructor reads the filter from the held stack. The client constructor
 * decodes the hand and then the filter from the opening buffer, so the server must write them in
 * that order. The filter is cached in clientFilter: updateFilter writes it back to the item, while
 * acceptFilterSnapshot only replaces the cache. The player inventory is shown through slots that
 * refuse all placement and pickup, and stillValid ends the menu once the held item or the selected
 * hotbar slot changes.
 */
package de.bridedor.tdplanter.menu;

import de.bridedor.tdplanter.domain.filter.FilterMode;
import de.bridedor.tdplanter.domain.filter.PlanterFilter;
import de.bridedor.tdplanter.item.FilterModuleItem;
import de.bridedor.tdplanter.registry.ModItems;
import de.bridedor.tdplanter.registry.ModMenus;
import de.bridedor.tdplanter.ui.PlanterModularUI;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class FilterModuleMenu extends AbstractContainerMenu {
    private final InteractionHand hand;
    /**
     * Hotbar index selected when the menu was opened with the main hand, or -1 for the off hand;
     * stillValid compares the current selection against it.
     */
    private final int sourceHotbarSlot;
    private PlanterFilter clientFilter;

    public FilterModuleMenu(final int id, final Inventory inventory, final RegistryFriendlyByteBuf buffer) {
        this(id, inventory, buffer.readEnum(InteractionHand.class), PlanterFilter.STREAM_CODEC.decode(buffer));
    }

    public FilterModuleMenu(final int id, final Inventory inventory, final InteractionHand hand) {
        this(id, inventory, hand, FilterModuleItem.filter(inventory.player.getItemInHand(hand)));
    }

    private FilterModuleMenu(final int id, final Inventory inventory, final InteractionHand hand, final PlanterFilter filter) {
        super(ModMenus.FILTER_MODULE.get(), id);
        this.hand = hand;
        this.sourceHotbarSlot = hand == InteractionHand.MAIN_HAND ? inventory.selected : -1;
        // A held stack without a filter falls back to an empty blacklist, so a freshly built menu
        // never holds a null filter.
        this.clientFilter = filter == null ? PlanterFilter.empty(FilterMode.BLACKLIST) : filter;
        this.addPlayerSlots(inventory);
        PlanterModularUI.attach(this, inventory.player);
    }

    public PlanterFilter filterSnapshot() {
        return this.clientFilter;
    }

    public void acceptFilterSnapshot(final PlanterFilter filter) {
        this.clientFilter = filter;
    }

    /**
     * Returns false and leaves the stack untouched when the menu is no longer valid. Otherwise it
     * writes the filter into the held stack, marks the inventory changed so the edit is saved,
     * refreshes the cache and broadcasts the change.
     */
    public boolean updateFilter(final ServerPlayer player, final PlanterFilter filter) {
        if (!this.stillValid(player)) {
            return false;
        }
        final ItemStack stack = player.getItemInHand(this.hand);
        FilterModuleItem.setFilter(stack, filter);
        player.getInventory().setChanged();
        this.clientFilter = filter;
        this.broadcastChanges();
        return true;
    }

    @Override
    public boolean stillValid(final Player player) {
        // Checking the hotbar index pins the menu to the exact stack it was opened on. For
        // example, if it was opened at hotbar slot 2 and the player scrolls to slot 3, the menu
        // closes even if slot 3 also holds a filter module.
        if (this.hand == InteractionHand.MAIN_HAND && player.getInventory().selected != this.sourceHotbarSlot) {
            return false;
        }
        return player.getItemInHand(this.hand).is(ModItems.FILTER_MODULE.get());
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        // Every slot here is read-only, so shift-clicking never moves anything.
        return ItemStack.EMPTY;
    }

    private void addPlayerSlots(final Inventory inventory) {
        // Inventory indices 9 to 35 form three rows of nine, 18 pixels apart from (41, 170); for
        // example row 1, column 2 is index 20 at (77, 188). The hotbar, indices 0 to 8, sits at y
        // 228.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.addSlot(readOnlySlot(inventory, column + row * 9 + 9, 41 + column * 18, 170 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.addSlot(readOnlySlot(inventory, column, 41 + column * 18, 228));
        }
    }

    /**
     * Builds a slot that only displays a player inventory stack: nothing can be placed in it or
     * taken from it.
     */
    private static Slot readOnlySlot(final Inventory inventory, final int slot, final int x, final int y) {
        return new Slot(inventory, slot, x, y) {
            @Override
            public boolean mayPlace(final ItemStack stack) {
                return false;
            }

            @Override
            public boolean mayPickup(final Player player) {
                return false;
            }
        };
    }
}
