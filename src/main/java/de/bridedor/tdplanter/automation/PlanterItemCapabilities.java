/*
 * Registers item-handler capabilities for the planter block entity and the hood proxy block. Each
 * handler is exposed only when the planter has a hopper and is not waxed. The planter's bottom
 * face gives the output handler, and its other faces give the input handler unless the planter is
 * simple. The hood proxy's top face forwards to the input handler of the planter directly below
 * it.
 */
package de.bridedor.tdplanter.automation;

import de.bridedor.tdplanter.block.PlanterBlockEntity;
import de.bridedor.tdplanter.block.PlanterStoredState;
import de.bridedor.tdplanter.registry.ModBlockEntities;
import de.bridedor.tdplanter.registry.ModBlocks;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.IItemHandler;

public final class PlanterItemCapabilities {
	private PlanterItemCapabilities() {
	}

	public static void register(RegisterCapabilitiesEvent event) {
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.PLANTER.get(), PlanterItemCapabilities::planterCapability);
		// The hood proxy forwards insertion from above to the planter below it, unless that one is simple.
		event.registerBlock(Capabilities.ItemHandler.BLOCK, (level, position, state, blockEntity, side) -> {
			if (side != Direction.UP) {
				return null;
			}

			// The proxy resolves the block entity one block down instead of using its own
			// blockEntity argument.
			BlockEntity belowEntity = level.getBlockEntity(position.below());
			if (belowEntity instanceof PlanterBlockEntity planter && planter.collectState().hopper() && !planter.collectState().waxed()
					&& !planter.collectState().simple()) {
				return planter.inputHandler();
			}
			return null;
		}, ModBlocks.HOOD_PROXY.get());
	}

	private static IItemHandler planterCapability(PlanterBlockEntity planter, Direction side) {
		PlanterStoredState state = planter.collectState();
		// A query with a null side is answered with no handler.
		if (!state.hopper() || state.waxed() || side == null) {
			return null;
		}
		// The bottom face yields output even for simple planters; only the input faces are
		// withheld from them.
		if (side == Direction.DOWN) {
			return planter.outputHandler();
		}
		return state.simple() ? null : planter.inputHandler();
	}
}
