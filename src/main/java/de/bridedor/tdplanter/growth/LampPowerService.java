/*
 * Decides each tick whether the lamp draws energy and whether growth may go on, returning the
 * state, debited if energy was drawn, plus both flags.
 */
package de.bridedor.tdplanter.growth;

import de.bridedor.tdplanter.block.PlanterStoredState;
import de.bridedor.tdplanter.config.TierProfile;

public final class LampPowerService {
    public Result consumeForTick(PlanterStoredState state, TierProfile tier, boolean growthCanAdvance, boolean lampRequired) {
        if (!state.hood() || !state.lamp()) return new Result(state, false, true);
        if (!growthCanAdvance || state.waxed()) return new Result(state, false, true);
        int cost = tier.lampEnergyPerTick();
        if (cost == 0) return new Result(state, true, true);
        // Too little stored energy leaves the lamp unpowered, and it blocks growth only when
        // lampRequired is set.
        if (state.energy() < cost) return new Result(state, false, !lampRequired);
        return new Result(state.withEnergy(state.energy() - cost), true, true);
    }

    public record Result(PlanterStoredState state, boolean powered, boolean growthAllowed) {}
}
