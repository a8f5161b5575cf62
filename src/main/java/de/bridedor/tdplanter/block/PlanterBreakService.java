/*
 * Splits a planter's state when it is broken. Working items and output are copied into a drop
 * list. The returned item state keeps tier, material, upgrades, energy, filter and filter module,
 * resets growth to unconfigured, sets the two numeric fields to 0 and the flag to false.
 * dropContents uses the same split and spawns each drop at the position.
 */
package de.bridedor.tdplanter.block;

import de.bridedor.tdplanter.domain.GrowthState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class PlanterBreakService {
	public record Result(PlanterStoredState itemState, List<ItemStack> contents) {
		public Result {
			// Copies the list so the Result cannot change later.
			contents = List.copyOf(contents);
		}
	}

	public Result prepare(PlanterStoredState state) {
		var inventory = state.inventory();
		List<ItemStack> contents = new ArrayList<>();
		add(contents, inventory.soil());
		add(contents, inventory.seed());
		add(contents, inventory.hoe());
		add(contents, inventory.shears());
		add(contents, inventory.fertilizer());
		inventory.output().forEach(stack -> add(contents, stack));
		// The filter module stays with the item instead of dropping.
		var retainedInventory = PlanterInventory.empty().withFilterModule(inventory.filterModule());
		var itemState = new PlanterStoredState(
			state.tier(),
			state.materialId(),
			state.hopper(),
			state.hood(),
			state.lamp(),
			state.waxed(),
			retainedInventory,
			state.energy(),
			state.filter(),
			GrowthState.unconfigured(),
			0,
			0,
			false,
			state.simple()
		);
		return new Result(itemState, contents);
	}

	public void dropContents(Level level, BlockPos position, PlanterStoredState state) {
		this.prepare(state).contents().forEach(stack -> Block.popResource(level, position, stack));
	}

	private static void add(List<ItemStack> contents, ItemStack stack) {
		// Empty slots are skipped, and stacks are copied so the drops share no instances with the
		// stored state.
		if (!stack.isEmpty())
			contents.add(stack.copy());
	}
}
