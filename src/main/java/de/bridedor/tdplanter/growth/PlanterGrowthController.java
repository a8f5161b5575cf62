/*
 * Runs one growth tick for a planter. It resolves seed and soil against the current recipe
 * snapshot, checks recipe conditions and tools, lets LampPowerService charge lamp energy, then
 * advances GrowthEngine and maps work done to a display stage. The resolution, soil factor and
 * required work are cached on the instance and reused until the seed or soil item or components
 * change or the recipe revision moves. invalidate clears that cache but leaves cachedRevision
 * alone, so a later revision change is still detected.
 */
package de.bridedor.tdplanter.growth;

import de.bridedor.tdplanter.block.PlanterInventory;
import de.bridedor.tdplanter.block.PlanterStoredState;
import de.bridedor.tdplanter.config.ServerConfigSnapshot;
import de.bridedor.tdplanter.config.TierProfile;
import de.bridedor.tdplanter.domain.GrowthState;
import de.bridedor.tdplanter.domain.PlanterStatus;
import de.bridedor.tdplanter.recipe.GrowthResolver;
import de.bridedor.tdplanter.recipe.PlanterRecipeInput;
import de.bridedor.tdplanter.recipe.RecipeIndexes;
import de.bridedor.tdplanter.recipe.RecipeReloadCoordinator;
import de.bridedor.tdplanter.recipe.ResolutionResult;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class PlanterGrowthController {
    private ItemStack cachedSeed = ItemStack.EMPTY;
    private ItemStack cachedSoil = ItemStack.EMPTY;
    private ResolutionResult cachedResolution;
    private double cachedSoilFactor = 1.0D;
    /**
     * A value of -1 means no revision has been seen yet, so the first tick never counts as a
     * recipe change and never rebases progress.
     */
    private long cachedRevision = -1L;
    private double cachedRequiredWork;

    public TickResult tick(ServerLevel level, BlockPos pos, PlanterStoredState state, ServerConfigSnapshot config) {
        PlanterInventory inventory = state.inventory();
        // An empty seed or soil slot resets growth to the unconfigured state instead of keeping
        // progress.
        if (inventory.seed().isEmpty() || inventory.soil().isEmpty())
            return new TickResult(state.withGrowth(GrowthState.unconfigured()), PlanterStatus.UNCONFIGURED, false);
        var snapshot = RecipeReloadCoordinator.current(level);
        // Read before invalidate zeroes it, so the old and new required work can be compared after
        // re-resolution.
        double previousRequired = this.cachedRequiredWork;
        boolean recipeRevisionChanged = cachedRevision != -1L && cachedRevision != snapshot.revision();
        if (cachedRevision != snapshot.revision()) {
            invalidate();
            cachedRevision = snapshot.revision();
        }
        resolveIfNeeded(inventory, snapshot.indexes());
        // After a recipe reload, progress is rebased when both the old and new required work are
        // positive, for example when a recipe's baseTicks moves from 200 to 400.
        if (recipeRevisionChanged && previousRequired > 0.0D && this.cachedRequiredWork > 0.0D)
            state = state.withGrowth(state.growth().rebase(previousRequired, this.cachedRequiredWork));
        // Ambiguous or invalid recipes return before LampPowerService is called, so these states
        // never draw lamp energy.
        if (cachedResolution instanceof ResolutionResult.Ambiguous)
            return new TickResult(state, PlanterStatus.AMBIGUOUS_DEFINITION, false);
        if (!(cachedResolution instanceof ResolutionResult.Resolved resolved))
            return new TickResult(state, PlanterStatus.INVALID_RECIPE, false);
        // state is reassigned above, so the lambda needs this effectively final copy.
        PlanterStoredState evaluatedState = state;
        boolean conditions = resolved.recipe().conditions().stream().allMatch(condition -> condition.matches(level, pos, evaluatedState.hood()));
        boolean hoe = inventory.hoe().is(ItemTags.HOES);
        boolean hoeRequired = hoeRequired(config, state) || resolved.recipe().requiresHoe();
        boolean shears = inventory.shears().is(Items.SHEARS);
        boolean fertilizer = !inventory.fertilizer().isEmpty();
        TierProfile tier = config.tier(state.tier());
        GrowthModifiers modifiers = new GrowthModifiers(tier.growthMultiplier(), cachedSoilFactor, config.hoeGrowthFactor(), config.hoodGrowthFactor(), config.lampGrowthFactor());
        GrowthContext baseContext = new GrowthContext(resolved.recipe().baseTicks(), 1.0D, modifiers, true, conditions, state.hood(), state.waxed(), hoe, hoeRequired, shears, resolved.recipe().requiresShears(), fertilizer, config.fertilizerRequired(), state.lamp(), false, false, config.minimumCycleTicks());
        // baseContext is built with the lamp unpowered and not blocking. Energy is only drawn when
        // no other check blocks and the crop is not ready to harvest.
        boolean willAdvance = baseContext.firstBlockingStatus().isEmpty() && state.growth().phase() != GrowthState.GrowthPhase.READY_TO_HARVEST;
        LampPowerService.Result lamp = new LampPowerService().consumeForTick(state, tier, willAdvance, config.lampRequiredWhenInstalled());
        GrowthContext context = baseContext.withLamp(lamp.powered(), !lamp.growthAllowed());
        GrowthTickResult growth = new GrowthEngine().tick(lamp.state().growth(), context);
        int maxStage = Math.max(0, resolved.recipe().display().stages() - 1);
        // Progress is workDone over baseTicks, clamped to 0..1.
        double progress = Math.clamp(growth.state().workDone() / resolved.recipe().baseTicks(), 0.0D, 1.0D);
        // Example: 4 display stages give maxStage 3. Progress 0.5 gives floor(1.5) = 1 and
        // progress 0.9 gives 2. Any positive progress shows at least stage 1, and full progress
        // reaches 3.
        int stage = progress <= 0.0D || maxStage == 0 ? 0 : Math.max(1, Math.min(maxStage, (int) Math.floor(progress * maxStage)));
        PlanterStoredState updated = lamp.state().withGrowth(growth.state()).withDisplayStage(stage);
        return new TickResult(updated, growth.status(), lamp.powered());
    }

    /**
     * AUTOMATION_REQUIRED demands a hoe only for hopper-equipped planters that are not simple.
     */
    static boolean hoeRequired(ServerConfigSnapshot config, PlanterStoredState state) {
        return switch (config.hoeRequirementMode()) {
            case ALWAYS_REQUIRED -> true;
            case OPTIONAL -> false;
            case AUTOMATION_REQUIRED -> state.hopper() && !state.simple();
        };
    }

    public void invalidate() {
        cachedSeed = ItemStack.EMPTY;
        cachedSoil = ItemStack.EMPTY;
        cachedResolution = null;
        cachedSoilFactor = 1.0D;
        cachedRequiredWork = 0.0D;
    }

    public double requiredWork() {
        return cachedRequiredWork;
    }

    public double soilFactor() {
        return cachedSoilFactor;
    }

    private void resolveIfNeeded(PlanterInventory inventory, RecipeIndexes indexes) {
        ItemStack seed = inventory.seed();
        ItemStack soil = inventory.soil();
        // A cache hit needs equal item and components for both stacks and a non-null resolution.
        // The null set by invalidate forces re-resolution.
        if (ItemStack.isSameItemSameComponents(seed, cachedSeed) && ItemStack.isSameItemSameComponents(soil, cachedSoil) && cachedResolution != null) return;
        PlanterRecipeInput input = new PlanterRecipeInput(inventory.seed(), inventory.soil(), ItemStack.EMPTY, ItemStack.EMPTY);
        cachedResolution = new GrowthResolver(indexes.growth(seed.getItem())).resolve(input);
        cachedRequiredWork = cachedResolution instanceof ResolutionResult.Resolved resolved ? resolved.recipe().baseTicks() : 0.0D;
        // When several soil definitions match, the one with the smallest id string wins, so the
        // choice does not depend on index order. No match gives a factor of 1.0.
        cachedSoilFactor = indexes.soils(soil.getItem()).stream()
                .filter(holder -> holder.value().ingredient().test(inventory.soil()))
                .sorted(Comparator.comparing(holder -> holder.id().toString()))
                .map(holder -> holder.value().growthFactor())
                .findFirst()
                .orElse(1.0D);
        // These are copies, so later changes to the inventory stacks cannot alter the cache keys.
        cachedSeed = seed.copy();
        cachedSoil = soil.copy();
    }

    public record TickResult(PlanterStoredState state, PlanterStatus status, boolean lampActive) {
    }
}
