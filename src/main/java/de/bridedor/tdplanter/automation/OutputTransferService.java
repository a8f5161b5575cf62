/*
 * Moves as many items as possible from one item handler into another and reports whether anything
 * moved. It first copies every non-empty source slot. It then inserts each copy into the target
 * slot by slot and notes how many the target accepted. Only after all insertions does it extract
 * exactly those counts from the source.
 */
package de.bridedor.tdplanter.automation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public final class OutputTransferService {
	public boolean transferAll(IItemHandler source, IItemHandler target) {
		List<SourceStack> stacks = snapshot(source);
		if (stacks.isEmpty()) {
			return false;
		}

		List<MovedStack> movedStacks = new ArrayList<>();
		for (SourceStack stack : stacks) {
			ItemStack remainder = insertAll(target, stack.stack(), false);
			// For example, a 64 stack that leaves 10 as remainder records 54 moved for that slot.
			int moved = stack.stack().getCount() - remainder.getCount();
			if (moved > 0) {
				movedStacks.add(new MovedStack(stack.slot(), moved));
			}
		}

		// Removals run only after every insertion is done, from the highest slot down, each taking
		// exactly the accepted count.
		movedStacks.stream()
			.sorted(Comparator.comparingInt(MovedStack::slot).reversed())
			.forEach(stack -> source.extractItem(stack.slot(), stack.count(), false));
		return !movedStacks.isEmpty();
	}

	private static ItemStack insertAll(IItemHandler target, ItemStack requested, boolean simulate) {
		// Inserting a copy leaves the snapshot stack untouched, so its original count is still
		// available for the subtraction in transferAll.
		ItemStack remainder = requested.copy();
		for (int slot = 0; slot < target.getSlots() && !remainder.isEmpty(); slot++) {
			remainder = target.insertItem(slot, remainder, simulate);
		}
		return remainder;
	}

	private static List<SourceStack> snapshot(IItemHandler source) {
		List<SourceStack> result = new ArrayList<>();
		for (int slot = 0; slot < source.getSlots(); slot++) {
			ItemStack stack = source.getStackInSlot(slot);
			if (!stack.isEmpty()) {
				result.add(new SourceStack(slot, stack.copy()));
			}
		}
		return result;
	}

	private record SourceStack(int slot, ItemStack stack) {
	}

	private record MovedStack(int slot, int count) {
	}
}
