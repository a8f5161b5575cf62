/*
 * Bundles the inputs HarvestPlanner needs for one harvest. These are the candidate drops, the
 * filter and tag resolver, the tool tags on hand, the yield multiplier, the tool usage flags, the
 * pending tool damage and fertilizer cost, and an OutputFit check for output space. The
 * constructor copies the collections and validates the numeric ranges.
 */
package de.bridedor.tdplanter.growth;

import de.bridedor.tdplanter.domain.filter.PlanterFilter;
import de.bridedor.tdplanter.domain.filter.TagResolver;
import de.bridedor.tdplanter.recipe.DropSpec;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public record HarvestContext(
        List<DropSpec> drops,
        PlanterFilter filter,
        TagResolver tagResolver,
        Set<ResourceLocation> availableToolTags,
        double yieldMultiplier,
        boolean hoeBonusUsed,
        boolean shearsUsed,
        int hoeDamage,
        int shearsDamage,
        int fertilizerCost,
        OutputFit outputFit
) {
    public static final double MAX_YIELD_MULTIPLIER = 16.0;

    public HarvestContext {
        // Copying shields the record from later changes by the caller, and the copies reject null
        // elements.
        drops = List.copyOf(drops);
        availableToolTags = Set.copyOf(availableToolTags);

        if (!Double.isFinite(yieldMultiplier) || yieldMultiplier < 0.0 || yieldMultiplier > MAX_YIELD_MULTIPLIER) {
            throw new IllegalArgumentException("Yield multiplier must be between zero and sixteen");
        }

        if (hoeDamage < 0 || shearsDamage < 0 || fertilizerCost < 0) {
            throw new IllegalArgumentException("Harvest costs must not be negative");
        }
    }

    /**
     * Example: tier 2, soil 3 and fertilizer 4 give 24, which is capped to 16, so the result
     * always passes the constructor's yield check. Negative or non-finite products throw instead.
     */
    public static double effectiveYieldMultiplier(double tier, double soil, double fertilizer) {
        var product = tier * soil * fertilizer;

        if (!Double.isFinite(product) || product < 0.0) {
            throw new IllegalArgumentException("Yield factors must produce a finite non-negative value");
        }

        return Math.min(product, MAX_YIELD_MULTIPLIER);
    }
}
