/*
 * Turns a HarvestContext into a HarvestPlan. It rejects an empty whitelist first, then keeps the
 * drops the filter allows whose required tool tag is available. It rolls each kept drop into item
 * stacks and checks the output space before reporting tool damage and fertilizer cost. Each
 * failure point maps to its own BlockReason.
 */
package de.bridedor.tdplanter.growth;

import de.bridedor.tdplanter.domain.filter.FilterMode;
import de.bridedor.tdplanter.recipe.DropSpec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class HarvestPlanner {
    /**
     * Upper bound on the number of stacks one harvest may produce across all drops.
     */
    static final int MAX_OUTPUT_STACKS = 1024;

    public HarvestPlan plan(HarvestContext context, RandomSource random) {
        // An empty whitelist would reject every drop anyway; checking it first reports the more
        // specific EMPTY_WHITELIST instead of NO_ENABLED_DROPS.
        if (context.filter().mode() == FilterMode.WHITELIST && context.filter().entries().isEmpty()) {
            return new HarvestPlan.Blocked(BlockReason.EMPTY_WHITELIST);
        }

        var enabledDrops = context.drops().stream()
                .filter(drop -> context.filter().allows(drop, context.tagResolver()))
                .filter(drop -> drop.requiredToolTag()
                        .map(toolTag -> context.availableToolTags().contains(toolTag))
                        .orElse(true))
                .toList();

        if (enabledDrops.isEmpty()) {
            return new HarvestPlan.Blocked(BlockReason.NO_ENABLED_DROPS);
        }

        var outputs = new ArrayList<ItemStack>();

        for (var drop : enabledDrops) {
            // Overflowing the stack budget blocks the whole harvest and discards the stacks rolled
            // so far.
            if (!roll(drop, context.yieldMultiplier(), random, outputs)) {
                return new HarvestPlan.Blocked(BlockReason.OUTPUT_LIMIT);
            }
        }

        // Space is checked only after all rolls, so a harvest is planned only when every rolled
        // stack fits.
        if (!context.outputFit().canAcceptAll(List.copyOf(outputs))) {
            return new HarvestPlan.Blocked(BlockReason.OUTPUT_FULL);
        }

        // Any enabled drop that needs a tool tag triggers shears damage, even when shearsUsed is
        // false.
        var requiredShearsTool = enabledDrops.stream().anyMatch(drop -> drop.requiredToolTag().isPresent());
        var hoeDamage = context.hoeBonusUsed() ? context.hoeDamage() : 0;
        var shearsDamage = context.shearsUsed() || requiredShearsTool ? context.shearsDamage() : 0;

        return new HarvestPlan.Ready(outputs, hoeDamage, shearsDamage, context.fertilizerCost());
    }

    private static boolean roll(DropSpec drop, double yieldMultiplier, RandomSource random, List<ItemStack> outputs) {
        // Example: with a chance of 0.25, only a roll below 0.25 produces items. Otherwise the
        // drop yields nothing, and the method still reports success.
        if (random.nextDouble() >= drop.chance()) {
            return true;
        }

        var baseCount = drop.minimumCount() == drop.maximumCount()
                ? drop.minimumCount()
                : random.nextIntBetweenInclusive(drop.minimumCount(), drop.maximumCount());
        // Example: a base count of 3 with multiplier 1.5 gives 4.5, which means 4 items plus a 50%
        // chance of a fifth.
        var scaledCount = baseCount * yieldMultiplier;
        var count = (int) Math.floor(scaledCount);

        // The fractional part of the scaled count becomes the chance of one extra item.
        if (random.nextDouble() < scaledCount - count) {
            count++;
        }

        var maxStackSize = drop.item().getDefaultMaxStackSize();
        // Ceiling division: 100 items with a max stack size of 64 need 2 stacks, which the loop
        // below fills with 64 and 36 items.
        var requiredStacks = count == 0 ? 0 : (count + maxStackSize - 1) / maxStackSize;

        if (requiredStacks > MAX_OUTPUT_STACKS - outputs.size()) {
            return false;
        }

        while (count > 0) {
            var stackSize = Math.min(count, maxStackSize);
            outputs.add(new ItemStack(drop.item(), stackSize));
            count -= stackSize;
        }

        return true;
    }
}
