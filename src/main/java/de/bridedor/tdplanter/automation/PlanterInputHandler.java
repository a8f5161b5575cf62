/*
 * Three-slot, insert-only item handler for the planter's inputs: slot 0 accepts hoes, slot 1
 * shears, and slot 2 anything matching an ingredient of a loaded fertilizer recipe. Reads go to
 * the planter's current inventory. Writes go through updateInventory with a newly built slot
 * stack, so this class holds no item state. Waxed planters refuse all insertion, and extraction
 * always returns empty.
 */
package de.bridedor.tdplanter.automation;

import de.bridedor.tdplanter.block.PlanterBlockEntity;
import de.bridedor.tdplanter.block.PlanterInventory;
import de.bridedor.tdplanter.registry.ModRecipes;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.items.IItemHandler;

public final class PlanterInputHandler implements IItemHandler {
	private static final int HOE = 0;
	private static final int SHEARS = 1;
	private static final int FERTILIZER = 2;

	private final PlanterBlockEntity planter;

	public PlanterInputHandler(PlanterBlockEntity planter) {
		this.planter = planter;
	}

	@Override
	public int getSlots() {
		return 3;
	}

	@Override
	public ItemStack getStackInSlot(int slot) {
		PlanterInventory inventory = this.planter.collectState().inventory();
		return switch (slot) {
			case HOE -> inventory.hoe();
			case SHEARS -> inventory.shears();
			case FERTILIZER -> inventory.fertilizer();
			// Slots outside 0 to 2 throw rather than returning an empty stack.
			default -> throw new IndexOutOfBoundsException(slot);
		};
	}

	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		if (this.planter.collectState().waxed() || stack.isEmpty() || !this.isItemValid(slot, stack)) {
			return stack;
		}

		ItemStack current = this.getStackInSlot(slot);
		// Tool slots hold a single item; the fertilizer slot is capped by the offered item's own
		// max stack size.
		int limit = slot == FERTILIZER ? stack.getMaxStackSize() : 1;
		if (!current.isEmpty() && !ItemStack.isSameItemSameComponents(current, stack)) {
			return stack;
		}

		// For example, offering 10 fertilizer to a slot holding 60 with max 64 moves 4 and returns
		// a remainder of 6.
		int moved = Math.min(stack.getCount(), limit - current.getCount());
		if (moved <= 0) {
			return stack;
		}
		if (!simulate) {
			// A new stack is built in both branches, so neither the caller's stack nor the stored
			// one is mutated in place.
			ItemStack inserted = current.isEmpty() ? stack.copyWithCount(moved) : current.copy();
			if (!current.isEmpty()) {
				inserted.grow(moved);
			}
			this.planter.updateInventory(inventory -> switch (slot) {
				case HOE -> inventory.withHoe(inserted);
				case SHEARS -> inventory.withShears(inserted);
				case FERTILIZER -> inventory.withFertilizer(inserted);
				// isItemValid has already rejected other slots; this arm only completes the switch
				// over an int.
				default -> inventory;
			});
		}
		ItemStack remainder = stack.copy();
		remainder.shrink(moved);
		return remainder;
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		return ItemStack.EMPTY;
	}

	@Override
	public int getSlotLimit(int slot) {
		return slot == FERTILIZER ? 64 : 1;
	}

	@Override
	public boolean isItemValid(int slot, ItemStack stack) {
		return switch (slot) {
			case HOE -> stack.is(ItemTags.HOES);
			case SHEARS -> stack.is(Items.SHEARS);
			// Validity depends on recipes loaded in the level, so nothing is accepted here before
			// the block entity has a level.
			case FERTILIZER -> this.planter.getLevel() != null
				&& this.planter.getLevel().getRecipeManager().getAllRecipesFor(ModRecipes.FERTILIZER_TYPE.get()).stream()
				.anyMatch(holder -> holder.value().ingredient().test(stack));
			default -> false;
		};
	}
}
