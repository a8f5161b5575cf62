package de.bridedor.tdplanter.growth;

/** Combines yield multipliers independently of item stacks, blocks and registries. */
public final class YieldFactors {
    private YieldFactors() {
    }

    /** Multiplies the tier yield by the soil and fertilizer multipliers. */
    public static double combine(double tier, double soil, double fertilizer) {
        // Order does not matter, and a zero factor yields zero; for example, 1.5 × 2.0 × 1.25 =
        // 3.75.
        return tier * soil * fertilizer;
    }

}
