/*
 * Works out fertilizer consumption for one harvest. The config-based overload reads the mode,
 * amount and cycles from server settings. When overrides are enabled, a fertilizer recipe replaces
 * each value it defines. The values then go to the pure overload, which makes the decision.
 */
package de.bridedor.tdplanter.growth;

import de.bridedor.tdplanter.config.ConsumptionMode;
import de.bridedor.tdplanter.config.ServerConfigSnapshot;
import de.bridedor.tdplanter.recipe.FertilizerRecipe;

import java.util.Optional;

public final class FertilizerService {
    public FertilizerDecision decide(
            ServerConfigSnapshot config,
            Optional<FertilizerRecipe> recipe,
            int remainingCycles,
            boolean committed
    ) {
        var mode = config.fertilizerConsumptionMode();
        var amount = config.fertilizerAmountPerHarvest();
        var cycles = config.fertilizerCyclesPerItem();

        if (config.allowFertilizerRecipeConsumptionOverrides() && recipe.isPresent()) {
            var value = recipe.orElseThrow();
            mode = value.consumptionMode().orElse(mode);
            amount = value.amount().orElse(amount);
            cycles = value.cycles().orElse(cycles);
        }

        return decide(mode, amount, cycles, remainingCycles, committed);
    }

    public FertilizerDecision decide(
            ConsumptionMode mode,
            int amount,
            int cycles,
            int remainingCycles,
            boolean committed
    ) {
        // An uncommitted harvest or NEVER mode charges nothing and leaves the cycle counter as is,
        // apart from clamping a negative count to zero.
        if (!committed || mode == ConsumptionMode.NEVER) {
            return new FertilizerDecision(0, Math.max(0, remainingCycles));
        }

        if (mode == ConsumptionMode.PER_HARVEST) {
            // Per-harvest mode charges the amount every time and keeps no cycle counter.
            return new FertilizerDecision(Math.max(0, amount), 0);
        }

        if (remainingCycles > 0) {
            return new FertilizerDecision(0, remainingCycles - 1);
        }

        // When the counter is used up, this charges and restarts it at cycles - 1; cycles below 1
        // count as 1, so that charges every harvest. Example with cycles 3 and a counter of 0: the
        // first harvest charges and sets the counter to 2, the next two are free and count down to
        // 0, and the fourth charges again.
        return new FertilizerDecision(Math.max(0, amount), Math.max(1, cycles) - 1);
    }
}
