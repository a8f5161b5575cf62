/*
 * Holds an unmodifiable copy of the planter server settings: per-tier profiles plus tool,
 * fertilizer, growth, cycle, output and filter values. defaults() builds the built-in values.
 * validated() returns a copy with every tier present and every number forced into its allowed
 * range, so readers need no range checks. tier() looks up one profile and falls back to the
 * built-in one when the map lacks it.
 */
package de.bridedor.tdplanter.config;

import de.bridedor.tdplanter.domain.PlanterTier;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

public record ServerConfigSnapshot(
        Map<PlanterTier, TierProfile> tiers,
        ManualHarvestOutput manualHarvestOutput,
        ToolRequirementMode hoeRequirementMode,
        DamageMode hoeDamageMode,
        int hoeDamageAmount,
        double hoeDamageChance,
        DamageMode shearsDamageMode,
        int shearsDamageAmount,
        double shearsDamageChance,
        boolean fertilizerRequired,
        ConsumptionMode fertilizerConsumptionMode,
        int fertilizerAmountPerHarvest,
        int fertilizerCyclesPerItem,
        boolean allowFertilizerRecipeConsumptionOverrides,
        double hoeGrowthFactor,
        double hoodGrowthFactor,
        double lampGrowthFactor,
        boolean lampRequiredWhenInstalled,
        int minimumCycleTicks,
        int outputIntervalTicks,
        int maxFilterEntries
) {
    /**
     * Map.copyOf makes the tier map unmodifiable and throws on a null map, key or value. The enum
     * fields are null-checked, but numbers stay unclamped until validated() runs.
     */
    public ServerConfigSnapshot {
        tiers = Map.copyOf(tiers);
        Objects.requireNonNull(manualHarvestOutput, "manualHarvestOutput");
        Objects.requireNonNull(hoeRequirementMode, "hoeRequirementMode");
        Objects.requireNonNull(hoeDamageMode, "hoeDamageMode");
        Objects.requireNonNull(shearsDamageMode, "shearsDamageMode");
        Objects.requireNonNull(fertilizerConsumptionMode, "fertilizerConsumptionMode");
    }

    public static ServerConfigSnapshot defaults() {
        // These values equal the ModConfigSpec defaults in TDPlanterServerConfig. The hoe factor 1
        // + 1/3 is about 1.333.
        return new ServerConfigSnapshot(
                defaultTierProfiles(),
                ManualHarvestOutput.WORLD_DROP,
                ToolRequirementMode.OPTIONAL,
                DamageMode.PER_HARVEST, 1, 1.0,
                DamageMode.PER_HARVEST, 1, 1.0,
                false, ConsumptionMode.PER_HARVEST, 1, 1, true,
                1.0 + 1.0 / 3.0, 1.2, 1.25,
                false, 20, 8, 32);
    }

    public static ServerConfigSnapshot validate(ServerConfigSnapshot value) {
        return Objects.requireNonNull(value, "value").validated();
    }

    public ServerConfigSnapshot validated() {
        EnumMap<PlanterTier, TierProfile> validatedTiers = new EnumMap<>(PlanterTier.class);
        Map<PlanterTier, TierProfile> defaults = defaultTierProfiles();
        // Looping over every enum constant fills each missing tier with its default, so the result
        // has one profile per tier. For example, a snapshot holding only BASIC gains ADVANCED,
        // ELITE and ULTRA defaults, and each profile is then clamped.
        for (PlanterTier tier : PlanterTier.values()) {
            validatedTiers.put(tier, tiers.getOrDefault(tier, defaults.get(tier)).validated());
        }
        // The bounds repeat the ranges declared in TDPlanterServerConfig, so snapshots from any
        // source end up in the same ranges. For example, minimumCycleTicks 0 becomes 1 and
        // maxFilterEntries 300 becomes 256.
        return new ServerConfigSnapshot(
                validatedTiers, manualHarvestOutput, hoeRequirementMode,
                hoeDamageMode, Math.clamp(hoeDamageAmount, 0, 1024), clampChance(hoeDamageChance),
                shearsDamageMode, Math.clamp(shearsDamageAmount, 0, 1024), clampChance(shearsDamageChance),
                fertilizerRequired, fertilizerConsumptionMode,
                Math.clamp(fertilizerAmountPerHarvest, 0, 64),
                Math.clamp(fertilizerCyclesPerItem, 1, 1_000_000),
                allowFertilizerRecipeConsumptionOverrides,
                clampFactor(hoeGrowthFactor), clampFactor(hoodGrowthFactor), clampFactor(lampGrowthFactor),
                lampRequiredWhenInstalled, Math.clamp(minimumCycleTicks, 1, 1_728_000),
                Math.clamp(outputIntervalTicks, 1, 1200),
                Math.clamp(maxFilterEntries, 0, 256));
    }

    public TierProfile tier(PlanterTier tier) {
        // The fallback argument is evaluated before the lookup. So a null tier always throws
        // NullPointerException, and the default map is built on every call even when the tier is
        // present.
        return tiers.getOrDefault(tier, defaultTierProfiles().get(Objects.requireNonNull(tier, "tier")));
    }

    private static Map<PlanterTier, TierProfile> defaultTierProfiles() {
        return Map.of(
                PlanterTier.BASIC, new TierProfile(1.0, 1.0, 20_000, 250, 20),
                PlanterTier.ADVANCED, new TierProfile(1.25, 1.25, 40_000, 500, 22),
                PlanterTier.ELITE, new TierProfile(1.75, 1.5, 80_000, 1000, 25),
                PlanterTier.ULTRA, new TierProfile(2.5, 2.0, 160_000, 2000, 30));
    }

    /**
     * A NaN or infinite factor becomes 1.0, and a finite one is clamped to 0–16, so 20.0 becomes
     * 16.0.
     */
    private static double clampFactor(double value) {
        return Double.isFinite(value) ? Math.clamp(value, 0.0, 16.0) : 1.0;
    }

    /**
     * A NaN or infinite chance becomes 0.0, and a finite one is clamped to 0–1, so 1.5 becomes
     * 1.0.
     */
    private static double clampChance(double value) {
        return Double.isFinite(value) ? Math.clamp(value, 0.0, 1.0) : 0.0;
    }
}
