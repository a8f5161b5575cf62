/*
 * Holds the multipliers that scale growth speed for tier, soil, hoe, hood and lamp, each checked
 * to be finite and between 0 and 16. basic() sets every factor to 1.0, which leaves the base rate
 * unchanged.
 */
package de.bridedor.tdplanter.growth;

public record GrowthModifiers(double tier, double soil, double hoe, double hood, double lamp) {
    public GrowthModifiers {
        validate("tier", tier);
        validate("soil", soil);
        validate("hoe", hoe);
        validate("hood", hood);
        validate("lamp", lamp);
    }

    public static GrowthModifiers basic() {
        return new GrowthModifiers(1.0, 1.0, 1.0, 1.0, 1.0);
    }

    private static void validate(String name, double value) {
        if (!Double.isFinite(value) || value < 0.0 || value > 16.0) {
            throw new IllegalArgumentException(name + " growth factor must be between zero and sixteen");
        }
    }
}
