/*
 * Holds one planter tier's growth and yield multipliers and its energy limits. validated() returns
 * a copy with the multipliers clamped to 0–16, NaN or infinity falling back to 1.0, and each
 * energy value clamped to its range.
 */
package de.bridedor.tdplanter.config;

public record TierProfile(
        double growthMultiplier,
        double yieldMultiplier,
        int energyCapacity,
        int energyInputPerTick,
        int lampEnergyPerTick
) {
    public TierProfile validated() {
        return new TierProfile(
                clamp(growthMultiplier, 0.0, 16.0, 1.0),
                clamp(yieldMultiplier, 0.0, 16.0, 1.0),
                Math.clamp(energyCapacity, 0, 16_000_000),
                Math.clamp(energyInputPerTick, 0, 8192),
                Math.clamp(lampEnergyPerTick, 0, 8192));
    }

    private static double clamp(double value, double minimum, double maximum, double fallback) {
        return Double.isFinite(value) ? Math.clamp(value, minimum, maximum) : fallback;
    }
}
