/*
 * Exposes a planter's status, energy, upgrade flags and growth and yield factors to a menu as
 * nineteen integer slots. A server-side instance wraps a block entity and computes every slot from
 * the planter's stored state, the server config snapshot and the loaded soil and fertilizer
 * recipes, caching the whole array per game time. A client-side instance holds a plain array that
 * set fills with synced values and get reads back. Fractional factors travel as thousandths,
 * rounded and capped at Integer.MAX_VALUE, so the client divides by 1000 to show them.
 */
package de.bridedor.tdplanter.menu;

import de.bridedor.tdplanter.block.PlanterBlock;
import de.bridedor.tdplanter.block.PlanterBlockEntity;
import de.bridedor.tdplanter.block.PlanterStoredState;
import de.bridedor.tdplanter.config.ServerConfigSnapshot;
import de.bridedor.tdplanter.config.TDPlanterServerConfig;
import de.bridedor.tdplanter.config.TierProfile;
import de.bridedor.tdplanter.growth.HarvestContext;
import de.bridedor.tdplanter.recipe.FertilizerRecipe;
import de.bridedor.tdplanter.recipe.RecipeReloadCoordinator;
import de.bridedor.tdplanter.recipe.SoilRecipe;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class PlanterMenuData implements ContainerData {
    /**
     * Slot indices into the value array; both sides read and write by these positions, and SIZE is
     * the slot count reported by getCount.
     */
    public static final int STATUS = 0;
    public static final int ENERGY = 1;
    public static final int ENERGY_CAPACITY = 2;
    public static final int FLAGS = 3;
    public static final int TIER = 4;
    public static final int WORK_MILLI = 5;
    public static final int REQUIRED_WORK_MILLI = 6;
    public static final int SOIL_FACTOR_MILLI = 7;
    public static final int TIER_GROWTH_FACTOR_MILLI = 8;
    public static final int HOE_GROWTH_FACTOR_MILLI = 9;
    public static final int HOOD_GROWTH_FACTOR_MILLI = 10;
    public static final int LAMP_GROWTH_FACTOR_MILLI = 11;
    public static final int EFFECTIVE_GROWTH_FACTOR_MILLI = 12;
    public static final int TIER_YIELD_FACTOR_MILLI = 13;
    public static final int SOIL_YIELD_FACTOR_MILLI = 14;
    public static final int FERTILIZER_YIELD_FACTOR_MILLI = 15;
    public static final int EFFECTIVE_YIELD_FACTOR_MILLI = 16;
    public static final int BASE_WORK_PER_TICK_MILLI = 17;
    public static final int WORK_PER_TICK_MILLI = 18;
    public static final int SIZE = 19;
    private final PlanterBlockEntity planter;
    /**
     * Set only by the client constructor, while planter is set only by the server one, so exactly
     * one of the two is non-null and get and set choose their branch by it.
     */
    private final int[] clientValues;
    /**
     * Game time at which cachedValues was built; a null cachedValues also forces the first
     * computation.
     */
    private long cachedGameTime = Long.MIN_VALUE;
    private int[] cachedValues;

    public PlanterMenuData(final PlanterBlockEntity planter) {
        this.planter = planter;
        this.clientValues = null;
    }

    /**
     * Client-side constructor; every slot reads zero until set receives a synced value.
     */
    public PlanterMenuData() {
        this.planter = null;
        this.clientValues = new int[SIZE];
    }

    @Override
    public int get(final int index) {
        if (this.planter == null) {
            return this.clientValues[index];
        }
        // Values are recomputed at most once per game tick.
        final long now = this.planter.getLevel() == null ? 0L : this.planter.getLevel().getGameTime();
        if (this.cachedValues == null || now != this.cachedGameTime) {
            this.cachedValues = this.computeValues();
            this.cachedGameTime = now;
        }
        return this.cachedValues[index];
    }

    /**
     * Effective growth is the tier growth multiplier times the planter's soil factor, multiplied
     * by the hoe, hood and lamp factors when each applies, then capped at requiredWork /
     * minimumCycleTicks. Example: 1.5 × 2.0 × hood 1.25 = 3.75; with required work 100 and a
     * minimum of 40 ticks the cap is 2.5, so 2.5 is reported and a cycle never shows as shorter
     * than 40 ticks.
     */
    private int[] computeValues() {
        final int[] values = new int[SIZE];
        final PlanterStoredState state = this.planter.collectState();
        final ServerConfigSnapshot config = TDPlanterServerConfig.snapshot();
        final TierProfile tier = config.tier(state.tier());
        // The lamp only counts as lit when the planter is not simple and the block state carries
        // LAMP_ACTIVE set to true.
        final boolean lampActive = !state.simple()
            && this.planter.getBlockState().hasProperty(PlanterBlock.LAMP_ACTIVE)
            && this.planter.getBlockState().getValue(PlanterBlock.LAMP_ACTIVE);
        final double soilYield = this.soilYieldFactor(state.inventory().soil());
        final double fertilizerYield = this.fertilizerYieldFactor(state.inventory().fertilizer());
        double effectiveGrowth = tier.growthMultiplier() * this.planter.soilFactor();
        if (!state.inventory().hoe().isEmpty()) effectiveGrowth *= config.hoeGrowthFactor();
        if (state.hood()) effectiveGrowth *= config.hoodGrowthFactor();
        if (lampActive) effectiveGrowth *= config.lampGrowthFactor();
        if (this.planter.requiredWork() > 0.0d) {
            effectiveGrowth = Math.min(effectiveGrowth, this.planter.requiredWork() / config.minimumCycleTicks());
        }

        // Status and tier are sent as enum ordinals, so the client must decode them with the same
        // enum order.
        values[STATUS] = this.planter.status().ordinal();
        values[ENERGY] = state.energy();
        values[ENERGY_CAPACITY] = tier.energyCapacity();
        // Bits: 0 hopper, 1 hood, 2 lamp installed, 3 waxed, 4 lamp lit, 5 simple. Example: a lit
        // lamp with a hood gives 2 + 4 + 16 = 22.
        values[FLAGS] = (state.hopper() ? 1 : 0) | (state.hood() ? 1 << 1 : 0) | (state.lamp() ? 1 << 2 : 0)
            | (state.waxed() ? 1 << 3 : 0) | (lampActive ? 1 << 4 : 0) | (state.simple() ? 1 << 5 : 0);
        values[TIER] = state.tier().ordinal();
        // Work done in thousandths, e.g. 12.5 becomes 12500.
        values[WORK_MILLI] = (int) Math.min(Integer.MAX_VALUE, Math.round(state.growth().workDone() * 1000.0d));
        values[REQUIRED_WORK_MILLI] = (int) Math.min(Integer.MAX_VALUE, Math.round(this.planter.requiredWork() * 1000.0d));
        values[SOIL_FACTOR_MILLI] = (int) Math.min(Integer.MAX_VALUE, Math.round(this.planter.soilFactor() * 1000.0d));
        values[TIER_GROWTH_FACTOR_MILLI] = fixed(tier.growthMultiplier());
        values[HOE_GROWTH_FACTOR_MILLI] = fixed(config.hoeGrowthFactor());
        values[HOOD_GROWTH_FACTOR_MILLI] = fixed(config.hoodGrowthFactor());
        values[LAMP_GROWTH_FACTOR_MILLI] = fixed(config.lampGrowthFactor());
        values[EFFECTIVE_GROWTH_FACTOR_MILLI] = fixed(effectiveGrowth);
        values[TIER_YIELD_FACTOR_MILLI] = fixed(tier.yieldMultiplier());
        values[SOIL_YIELD_FACTOR_MILLI] = fixed(soilYield);
        values[FERTILIZER_YIELD_FACTOR_MILLI] = fixed(fertilizerYield);
        values[EFFECTIVE_YIELD_FACTOR_MILLI] = fixed(HarvestContext.effectiveYieldMultiplier(
            tier.yieldMultiplier(), soilYield, fertilizerYield));
        // The unboosted rate of one unit of work per tick, sent as 1000 beside the boosted rate in
        // the next slot.
        values[BASE_WORK_PER_TICK_MILLI] = fixed(1.0d);
        values[WORK_PER_TICK_MILLI] = fixed(effectiveGrowth);
        return values;
    }

    /**
     * Returns the neutral 1.0 for an empty slot or off the server; otherwise takes the soil
     * recipes indexed under the stack's item, uses the first whose ingredient accepts the full
     * stack, and falls back to 1.0 when none does.
     */
    private double soilYieldFactor(final ItemStack soil) {
        if (soil.isEmpty() || !(this.planter.getLevel() instanceof ServerLevel level)) return 1.0d;
        return RecipeReloadCoordinator.current(level).indexes()
            .soils(soil.getItem()).stream()
            .map(RecipeHolder::value)
            .filter(recipe -> recipe.ingredient().test(soil))
            .findFirst()
            .map(SoilRecipe::yieldFactor)
            .orElse(1.0d);
    }

    /**
     * Same lookup as soilYieldFactor, over the fertilizer recipe index.
     */
    private double fertilizerYieldFactor(final ItemStack fertilizer) {
        if (fertilizer.isEmpty() || !(this.planter.getLevel() instanceof ServerLevel level)) return 1.0d;
        return RecipeReloadCoordinator.current(level).indexes()
            .fertilizers(fertilizer.getItem()).stream()
            .map(RecipeHolder::value)
            .filter(recipe -> recipe.ingredient().test(fertilizer))
            .findFirst()
            .map(FertilizerRecipe::yieldFactor)
            .orElse(1.0d);
    }

    /**
     * Converts to thousandths with rounding, e.g. 1.25 becomes 1250; large values are capped at
     * Integer.MAX_VALUE.
     */
    private static int fixed(final double value) {
        return (int) Math.min(Integer.MAX_VALUE, Math.round(value * 1000.0d));
    }

    @Override
    public void set(final int index, final int value) {
        // Only the client copy stores values; on the server the slots are derived from the
        // planter, so writes are ignored.
        if (this.clientValues != null) this.clientValues[index] = value;
    }

    @Override
    public int getCount() {
        return SIZE;
    }
}
