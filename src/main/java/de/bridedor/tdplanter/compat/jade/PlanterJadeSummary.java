/*
 * Turns a planter's stored state and the server config into a small value holding the tier, the
 * translation keys of the installed modules, and stored and maximum energy when a lamp is
 * installed.
 */
package de.bridedor.tdplanter.compat.jade;

import de.bridedor.tdplanter.block.PlanterStoredState;
import de.bridedor.tdplanter.config.ServerConfigSnapshot;
import de.bridedor.tdplanter.domain.PlanterTier;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/// Immutable, display-ready planter state exposed to Jade.
record PlanterJadeSummary(PlanterTier tier, List<String> moduleTranslationKeys, Optional<Energy> energy) {
    /**
     * The module list is copied into an unmodifiable list, so later changes to the caller's list
     * do not show here; a null list, null key, null tier or null energy fails at once.
     */
    PlanterJadeSummary {
        Objects.requireNonNull(tier, "tier");
        moduleTranslationKeys = List.copyOf(moduleTranslationKeys);
        Objects.requireNonNull(energy, "energy");
    }

    static PlanterJadeSummary from(PlanterStoredState state, ServerConfigSnapshot config) {
        Objects.requireNonNull(state, "state");
        Objects.requireNonNull(config, "config");
        List<String> modules = new ArrayList<>();
        if (state.hopper()) modules.add("module.tdplanter.hopper");
        if (state.hood()) modules.add("module.tdplanter.hood");
        if (state.lamp()) modules.add("module.tdplanter.lamp");
        if (!state.inventory().filterModule().isEmpty()) modules.add("module.tdplanter.filter");
        // Energy is reported only when a lamp is installed; its capacity comes from the config
        // entry for the planter's tier.
        Optional<Energy> energy = state.lamp()
                ? Optional.of(new Energy(state.energy(), config.tier(state.tier()).energyCapacity()))
                : Optional.empty();
        return new PlanterJadeSummary(state.tier(), modules, energy);
    }

    record Energy(int stored, int capacity) {
        /**
         * Negative values are clamped to zero, so stored -5 with capacity 1000 becomes 0 of 1000.
         */
        Energy {
            stored = Math.max(0, stored);
            capacity = Math.max(0, capacity);
        }
    }
}
