/*
 * Gathers everything one growth tick needs to know about a planter: the work a cycle requires, the
 * base work rate, the speed modifiers, and which tools, upgrades and conditions are present or
 * required. GrowthEngine first asks it for a blocking status, then for the work to add this tick
 * and whether the hoe bonus applies. Instances are immutable, and withLamp returns a copy with new
 * lamp power and requirement flags.
 */
package de.bridedor.tdplanter.growth;

import de.bridedor.tdplanter.domain.PlanterStatus;

import java.util.Optional;

public record GrowthContext(
        double requiredWork,
        double baseWorkPerTick,
        GrowthModifiers modifiers,
        boolean recipeValid,
        boolean environmentValid,
        boolean hoodPresent,
        boolean waxed,
        boolean hoePresent,
        boolean hoeRequired,
        boolean shearsPresent,
        boolean shearsRequired,
        boolean fertilizerPresent,
        boolean fertilizerRequired,
        boolean lampInstalled,
        boolean lampPowered,
        boolean lampRequired,
        int minimumCycleTicks
) {
    public GrowthContext {
        // Requiring positive, finite work keeps the division in workPerTick and the readiness test
        // in GrowthEngine meaningful. A zero base rate is allowed and simply makes no progress.
        if (!Double.isFinite(requiredWork) || requiredWork <= 0.0 || !Double.isFinite(baseWorkPerTick) || baseWorkPerTick < 0.0) {
            throw new IllegalArgumentException("Growth work values must be finite and valid");
        }

        if (minimumCycleTicks < 1) {
            throw new IllegalArgumentException("Minimum cycle ticks must be positive");
        }
    }

    /**
     * Checks run in a fixed priority order and only the first failure is reported. An invalid
     * recipe therefore hides every other problem, and a waxed planter hides environment and tool
     * problems.
     */
    public Optional<PlanterStatus> firstBlockingStatus() {
        if (!recipeValid) {
            return Optional.of(PlanterStatus.INVALID_RECIPE);
        }

        if (waxed) {
            return Optional.of(PlanterStatus.WAXED);
        }

        if (!environmentValid) {
            return Optional.of(PlanterStatus.ENVIRONMENT_BLOCKED);
        }

        if (hoeRequired && !hoePresent) {
            return Optional.of(PlanterStatus.HOE_REQUIRED);
        }

        if (shearsRequired && !shearsPresent) {
            return Optional.of(PlanterStatus.SHEARS_REQUIRED);
        }

        if (fertilizerRequired && !fertilizerPresent) {
            return Optional.of(PlanterStatus.FERTILIZER_REQUIRED);
        }

        // A missing lamp never blocks, even when a lamp is required; only an installed but
        // unpowered lamp does.
        if (lampRequired && lampInstalled && !lampPowered) {
            return Optional.of(PlanterStatus.LAMP_NO_POWER);
        }

        return Optional.empty();
    }

    public double workPerTick() {
        var value = baseWorkPerTick * modifiers.tier() * modifiers.soil();

        if (hoePresent) {
            value *= modifiers.hoe();
        }

        if (hoodPresent) {
            value *= modifiers.hood();
        }

        // The lamp multiplier applies only when the lamp is both installed and powered.
        if (lampInstalled && lampPowered) {
            value *= modifiers.lamp();
        }

        // Caps the rate so a cycle takes at least minimumCycleTicks ticks. Example: requiredWork
        // 100 and minimumCycleTicks 20 cap the rate at 5, so a computed rate of 12 per tick still
        // needs 20 ticks.
        return Math.min(value, requiredWork / minimumCycleTicks);
    }

    public boolean usesHoeBonus() {
        // A present hoe counts as used when it is required or when its multiplier actually changes
        // the rate; an optional hoe with a 1.0 multiplier is not counted.
        return hoePresent && (hoeRequired || modifiers.hoe() != 1.0);
    }

    public GrowthContext withLamp(boolean powered, boolean lampRequired) {
        return new GrowthContext(
                requiredWork,
                baseWorkPerTick,
                modifiers,
                recipeValid,
                environmentValid,
                hoodPresent,
                waxed,
                hoePresent,
                hoeRequired,
                shearsPresent,
                shearsRequired,
                fertilizerPresent,
                fertilizerRequired,
                lampInstalled,
                powered,
                lampRequired,
                minimumCycleTicks
        );
    }
}
