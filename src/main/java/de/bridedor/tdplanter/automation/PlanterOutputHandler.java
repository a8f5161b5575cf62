/*
 * Presents the planter's output slots to pipes and hoppers as an extract-only item handler. It
 * reads the output list through collectState, and extraction writes a rebuilt list back through
 * updateInventory.
 */
package de.bridedor.tdplanter.automation;

import de.bridedor.tdplanter.block.PlanterBlockEntity;
import de.bridedor.tdplanter.block.PlanterInventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Extract-only view of the two output slots; insertion always returns the stack unchanged.
 * Writes go through updateInventory, never by mutating returned stacks.
 */
public final class PlanterOutputHandler implements IItemHandler {
	private final PlanterBlockEntity planter;

	public PlanterOutputHandler(PlanterBlockEntity planter) {
		this.planter = planter;
	}

	@Override
	public int getSlots() {
		return PlanterInventory.OUTPUT_SLOT_COUNT;
	}

	@Override
	public ItemStack getStackInSlot(int slot) {
		if (slot < 0 || slot >= PlanterInventory.OUTPUT_SLOT_COUNT)
			throw new IndexOutOfBoundsException(slot);
		List<ItemStack> output = this.planter.collectState().inventory().output();
		// The stored list can be shorter than the slot count because trailing empties are trimmed,
		// so a missing index reads as empty.
		return slot < output.size() ? output.get(slot) : ItemStack.EMPTY;
	}

	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		return stack;
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		ItemStack current = this.getStackInSlot(slot);
		// An amount of zero or less, or an empty slot, gives EMPTY and changes nothing.
		int moved = Math.min(amount, current.getCount());
		if (moved <= 0)
			return ItemStack.EMPTY;
		if (!simulate) {
			// For example, 10 wheat with amount 64 gives moved 10 and an empty remainder, so the
			// slot is cleared and trimmed.
			ItemStack remaining = current.copy();
			remaining.shrink(moved);
			this.planter.updateInventory(inventory -> {
				List<ItemStack> output = new ArrayList<>(inventory.output());
				output.set(slot, remaining.isEmpty() ? ItemStack.EMPTY : remaining);
				// Trailing empty output slots are not stored.
				while (!output.isEmpty() && output.getLast().isEmpty())
					output.removeLast();
				return inventory.withOutput(output);
			});
		}
		// Simulated and real calls return the same stack.
		return current.copyWithCount(moved);
	}

	@Override
	public int getSlotLimit(int slot) {
		return 64;
	}

	@Override
	public boolean isItemValid(int slot, ItemStack stack) {
		return false;
	}
}
