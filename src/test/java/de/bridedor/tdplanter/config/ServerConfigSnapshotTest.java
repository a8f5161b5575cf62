/*
 * Checks that validated clamps every numeric setting into its range, turns NaN into a fixed value,
 * and adds the default profile for each tier missing from the map. Values already in range come
 * back equal.
 */
package de.bridedor.tdplanter.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.bridedor.tdplanter.domain.PlanterTier;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ServerConfigSnapshotTest {
    @Test
    void validatedClampsEveryNumberAndFillsMissingTiers() {
        // Builds the config through ConfigFixture with out-of-range values, then validates it.
        ServerConfigSnapshot config = ConfigFixture.with(
                "tiers", Map.of(PlanterTier.BASIC, new TierProfile(Double.NaN, 20.0, 20_000_000, -5, 9000)),
                "hoeDamageAmount", 5000, "hoeDamageChance", Double.NaN,
                "shearsDamageAmount", -3, "shearsDamageChance", 1.5,
                "fertilizerAmountPerHarvest", 65, "fertilizerCyclesPerItem", 0,
                "hoeGrowthFactor", Double.NaN, "hoodGrowthFactor", 20.0, "lampGrowthFactor", -1.0,
                "minimumCycleTicks", 0, "outputIntervalTicks", 5000, "maxFilterEntries", 300).validated();
        // The tier profile NaN, 20.0, 20,000,000, -5, 9000 comes back as 1.0, 16.0, 16,000,000, 0,
        // 8192. NaN becomes 1.0, and each other number is clamped to its bound.
        assertEquals(new TierProfile(1.0, 16.0, 16_000_000, 0, 8192), config.tiers().get(PlanterTier.BASIC));
        // Tiers missing from the map come back with their defaults.
        assertEquals(ServerConfigSnapshot.defaults().tier(PlanterTier.ULTRA), config.tiers().get(PlanterTier.ULTRA));
        // Only basic was given, yet all four tiers are present.
        assertEquals(4, config.tiers().size());
        // 5000 clamps to 1024. A NaN chance becomes 0.0, while a NaN growth factor becomes 1.0.
        assertEquals(1024, config.hoeDamageAmount());
        assertEquals(0.0, config.hoeDamageChance());
        assertEquals(0, config.shearsDamageAmount());
        assertEquals(1.0, config.shearsDamageChance());
        // 65 clamps to 64, and 0 cycles become 1.
        assertEquals(64, config.fertilizerAmountPerHarvest());
        assertEquals(1, config.fertilizerCyclesPerItem());
        assertEquals(1.0, config.hoeGrowthFactor());
        assertEquals(16.0, config.hoodGrowthFactor());
        assertEquals(0.0, config.lampGrowthFactor());
        assertEquals(1, config.minimumCycleTicks());
        // 5000 ticks clamp to 1200, and 300 entries clamp to 256.
        assertEquals(1200, config.outputIntervalTicks());
        assertEquals(256, config.maxFilterEntries());
        // Values already in range are kept.
        assertEquals(ServerConfigSnapshot.defaults(), ServerConfigSnapshot.defaults().validated());
    }
}
