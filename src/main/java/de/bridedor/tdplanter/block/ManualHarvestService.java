/*
 * Turns a planter whose crop is ready into a harvest plan, then sends the outputs to a player, to
 * the world, or to the planter's own output slots. prepare resolves the growth, fertilizer and
 * soil recipes from the current recipe indexes, checks tools and fertilizer count, works out yield
 * and tool wear, and asks HarvestPlanner for a plan. Any failed check returns null, and nothing
 * changes. applyCosts works out tool damage and fertilizer use on copies, which are written back
 * through applyState only after the outputs have been placed. merge simulates stacking outputs
 * into a slot list, so fit is known before anything moves.
 */
package de.bridedor.tdplanter.block;

import de.bridedor.tdplanter.config.ManualHarvestOutput;
import de.bridedor.tdplanter.config.ServerConfigSnapshot;
import de.bridedor.tdplanter.domain.GrowthState;
import de.bridedor.tdplanter.domain.filter.TagResolver;
import de.bridedor.tdplanter.growth.FertilizerDecision;
import de.bridedor.tdplanter.growth.FertilizerService;
import de.bridedor.tdplanter.growth.HarvestContext;
import de.bridedor.tdplanter.growth.HarvestPlan;
import de.bridedor.tdplanter.growth.HarvestPlanner;
import de.bridedor.tdplanter.growth.OutputFit;
import de.bridedor.tdplanter.growth.ToolWearService;
import de.bridedor.tdplanter.recipe.DropSpec;
import de.bridedor.tdplanter.recipe.FertilizerRecipe;
import de.bridedor.tdplanter.recipe.GrowthRecipe;
import de.bridedor.tdplanter.recipe.GrowthResolver;
import de.bridedor.tdplanter.recipe.GrowthSource;
import de.bridedor.tdplanter.recipe.PlanterRecipeInput;
import de.bridedor.tdplanter.recipe.RecipeIndexes;
import de.bridedor.tdplanter.recipe.RecipeReloadCoordinator;
import de.bridedor.tdplanter.recipe.ResolutionResult;
import de.bridedor.tdplanter.recipe.SoilRecipe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StemBlock;

/**
 * Prepares a complete crop harvest and applies tool wear and fertilizer use only when the harvest
 * is committed.
 */
public final class ManualHarvestService {

    /**
     * Player inventory slots 0 to 35, the hotbar and main grid. Armor and offhand slots are never
     * filled or restored here.
     */
    private static final int MAIN_INVENTORY_SLOTS = 36;

    public boolean harvestReady(
            ServerLevel level,
            BlockPos position,
            Player player,
            PlanterBlockEntity planter,
            ServerConfigSnapshot config) {
        PlanterStoredState stored = planter.collectState();
        // The fit predicate always accepts here, because commit checks the player's inventory
        // itself.
        PreparedHarvest prepared = prepare(level, position, stored, config, ignored -> true);
        if (prepared == null) return false;
        // The cost runnable runs only after the outputs are delivered. It stores the costed
        // inventory and the remaining fertilizer cycles through afterHarvest.
        return commit(level, position, player, prepared.plan(), config.manualHarvestOutput(), () ->
                planter.applyState(stored.afterHarvest(
                        applyCosts(stored.inventory(), prepared.plan()), prepared.remainingFertilizerCycles())));
    }

    /** Internal automation harvest to the planter's fixed output slots; never drops into the world. */
    public boolean harvestReadyToOutput(ServerLevel level, PlanterBlockEntity planter, ServerConfigSnapshot config) {
        PlanterStoredState stored = planter.collectState();
        // Waxed planters and planters blocked by output overflow do not produce.
        if (stored.waxed() || stored.productionBlockedByOverflow()) return false;
        // The fit predicate lets the planner reject a plan whose outputs would not fit into the
        // output slots.
        PreparedHarvest prepared = prepare(level, planter.getBlockPos(), stored, config,
                outputs -> appendOutputs(stored.inventory().output(), outputs, PlanterInventory.OUTPUT_SLOT_COUNT) != null);
        if (prepared == null) return false;
        // Recomputed with the final outputs. A null result leaves the planter untouched.
        List<ItemStack> combined = appendOutputs(stored.inventory().output(), prepared.plan().outputs(), PlanterInventory.OUTPUT_SLOT_COUNT);
        if (combined == null) return false;
        PlanterInventory after = applyCosts(stored.inventory(), prepared.plan()).withOutput(combined);
        planter.applyState(stored.afterHarvest(after, prepared.remainingFertilizerCycles()));
        return true;
    }

    private PreparedHarvest prepare(
            ServerLevel level, BlockPos position, PlanterStoredState stored, ServerConfigSnapshot config, OutputFit outputFit) {
        if (stored.growth().phase() != GrowthState.GrowthPhase.READY_TO_HARVEST) return null;
        PlanterInventory inventory = stored.inventory();
        // Only seed and soil feed the recipe input; the other two slots are empty.
        PlanterRecipeInput input = new PlanterRecipeInput(
                inventory.seed(), inventory.soil(), ItemStack.EMPTY, ItemStack.EMPTY);
        RecipeIndexes indexes = RecipeReloadCoordinator.current(level).indexes();
        ResolutionResult resolution = new GrowthResolver(
                indexes.growth(inventory.seed().getItem())).resolve(input);
        // Needs a resolved recipe. A required hoe must be in the HOES tag, and required shears
        // must be vanilla shears.
        if (!(resolution instanceof ResolutionResult.Resolved resolved) || !requiredToolsPresent(
                resolved.recipe(), inventory.hoe().is(ItemTags.HOES), inventory.shears().is(Items.SHEARS))) return null;

        // Takes the first indexed fertilizer recipe whose ingredient accepts the current
        // fertilizer stack.
        Optional<FertilizerRecipe> fertilizerRecipe = indexes.fertilizers(inventory.fertilizer().getItem()).stream()
                .map(holder -> holder.value())
                .filter(recipe -> recipe.ingredient().test(inventory.fertilizer()))
                .findFirst();
        if (config.fertilizerRequired() && fertilizerRecipe.isEmpty()) return null;
        // With no matching recipe the cost is 0 and the stored cycles carry over unchanged.
        FertilizerDecision fertilizer = fertilizerRecipe
                .map(recipe -> new FertilizerService().decide(config, Optional.of(recipe), stored.fertilizerCycles(), true))
                .orElseGet(() -> new FertilizerDecision(0, stored.fertilizerCycles()));
        // For example, a cost of 2 with a single fertilizer item aborts the harvest.
        if (inventory.fertilizer().getCount() < fertilizer.itemCost()) return null;
        Optional<SoilRecipe> soilRecipe = indexes.soils(inventory.soil().getItem()).stream()
                .map(holder -> holder.value())
                .filter(recipe -> recipe.ingredient().test(inventory.soil()))
                .findFirst();
        // Missing soil or fertilizer recipes contribute a neutral factor of 1.0.
        double yield = HarvestContext.effectiveYieldMultiplier(config.tier(stored.tier()).yieldMultiplier(),
                soilRecipe.map(SoilRecipe::yieldFactor).orElse(1D),
                fertilizerRecipe.map(FertilizerRecipe::yieldFactor).orElse(1D));
        Set<ResourceLocation> availableToolTags = availableToolTags(resolved, inventory);
        // Checks item tag membership through the item registry holder.
        TagResolver tags = (item, tagId) -> BuiltInRegistries.ITEM.wrapAsHolder(item)
                .is(TagKey.create(Registries.ITEM, tagId));
        ToolWearService wear = new ToolWearService();
        // Auto-generated stem recipes list the fruit item; replace it with the fruit block's own loot
        // at this position.
        List<DropSpec> drops = resolvedDrops(level, position, resolved);
        // The hoe counts as used if its bonus was already used or the recipe needs it. Shears wear
        // when required or when any matched drop tool tag is present.
        HarvestContext context = new HarvestContext(
                drops, stored.filter(), tags, availableToolTags, yield,
                stored.growth().hoeBonusUsed() || resolved.recipe().requiresHoe(),
                resolved.recipe().requiresShears(),
                wear.hoeDamage(config, stored.growth().hoeBonusUsed() || resolved.recipe().requiresHoe(), true, level.random),
                wear.shearsDamage(config, resolved.recipe().requiresShears()
                        || !availableToolTags.isEmpty(), true, level.random),
                fertilizer.itemCost(), outputFit);
        HarvestPlan plan = new HarvestPlanner().plan(context, level.random);
        // Any plan other than Ready discards the harvest.
        return plan instanceof HarvestPlan.Ready ready ? new PreparedHarvest(ready, fertilizer.remainingCycles()) : null;
    }

    private static List<DropSpec> resolvedDrops(
            ServerLevel level, BlockPos position, ResolutionResult.Resolved resolved) {
        List<DropSpec> configured = resolved.recipe().drops();
        // Only auto-resolved recipes with a stem block as display model and exactly one drop are
        // rewritten. Everything else is returned as configured.
        if (resolved.source() != GrowthSource.AUTO
                || !(BuiltInRegistries.BLOCK.get(resolved.recipe().display().model()) instanceof StemBlock)
                || configured.size() != 1) return configured;
        DropSpec fruitDrop = configured.getFirst();
        Block fruit = Block.byItem(fruitDrop.item());
        // A fruit item with no block form keeps the configured drop.
        if (fruit == Blocks.AIR) return configured;
        List<ItemStack> loot = Block.getDrops(fruit.defaultBlockState(), level, position, null);
        // Empty loot means this harvest yields nothing from the fruit.
        if (loot.isEmpty()) return List.of();
        // Each loot stack becomes a fixed drop, with minimum and maximum equal to its count and a
        // chance of 1.0. It keeps the original group and required tool tag, so a loot stack of 3
        // becomes a drop of exactly 3.
        return loot.stream().filter(stack -> !stack.isEmpty())
                .map(stack -> new DropSpec(stack.getItem(), stack.getCount(), stack.getCount(), 1.0,
                        fruitDrop.group(), fruitDrop.requiredToolTag()))
                .toList();
    }

    public boolean commit(
            ServerLevel level,
            BlockPos position,
            Player player,
            HarvestPlan.Ready plan,
            ManualHarvestOutput outputMode,
            Runnable commitCosts) {
        // World drops cannot fail, so costs are always charged in this mode.
        if (outputMode == ManualHarvestOutput.WORLD_DROP) {
            plan.outputs().forEach(stack -> Containers.dropItemStack(level,
                    position.getX() + 0.5D, position.getY() + 0.75D, position.getZ() + 0.5D, stack.copy()));
            commitCosts.run();
            return true;
        }
        Inventory inventory = player.getInventory();
        // In player mode the whole harvest is refused when any output would not fit, and no costs
        // are charged.
        if (!canFit(inventory, plan.outputs())) return false;
        // Taken before any add, so the rollback can put every main slot back.
        List<ItemStack> before = snapshot(inventory);
        for (ItemStack output : plan.outputs()) {
            if (!inventory.add(output.copy())) {
                restore(inventory, before); // Defensive rollback; canFit should make this impossible.
                return false;
            }
        }
        commitCosts.run();
        return true;
    }

    /**
     * Collects the required tool tags of drops whose tag is matched by the hoe or the shears in
     * the planter.
     */
    private static Set<ResourceLocation> availableToolTags(
            ResolutionResult.Resolved resolved, PlanterInventory inventory) {
        Set<ResourceLocation> tags = new HashSet<>();
        resolved.recipe().drops().forEach(drop -> drop.requiredToolTag().ifPresent(tagId -> {
            TagKey<Item> tag = TagKey.create(Registries.ITEM, tagId);
            if (inventory.hoe().is(tag) || inventory.shears().is(tag)) tags.add(tagId);
        }));
        return Set.copyOf(tags);
    }

    static boolean requiredToolsPresent(GrowthRecipe recipe, boolean hoePresent, boolean shearsPresent) {
        // For example, a recipe needing only shears with the shears slot empty gives false.
        return (!recipe.requiresHoe() || hoePresent) && (!recipe.requiresShears() || shearsPresent);
    }

    /**
     * Works on a copy. A tool reaching its maximum damage becomes empty: with a maximum of 250,
     * current 249 and amount 1, the result is 250, which is at least 250, so it breaks.
     */
    private static ItemStack damage(ItemStack original, int amount) {
        ItemStack stack = original.copy();
        if (stack.isEmpty() || amount <= 0 || !stack.isDamageableItem()) return stack;
        int damage = stack.getDamageValue() + amount;
        if (damage >= stack.getMaxDamage()) return ItemStack.EMPTY;
        stack.setDamageValue(damage);
        return stack;
    }

    private static ItemStack consume(ItemStack original, int amount) {
        ItemStack stack = original.copy();
        // A negative cost is treated as zero.
        stack.shrink(Math.max(0, amount));
        return stack;
    }

    private static PlanterInventory applyCosts(PlanterInventory inventory, HarvestPlan.Ready ready) {
        return inventory
                .withHoe(damage(inventory.hoe(), ready.hoeDamage()))
                .withShears(damage(inventory.shears(), ready.shearsDamage()))
                .withFertilizer(consume(inventory.fertilizer(), ready.fertilizerCost()));
    }

    /**
     * Pads the output list with empties to the slot count, merges, then trims trailing empties.
     * For example, [A] with 3 slots becomes [A, empty, empty], and a new stack B in slot 1 yields
     * [A, B]. Returns null if the outputs don't fit.
     */
    private static List<ItemStack> appendOutputs(List<ItemStack> existing, List<ItemStack> added, int slots) {
        List<ItemStack> padded = new ArrayList<>(existing);
        while (padded.size() < slots) padded.add(ItemStack.EMPTY);
        List<ItemStack> merged = merge(padded, added);
        if (merged == null) return null;
        List<ItemStack> trimmed = new ArrayList<>(merged);
        while (!trimmed.isEmpty() && trimmed.getLast().isEmpty()) trimmed.removeLast();
        return List.copyOf(trimmed);
    }

    /** A ready harvest plan with the fertilizer cycles left after it. */
    private record PreparedHarvest(HarvestPlan.Ready plan, int remainingFertilizerCycles) {
    }

    static boolean canFit(Inventory inventory, List<ItemStack> outputs) {
        return merge(snapshot(inventory), outputs) != null;
    }

    private static List<ItemStack> merge(List<ItemStack> slots, List<ItemStack> outputs) {
        // Works on copies so the given slot list stays unchanged.
        List<ItemStack> result = new ArrayList<>(slots.stream().map(ItemStack::copy).toList());
        // Each output first tops up matching stacks, then fills empty slots. For example, 10 items
        // onto a stack of 60 with a maximum of 64 move 4, and the remaining 6 go into the first
        // empty slot.
        for (ItemStack output : outputs) {
            ItemStack remainder = output.copy();
            for (int slot = 0; slot < result.size() && !remainder.isEmpty(); slot++) {
                ItemStack present = result.get(slot);
                if (!present.isEmpty() && ItemStack.isSameItemSameComponents(present, remainder)) {
                    int moved = Math.min(remainder.getCount(), present.getMaxStackSize() - present.getCount());
                    present.grow(moved);
                    remainder.shrink(moved);
                }
            }
            for (int slot = 0; slot < result.size() && !remainder.isEmpty(); slot++) {
                if (result.get(slot).isEmpty()) {
                    int moved = Math.min(remainder.getCount(), remainder.getMaxStackSize());
                    result.set(slot, remainder.copyWithCount(moved));
                    remainder.shrink(moved);
                }
            }
            // Any leftover fails the whole merge, never a partial placement.
            if (!remainder.isEmpty()) return null;
        }
        return result;
    }

    private static List<ItemStack> snapshot(Inventory inventory) {
        // Capped by the container size in case the inventory reports fewer slots.
        int size = Math.min(MAIN_INVENTORY_SLOTS, inventory.getContainerSize());
        List<ItemStack> result = new ArrayList<>(size);
        for (int slot = 0; slot < size; slot++) result.add(inventory.getItem(slot).copy());
        return result;
    }

    private static void restore(Inventory inventory, List<ItemStack> snapshot) {
        for (int slot = 0; slot < snapshot.size(); slot++) {
            inventory.setItem(slot, snapshot.get(slot).copy());
        }
    }
}
