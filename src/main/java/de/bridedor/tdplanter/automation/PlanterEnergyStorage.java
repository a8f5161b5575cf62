/*
 * Insert-only energy storage that reads the planter's stored state on every call and writes
 * changes back through applyState, keeping no counter of its own. Capacity and per-tick intake
 * come from the server config's tier profile for the planter's tier. Without hood or lamp, or when
 * waxed, it reports zero stored and zero capacity and accepts nothing.
 */
package de.bridedor.tdplanter.automation;

import de.bridedor.tdplanter.block.PlanterBlockEntity;
import de.bridedor.tdplanter.block.PlanterStoredState;
import de.bridedor.tdplanter.config.TDPlanterServerConfig;
import de.bridedor.tdplanter.config.TierProfile;

import net.neoforged.neoforge.energy.IEnergyStorage;

public final class PlanterEnergyStorage implements IEnergyStorage {
	private final PlanterBlockEntity planter;

	public PlanterEnergyStorage(PlanterBlockEntity planter) {
		this.planter = planter;
	}

	@Override
	public int receiveEnergy(int requested, boolean simulate) {
		if (requested <= 0) {
			return 0;
		}

		PlanterStoredState state = planter.collectState();
		if (!state.hood() || !state.lamp() || state.waxed()) {
			return 0;
		}

		TierProfile tier = TDPlanterServerConfig.snapshot().tier(state.tier());
		// The result is limited by the request, the tier intake and the free room. For example,
		// request 500, intake 200, capacity 1000 and stored 900 give 100.
		int received = Math.min(requested, Math.min(tier.energyInputPerTick(), tier.energyCapacity() - state.energy()));
		if (!simulate && received > 0) {
			planter.applyState(state.withEnergy(state.energy() + received));
		}
		// If stored energy already exceeds capacity, received is negative: the write above is
		// skipped and the reported amount is clamped to 0.
		return Math.max(0, received);
	}

	@Override
	public int extractEnergy(int requested, boolean simulate) {
		return 0;
	}

	@Override
	public int getEnergyStored() {
		PlanterStoredState state = planter.collectState();
		return state.hood() && state.lamp() && !state.waxed() ? state.energy() : 0;
	}

	@Override
	public int getMaxEnergyStored() {
		PlanterStoredState state = planter.collectState();
		return state.hood() && state.lamp() && !state.waxed()
			? TDPlanterServerConfig.snapshot().tier(state.tier()).energyCapacity()
			: 0;
	}

	@Override
	public boolean canExtract() {
		return false;
	}

	@Override
	public boolean canReceive() {
		PlanterStoredState state = planter.collectState();
		return state.hood() && state.lamp() && !state.waxed();
	}
}
