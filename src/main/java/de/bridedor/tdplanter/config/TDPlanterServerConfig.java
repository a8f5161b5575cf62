/*
 * Declares the server config through NeoForge's ModConfigSpec and turns its current values into a
 * validated ServerConfigSnapshot. Each static field registers its keys on one shared builder
 * during class initialization, in declaration order. SPEC is built only after all of those fields,
 * so BUILDER must stay first and SPEC last. snapshot() reads every value, going through TierValues
 * for each tier, and runs validated() on the result, so callers get clamped data even if a spec
 * range is changed.
 */
package de.bridedor.tdplanter.config;

import de.bridedor.tdplanter.domain.PlanterTier;

import java.util.EnumMap;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class TDPlanterServerConfig {
    /**
     * Static initializers run top to bottom, so this builder must be declared before every field
     * that defines a value on it; otherwise those fields would see null.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    /**
     * Registers twenty keys, five for each of the four tiers, before the general settings that
     * follow.
     */
    private static final Map<PlanterTier, TierValues> TIERS = defineTiers();

    /**
     * Keys use dotted paths, which the builder splits into nested sections such as harvest and
     * tools.hoe.
     */
    private static final ModConfigSpec.EnumValue<ManualHarvestOutput> MANUAL_HARVEST_OUTPUT = BUILDER.defineEnum(
            "harvest.manualOutput", ManualHarvestOutput.WORLD_DROP);

    private static final ModConfigSpec.EnumValue<ToolRequirementMode> HOE_REQUIREMENT = BUILDER.defineEnum(
            "tools.hoe.requirement", ToolRequirementMode.OPTIONAL);
    private static final ModConfigSpec.EnumValue<DamageMode> HOE_DAMAGE_MODE = BUILDER.defineEnum(
            "tools.hoe.damageMode", DamageMode.PER_HARVEST);
    /**
     * The 0–1024 range is the same clamp ServerConfigSnapshot.validated applies, so both layers
     * agree on the bounds.
     */
    private static final ModConfigSpec.IntValue HOE_DAMAGE_AMOUNT = BUILDER.defineInRange(
            "tools.hoe.damageAmount", 1, 0, 1024);
    private static final ModConfigSpec.DoubleValue HOE_DAMAGE_CHANCE = BUILDER.defineInRange(
            "tools.hoe.damageChance", 1.0, 0.0, 1.0);

    private static final ModConfigSpec.EnumValue<DamageMode> SHEARS_DAMAGE_MODE = BUILDER.defineEnum(
            "tools.shears.damageMode", DamageMode.PER_HARVEST);
    private static final ModConfigSpec.IntValue SHEARS_DAMAGE_AMOUNT = BUILDER.defineInRange(
            "tools.shears.damageAmount", 1, 0, 1024);
    private static final ModConfigSpec.DoubleValue SHEARS_DAMAGE_CHANCE = BUILDER.defineInRange(
            "tools.shears.damageChance", 1.0, 0.0, 1.0);

    private static final ModConfigSpec.BooleanValue FERTILIZER_REQUIRED = BUILDER.define(
            "fertilizer.required", false);
    private static final ModConfigSpec.EnumValue<ConsumptionMode> FERTILIZER_CONSUMPTION_MODE = BUILDER.defineEnum(
            "fertilizer.consumptionMode", ConsumptionMode.PER_HARVEST);
    private static final ModConfigSpec.IntValue FERTILIZER_AMOUNT = BUILDER.defineInRange(
            "fertilizer.amountPerHarvest", 1, 0, 64);
    /**
     * The lower bound of 1 keeps cyclesPerItem from being zero, and validated() enforces the same
     * minimum.
     */
    private static final ModConfigSpec.IntValue FERTILIZER_CYCLES = BUILDER.defineInRange(
            "fertilizer.cyclesPerItem", 1, 1, 1_000_000);
    private static final ModConfigSpec.BooleanValue FERTILIZER_RECIPE_OVERRIDES = BUILDER.define(
            "fertilizer.allowRecipeConsumptionOverrides", true);

    /**
     * 1.0 + 1.0 / 3.0 is about 1.333, the same default ServerConfigSnapshot.defaults() uses.
     */
    private static final ModConfigSpec.DoubleValue HOE_FACTOR = BUILDER.defineInRange(
            "growth.hoeFactor", 1.0 + 1.0 / 3.0, 0.0, 16.0);
    private static final ModConfigSpec.DoubleValue HOOD_FACTOR = BUILDER.defineInRange(
            "growth.hoodFactor", 1.2, 0.0, 16.0);
    private static final ModConfigSpec.DoubleValue LAMP_FACTOR = BUILDER.defineInRange(
            "growth.lampFactor", 1.25, 0.0, 16.0);
    private static final ModConfigSpec.BooleanValue LAMP_REQUIRED = BUILDER.define(
            "growth.lampRequiredWhenInstalled", false);
    private static final ModConfigSpec.IntValue MINIMUM_CYCLE_TICKS = BUILDER.defineInRange(
            "growth.minimumCycleTicks", 20, 1, 1_728_000);

    private static final ModConfigSpec.IntValue OUTPUT_INTERVAL = BUILDER.defineInRange(
            "automation.outputIntervalTicks", 8, 1, 1200);
    private static final ModConfigSpec.IntValue MAX_FILTER_ENTRIES = BUILDER.defineInRange(
            "filter.maxEntries", 32, 0, 256);

    /**
     * build() runs after every define call above, so SPEC holds all the keys registered on
     * BUILDER.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private TDPlanterServerConfig() {
    }

    /**
     * Copies each tier's current values into an EnumMap, passes every live setting into the
     * record, and validates the result. The record copies the map again, and validated() rebuilds
     * it with every tier present.
     */
    public static ServerConfigSnapshot snapshot() {
        EnumMap<PlanterTier, TierProfile> tiers = new EnumMap<>(PlanterTier.class);
        // TIERS came from Map.copyOf and has no fixed order, but the order does not matter here
        // because the target EnumMap keys by tier.
        TIERS.forEach((tier, values) -> tiers.put(tier, values.snapshot()));
        return new ServerConfigSnapshot(
                tiers, MANUAL_HARVEST_OUTPUT.get(), HOE_REQUIREMENT.get(),
                HOE_DAMAGE_MODE.get(), HOE_DAMAGE_AMOUNT.get(), HOE_DAMAGE_CHANCE.get(),
                SHEARS_DAMAGE_MODE.get(), SHEARS_DAMAGE_AMOUNT.get(), SHEARS_DAMAGE_CHANCE.get(),
                FERTILIZER_REQUIRED.get(), FERTILIZER_CONSUMPTION_MODE.get(),
                FERTILIZER_AMOUNT.get(), FERTILIZER_CYCLES.get(), FERTILIZER_RECIPE_OVERRIDES.get(),
                HOE_FACTOR.get(), HOOD_FACTOR.get(), LAMP_FACTOR.get(), LAMP_REQUIRED.get(),
                MINIMUM_CYCLE_TICKS.get(), OUTPUT_INTERVAL.get(), MAX_FILTER_ENTRIES.get()
        ).validated();
    }

    /**
     * Builds one TierValues per tier from the same profiles as
     * ServerConfigSnapshot.defaultTierProfiles, so config defaults and fallback defaults agree.
     * Map.copyOf makes the result unmodifiable.
     */
    private static Map<PlanterTier, TierValues> defineTiers() {
        EnumMap<PlanterTier, TierValues> tiers = new EnumMap<>(PlanterTier.class);
        tiers.put(PlanterTier.BASIC, defineTier("basic", new TierProfile(1.0, 1.0, 20_000, 250, 20)));
        tiers.put(PlanterTier.ADVANCED, defineTier("advanced", new TierProfile(1.25, 1.25, 40_000, 500, 22)));
        tiers.put(PlanterTier.ELITE, defineTier("elite", new TierProfile(1.75, 1.5, 80_000, 1000, 25)));
        tiers.put(PlanterTier.ULTRA, defineTier("ultra", new TierProfile(2.5, 2.0, 160_000, 2000, 30)));
        return Map.copyOf(tiers);
    }

    private static TierValues defineTier(String name, TierProfile defaults) {
        // Each tier's keys sit under tiers.<name>. For example, the elite capacity key is
        // tiers.elite.energyCapacity, with default 80000.
        String path = "tiers." + name + ".";
        // These ranges are the same ones TierProfile.validated clamps to: multipliers 0–16,
        // capacity 0–16,000,000, and per-tick values 0–8192.
        return new TierValues(
                BUILDER.defineInRange(path + "growthMultiplier", defaults.growthMultiplier(), 0.0, 16.0),
                BUILDER.defineInRange(path + "yieldMultiplier", defaults.yieldMultiplier(), 0.0, 16.0),
                BUILDER.defineInRange(path + "energyCapacity", defaults.energyCapacity(), 0, 16_000_000),
                BUILDER.defineInRange(path + "energyInputPerTick", defaults.energyInputPerTick(), 0, 8192),
                BUILDER.defineInRange(path + "lampEnergyPerTick", defaults.lampEnergyPerTick(), 0, 8192));
    }

    /**
     * Groups one tier's five config handles so snapshot() can read them together as a TierProfile.
     */
    private record TierValues(
            ModConfigSpec.DoubleValue growthMultiplier,
            ModConfigSpec.DoubleValue yieldMultiplier,
            ModConfigSpec.IntValue energyCapacity,
            ModConfigSpec.IntValue energyInputPerTick,
            ModConfigSpec.IntValue lampEnergyPerTick
    ) {
        /**
         * Reads the handles' current values on every call, so each snapshot reflects the config as
         * it stands at that moment.
         */
        TierProfile snapshot() {
            return new TierProfile(
                    growthMultiplier.get(), yieldMultiplier.get(), energyCapacity.get(),
                    energyInputPerTick.get(), lampEnergyPerTick.get());
        }
    }
}
