/*
 * Exposes the planter's energy storage as a block capability. It is offered only on the face
 * opposite the block's FACING and only while the stored state has both hood and lamp and is not
 * waxed. Every other query returns null.
 */
package de.bridedor.tdplanter.automation;

import de.bridedor.tdplanter.block.PlanterBlock;
import de.bridedor.tdplanter.block.PlanterBlockEntity;
import de.bridedor.tdplanter.block.PlanterStoredState;
import de.bridedor.tdplanter.registry.ModBlockEntities;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.energy.IEnergyStorage;

public final class PlanterEnergyCapabilities {
	private PlanterEnergyCapabilities() {
	}

	public static void register(RegisterCapabilitiesEvent event) {
		event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.PLANTER.get(), PlanterEnergyCapabilities::capability);
	}

	private static IEnergyStorage capability(PlanterBlockEntity planter, Direction side) {
		PlanterStoredState stored = planter.collectState();
		// A null side, meaning a query with no face, also receives no storage.
		if (side == null || !stored.hood() || !stored.lamp() || stored.waxed()) {
			return null;
		}

		// Energy is only accepted through the back of the planter.
		Direction rear = planter.getBlockState().getValue(PlanterBlock.FACING).getOpposite();
		return side == rear ? planter.energyStorage() : null;
	}
}
