/*
 * Slot for planter inputs that combines an item validator, a read-only switch polled on every
 * placement or pickup check, and a per-slot stack cap. While the switch reports true, the slot
 * accepts no items and gives none up, whatever the validator says.
 */
package de.bridedor.tdplanter.menu;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class PlanterInputSlot extends Slot {
    private final Predicate<ItemStack> validator;
    private final BooleanSupplier readOnly;
    private final int maxStackSize;

    public PlanterInputSlot(final Container container, final int slot, final int x, final int y,
                            final Predicate<ItemStack> validator, final BooleanSupplier readOnly) {
        // Defaults the cap to 64.
        this(container, slot, x, y, validator, readOnly, 64);
    }

    public PlanterInputSlot(final Container container, final int slot, final int x, final int y,
                            final Predicate<ItemStack> validator, final BooleanSupplier readOnly,
                            final int maxStackSize) {
        super(container, slot, x, y);
        this.validator = validator;
        this.readOnly = readOnly;
        this.maxStackSize = maxStackSize;
    }

    @Override
    public boolean mayPlace(final ItemStack stack) {
        // The read-only switch is checked first, so the validator runs only while the slot is
        // writable.
        return !this.readOnly.getAsBoolean() && this.validator.test(stack);
    }

    @Override
    public boolean mayPickup(final Player player) {
        return !this.readOnly.getAsBoolean();
    }

    @Override
    public int getMaxStackSize() {
        return this.maxStackSize;
    }
}
