/*
 * Advances a planter's growth state by one tick using a GrowthContext, and returns the new state
 * with the status to show. A blocked planter, or one already ready, keeps its state unchanged.
 * Otherwise work is added, capped at the required amount, and the phase becomes READY_TO_HARVEST
 * once the requirement is met or stays GROWING.
 */
package de.bridedor.tdplanter.growth;

import de.bridedor.tdplanter.domain.GrowthState;
import de.bridedor.tdplanter.domain.PlanterStatus;

public final class GrowthEngine {
    public GrowthTickResult tick(GrowthState state, GrowthContext context) {
        var blockingStatus = context.firstBlockingStatus();

        if (blockingStatus.isPresent()) {
            return new GrowthTickResult(state, blockingStatus.orElseThrow());
        }

        if (state.phase() == GrowthState.GrowthPhase.READY_TO_HARVEST) {
            return new GrowthTickResult(state, PlanterStatus.READY_TO_HARVEST);
        }

        // Clamping to requiredWork stops overshoot, so workDone never exceeds the cycle
        // requirement.
        var nextWork = Math.min(context.requiredWork(), state.workDone() + context.workPerTick());
        var nextState = state.withWork(nextWork);

        // The hoe bonus is marked on every progressing tick where the context reports it in use,
        // including the tick that completes the cycle.
        if (context.usesHoeBonus()) {
            nextState = nextState.markHoeBonusUsed();
        }

        if (nextWork >= context.requiredWork()) {
            nextState = nextState.withPhase(GrowthState.GrowthPhase.READY_TO_HARVEST);

            return new GrowthTickResult(nextState, PlanterStatus.READY_TO_HARVEST);
        }

        nextState = nextState.withPhase(GrowthState.GrowthPhase.GROWING);

        return new GrowthTickResult(nextState, PlanterStatus.GROWING);
    }
}
