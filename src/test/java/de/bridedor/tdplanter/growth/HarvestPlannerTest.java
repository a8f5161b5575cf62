/*
 * Unit checks for HarvestPlanner.plan. It turns a HarvestContext of drops, filter, tools, yield
 * and tool costs into either a Blocked plan with a reason, or a Ready plan with output stacks and
 * the hoe damage, shears damage and fertilizer cost to charge. The helper fixes hoe damage 2,
 * shears damage 3 and fertilizer cost 4, so the cost test can see which of them the plan passes
 * on.
 */
package de.bridedor.tdplanter.growth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.bridedor.tdplanter.domain.filter.FilterEntry;
import de.bridedor.tdplanter.domain.filter.FilterMode;
import de.bridedor.tdplanter.domain.filter.PlanterFilter;
import de.bridedor.tdplanter.domain.filter.TagResolver;
import de.bridedor.tdplanter.recipe.DropSpec;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class HarvestPlannerTest {
    private static final ResourceLocation SHEARS_TAG = ResourceLocation.parse("c:tools/shears");
    /**
     * An empty blacklist lets every drop through, so these plans are shaped by the drops alone.
     */
    private static final PlanterFilter NO_FILTER = PlanterFilter.empty(FilterMode.BLACKLIST);
    /**
     * Accepts any outputs, so only the OUTPUT_FULL case sees a refusal.
     */
    private static final OutputFit FITS = outputs -> true;
    private final HarvestPlanner planner = new HarvestPlanner();

    private HarvestPlan plan(List<DropSpec> drops, PlanterFilter filter, Set<ResourceLocation> tools, double yield,
            boolean hoeBonusUsed, OutputFit fit) {
        // The false is shearsUsed; seed 1 makes any fractional roll repeatable.
        return planner.plan(new HarvestContext(drops, filter, TagResolver.empty(), tools, yield, hoeBonusUsed, false,
                2, 3, 4, fit), RandomSource.create(1));
    }

    private static void assertStacks(List<ItemStack> expected, HarvestPlan plan) {
        // ItemStack has no equals; "count item" is what matters here.
        assertEquals(expected.toString(), ((HarvestPlan.Ready) plan).outputs().toString());
    }

    @Test
    void blockedPlansNameTheirReason() {
        List<DropSpec> sticks = List.of(DropSpec.fixed(Items.STICK, 1, "seeds"));
        // An empty whitelist is reported before the missing drops.
        assertEquals(new HarvestPlan.Blocked(BlockReason.EMPTY_WHITELIST),
                plan(List.of(), PlanterFilter.whitelist(List.of()), Set.of(), 1, false, FITS));
        // Blacklisting the only drop's group leaves nothing to harvest.
        assertEquals(new HarvestPlan.Blocked(BlockReason.NO_ENABLED_DROPS),
                plan(sticks, new PlanterFilter(FilterMode.BLACKLIST, List.of(FilterEntry.group("seeds"))), Set.of(), 1, false, FITS));
        // A drop that needs the shears tag is disabled when no tools are installed.
        assertEquals(new HarvestPlan.Blocked(BlockReason.NO_ENABLED_DROPS),
                plan(List.of(sticks.getFirst().requiringTool(SHEARS_TAG)), NO_FILTER, Set.of(), 1, false, FITS));
        // The drops are enabled, but the fit check refuses the outputs.
        assertEquals(new HarvestPlan.Blocked(BlockReason.OUTPUT_FULL), plan(sticks, NO_FILTER, Set.of(), 1, false, outputs -> false));
        // 4096 unstackable shears would need more than 1024 stacks.
        assertEquals(new HarvestPlan.Blocked(BlockReason.OUTPUT_LIMIT),
                plan(List.of(DropSpec.fixed(Items.SHEARS, 4096, "tools")), NO_FILTER, Set.of(), 1, false, FITS));
    }

    @Test
    void yieldMultiplierScalesCountsIntoFullStacksFirst() {
        // 50 sticks × 2 = 100, split 64 + 36; 2 shears × 2 = 4, one per stack since shears do not
        // stack; the zero-count honeycomb yields no stack.
        HarvestPlan plan = plan(List.of(DropSpec.fixed(Items.STICK, 50, "seeds"), DropSpec.fixed(Items.SHEARS, 2, "tools"),
                DropSpec.fixed(Items.HONEYCOMB, 0, "other")), NO_FILTER, Set.of(), 2.0, false, FITS);
        assertStacks(List.of(new ItemStack(Items.STICK, 64), new ItemStack(Items.STICK, 36),
                new ItemStack(Items.SHEARS), new ItemStack(Items.SHEARS), new ItemStack(Items.SHEARS), new ItemStack(Items.SHEARS)), plan);
        // The fraction of a scaled count is the chance of one more item: 3 x 1.5 gives 4 or 5.
        int[] seen = new int[6];
        RandomSource random = RandomSource.create(7);
        // One shared RandomSource over 200 plans, so each plan rolls afresh.
        for (int i = 0; i < 200; i++) {
            // Zero tool costs, since only the stack count is read here.
            HarvestPlan rolled = planner.plan(new HarvestContext(List.of(DropSpec.fixed(Items.STICK, 3, "seeds")), NO_FILTER,
                    TagResolver.empty(), Set.of(), 1.5, false, false, 0, 0, 0, FITS), random);
            seen[((HarvestPlan.Ready) rolled).outputs().getFirst().getCount()]++;
        }
        // Loose bounds: both outcomes must each occur more than 50 times, and no other count may
        // occur.
        assertEquals(true, seen[4] + seen[5] == 200 && seen[4] > 50 && seen[5] > 50);
    }

    @Test
    void toolDamageIsChargedOnlyForToolsThatWereUsed() {
        DropSpec sticks = DropSpec.fixed(Items.STICK, 1, "seeds");
        HarvestPlan.Ready plain = (HarvestPlan.Ready) plan(List.of(sticks), NO_FILTER, Set.of(), 1, false, FITS);
        // No tool was used, so only the fertilizer cost of 4 is charged.
        assertEquals(List.of(0, 0, 4), List.of(plain.hoeDamage(), plain.shearsDamage(), plain.fertilizerCost()));
        // A drop that names a tool tag wears the shears even though shearsUsed is false.
        HarvestPlan.Ready withTools = (HarvestPlan.Ready) plan(List.of(sticks.requiringTool(SHEARS_TAG)), NO_FILTER,
                Set.of(SHEARS_TAG), 1, true, FITS);
        assertEquals(List.of(2, 3, 4), List.of(withTools.hoeDamage(), withTools.shearsDamage(), withTools.fertilizerCost()));
    }
}
