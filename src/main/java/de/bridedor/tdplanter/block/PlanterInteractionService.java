/*
 * Decides what a right-click on a planter does by trying handlers in a fixed priority order and
 * reporting which one acted as an Outcome. usePlanter reads the block entity's stored state once,
 * then tries waxing, module installs, honeycomb, soil tilling, manual slot insertion and in-world
 * transforms. Only after all of those decline does it invoke the caller's datapack supplier, and
 * otherwise it falls back to a menu; simple planters take a shorter chain. runDatapackInteraction
 * picks one right-click InteractionRecipe, dry-runs its action list in canApplyActions on copies
 * of the module flags, then applies each action against freshly collected state.
 */
package de.bridedor.tdplanter.block;

import de.bridedor.tdplanter.recipe.InteractionRecipe;
import de.bridedor.tdplanter.recipe.RecipeIndexes;
import de.bridedor.tdplanter.recipe.RecipeReloadCoordinator;
import de.bridedor.tdplanter.registry.ModItems;
import de.bridedor.tdplanter.registry.ModRecipes;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class PlanterInteractionService {
    /**
     * Collaborator for placing and removing the hood; the public constructor creates its own, the
     * package-private one accepts one from the caller.
     */
    private final HoodStructureService hoodStructure;

    public PlanterInteractionService() {
        this(new HoodStructureService());
    }

    PlanterInteractionService(HoodStructureService hoodStructure) {
        this.hoodStructure = hoodStructure;
    }

    /**
     * Convenience overload that treats the use as main-hand; the hand only reaches the soil
     * tilling step.
     */
    public Outcome usePlanter(ServerLevel level,
                              BlockPos position,
                              Player player,
                              ItemStack held,
                              BooleanSupplier datapackInteraction) {
        return usePlanter(
                level,
                position,
                player,
                InteractionHand.MAIN_HAND,
                held,
                datapackInteraction
        );
    }

    /**
     * The first step that acts returns at once, so at most one change happens per click. The
     * datapack supplier is invoked only when every earlier step declines. PASS is returned only
     * when no planter block entity sits at the position.
     */
    public Outcome usePlanter(ServerLevel level,
                              BlockPos position,
                              Player player,
                              InteractionHand hand,
                              ItemStack held,
                              BooleanSupplier datapackInteraction) {
        if (!(level.getBlockEntity(position) instanceof PlanterBlockEntity planter)) {
            return Outcome.PASS;
        }
        // Snapshot taken once; each branch below builds its new state from it and returns right
        // after writing it.
        PlanterStoredState stored = planter.collectState();
        if (stored.simple()) {
            return useSimplePlanter(level, position, player, hand, held, datapackInteraction);
        }
        // An axe on a waxed planter removes the wax; the axe is not consumed here.
        if (stored.waxed() && held.getItem() instanceof AxeItem) {
            planter.applyState(stored.withWaxed(false));

            return Outcome.UNWAXED;
        }
        // Any other item on a waxed planter only opens the read-only menu, so none of the editing
        // steps below can run.
        if (stored.waxed()) {
            return Outcome.OPENED_READ_ONLY_MENU;
        }
        // If installHood declines, the same held hood falls through to the later steps.
        if (held.is(ModItems.GLASS_HOOD.get()) && hoodStructure.installHood(level, position, player, held)) {
            return Outcome.COMPONENT_INSTALLED;
        }
        // A hopper module is accepted only while none is installed; consumeOne takes one item
        // unless the player is in creative.
        if (held.is(ModItems.HOPPER_MODULE.get()) && !stored.hopper()) {
            planter.applyState(stored.withModules(true, stored.hood(), stored.lamp()));
            consumeOne(player, held);

            return Outcome.COMPONENT_INSTALLED;
        }
        // A lamp needs an installed hood, and withModules(hopper, true, true) keeps the hood flag
        // set while adding it.
        if (held.is(ModItems.GROWTH_LAMP.get()) && stored.hood() && !stored.lamp()) {
            planter.applyState(stored.withModules(stored.hopper(), true, true));
            consumeOne(player, held);

            return Outcome.COMPONENT_INSTALLED;
        }
        // Reached only when not waxed, because waxed planters returned above.
        if (held.is(Items.HONEYCOMB)) {
            planter.applyState(stored.withWaxed(true));
            consumeOne(player, held);

            return Outcome.COMPONENT_INSTALLED;
        }
        // A non-empty result is the tilled soil stack that replaces the current soil.
        ItemStack tilledSoil = new SoilTillingService().till(
                level,
                position,
                player,
                hand,
                held,
                stored.inventory().soil()
        );
        if (!tilledSoil.isEmpty()) {
            // Applies the change to the block entity's current inventory rather than to the
            // snapshot.
            planter.updateInventory(inventory -> inventory.withSoil(tilledSoil));

            return Outcome.SOIL_TILLED;
        }
        // Creative players insert a copy without their held stack shrinking; null means no slot
        // accepted the item.
        PlanterInventory inserted = insertManual(level, stored.inventory(), held, !player.isCreative());
        if (inserted != null) {
            // Replaces the whole inventory with the one built from the snapshot.
            planter.updateInventory(inventory -> inserted);

            return Outcome.MANUAL_INPUT_INSERTED;
        }
        if (new PlanterTransformService().applyInWorld(level, position, player, held)) {
            return Outcome.TRANSFORMED;
        }
        // Evaluated only here, so any side effects of the datapack interaction happen only when
        // nothing above acted.
        if (datapackInteraction.getAsBoolean()) {
            return Outcome.DATAPACK_INTERACTION;
        }

        return Outcome.OPENED_MENU;
    }

    /**
     * Shorter chain for simple planters: wax handling, honeycomb, tilling and soil insertion only,
     * with no modules, hood, tools, fertilizer or transforms. It re-fetches the block entity and
     * state instead of reusing the caller's.
     */
    private Outcome useSimplePlanter(ServerLevel level,
                                     BlockPos position,
                                     Player player,
                                     InteractionHand hand,
                                     ItemStack held,
                                     BooleanSupplier datapackInteraction) {
        if (!(level.getBlockEntity(position) instanceof PlanterBlockEntity planter)) {
            return Outcome.PASS;
        }
        PlanterStoredState stored = planter.collectState();
        if (stored.waxed() && held.getItem() instanceof AxeItem) {
            planter.applyState(stored.withWaxed(false));

            return Outcome.UNWAXED;
        }
        if (stored.waxed()) {
            return Outcome.OPENED_READ_ONLY_MENU;
        }
        if (held.is(Items.HONEYCOMB)) {
            planter.applyState(stored.withWaxed(true));
            consumeOne(player, held);

            return Outcome.COMPONENT_INSTALLED;
        }
        ItemStack tilledSoil = new SoilTillingService().till(
                level,
                position,
                player,
                hand,
                held,
                stored.inventory().soil()
        );
        if (!tilledSoil.isEmpty()) {
            planter.updateInventory(inventory -> inventory.withSoil(tilledSoil));

            return Outcome.SOIL_TILLED;
        }
        PlanterInventory inserted = insertManualSimple(
                level,
                stored.inventory(),
                held,
                !player.isCreative()
        );
        if (inserted != null) {
            planter.updateInventory(inventory -> inserted);

            return Outcome.MANUAL_INPUT_INSERTED;
        }
        if (datapackInteraction.getAsBoolean()) {
            return Outcome.DATAPACK_INTERACTION;
        }

        return Outcome.OPENED_MENU;
    }

    /**
     * Only the soil slot can be filled. It returns null, meaning not handled, when the held stack
     * is empty, level is null, soil is occupied or no soil recipe accepts the item. Example:
     * holding 16 of a matching soil with consume true puts 1 in the slot and leaves 15 in hand.
     */
    static PlanterInventory insertManualSimple(ServerLevel level,
                                               PlanterInventory inventory,
                                               ItemStack held,
                                               boolean consume) {
        if (held.isEmpty()) {
            return null;
        }
        if (level != null && inventory.soil().isEmpty()) {
            RecipeIndexes indexes = RecipeReloadCoordinator.current(level).indexes();
            // The index narrows candidates by item, then each recipe's full ingredient test
            // decides.
            if (indexes.soils(held.getItem()).stream()
                    .anyMatch(recipe -> recipe.value().ingredient().test(held))) {
                return inventory.withSoil(take(held, 1, consume));
            }
        }

        return null;
    }

    /**
     * Returns true only when a recipe matched and every one of its actions reported a change.
     * Sorting by id string makes the pick deterministic when several match: for ids "a:x" and
     * "b:y", "a:x" wins.
     */
    public boolean runDatapackInteraction(ServerLevel level,
                                          BlockPos position,
                                          Player player,
                                          ItemStack held,
                                          BooleanSupplier manualHarvest) {
        Optional<RecipeHolder<InteractionRecipe>> match = level.getRecipeManager()
                .getAllRecipesFor(ModRecipes.INTERACTION_TYPE.get()).stream()
                .filter(recipe -> recipe.value().trigger() == InteractionRecipe.Trigger.RIGHT_CLICK)
                .filter(recipe -> recipe.value().held().test(held))
                .filter(recipe -> conditionsMatch(recipe.value(), level, position))
                .sorted(Comparator.comparing(recipe -> recipe.id().toString()))
                .findFirst();
        if (match.isEmpty()) {
            return false;
        }
        List<InteractionRecipe.Action> actions = match.orElseThrow().value().actions();
        // The dry run rejects action lists that cannot succeed from the current state before
        // anything is changed.
        if (!canApplyActions(actions, level, position)) {
            return false;
        }
        for (InteractionRecipe.Action action : actions) {
            // Stops at the first action that reports no change; actions already applied stay
            // applied.
            if (!applyAction(action, level, position, manualHarvest)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Re-collects state for every action so each sees the effects of the previous one; the result
     * says whether something changed.
     */
    private boolean applyAction(InteractionRecipe.Action action,
                                ServerLevel level,
                                BlockPos position,
                                BooleanSupplier manualHarvest) {
        if (!(level.getBlockEntity(position) instanceof PlanterBlockEntity planter)) {
            return false;
        }
        PlanterStoredState stored = planter.collectState();
        return switch (action) {
            case INSTALL_HOOD -> hoodStructure.installHoodFromDatapack(level, position);
            case REMOVE_HOOD -> hoodStructure.removeHood(level, position, true);
            case INSTALL_HOPPER -> setModule(planter, stored, true, stored.hood(), stored.lamp());
            // The module item drops only when the state actually changed, so a planter without a
            // hopper drops nothing.
            case REMOVE_HOPPER -> {
                boolean changed = stored.hopper() && setModule(
                        planter,
                        stored,
                        false,
                        stored.hood(),
                        stored.lamp()
                );
                if (changed) {
                    drop(level, position, new ItemStack(ModItems.HOPPER_MODULE.get()));
                }
                yield changed;
            }
            // Installing a lamp requires a hood and writes the hood flag as true alongside the
            // lamp.
            case INSTALL_LAMP -> stored.hood() && setModule(planter, stored, stored.hopper(), true, true);
            case REMOVE_LAMP -> {
                boolean changed = stored.lamp() && setModule(
                        planter,
                        stored,
                        stored.hopper(),
                        stored.hood(),
                        false
                );
                if (changed) {
                    drop(level, position, new ItemStack(ModItems.GROWTH_LAMP.get()));
                }
                yield changed;
            }
            case WAX -> setWaxed(planter, stored, true);
            case UNWAX -> setWaxed(planter, stored, false);
            // Harvest is delegated entirely to the caller's supplier.
            case HARVEST -> manualHarvest.getAsBoolean();
        };
    }

    /**
     * Dry run of the action list against local copies of the flags. A list containing HARVEST is
     * valid only when HARVEST is its single entry. Example: hood and lamp present with
     * [REMOVE_HOOD] passes and leaves both flags false in the simulation.
     */
    static boolean canApplyActions(List<InteractionRecipe.Action> actions, ServerLevel level, BlockPos position) {
        if (!(level.getBlockEntity(position) instanceof PlanterBlockEntity planter)) {
            return false;
        }
        if (actions.contains(InteractionRecipe.Action.HARVEST)) {
            return actions.size() == 1;
        }
        if (hasContradictoryActions(actions)) {
            return false;
        }
        // Simulate the whole action list on local copies of the module state before applying anything.
        PlanterStoredState stored = planter.collectState();
        boolean hopper = stored.hopper();
        boolean hood = stored.hood();
        boolean lamp = stored.lamp();
        boolean waxed = stored.waxed();
        // The space above counts as usable when a hood already occupies it or the block there can
        // be replaced.
        boolean upperAvailable = hood || level.getBlockState(position.above()).canBeReplaced();
        for (InteractionRecipe.Action action : actions) {
            switch (action) {
                case INSTALL_HOOD -> {
                    // A hood cannot be installed on a waxed planter, over an existing hood, or
                    // when the block above is in the way.
                    if (waxed || hood || !upperAvailable) {
                        return false;
                    }
                    hood = true;
                    upperAvailable = false;
                }
                case REMOVE_HOOD -> {
                    if (!hood) {
                        return false;
                    }
                    hood = false;
                    // Removing the hood also clears the lamp in the simulation, so a later
                    // INSTALL_LAMP would fail here.
                    lamp = false;
                    upperAvailable = true;
                }
                case INSTALL_HOPPER -> {
                    if (hopper) {
                        return false;
                    }
                    hopper = true;
                }
                case REMOVE_HOPPER -> {
                    if (!hopper) {
                        return false;
                    }
                    hopper = false;
                }
                case INSTALL_LAMP -> {
                    if (!hood || lamp) {
                        return false;
                    }
                    lamp = true;
                }
                case REMOVE_LAMP -> {
                    if (!lamp) {
                        return false;
                    }
                    lamp = false;
                }
                case WAX -> {
                    if (waxed) {
                        return false;
                    }
                    waxed = true;
                }
                case UNWAX -> {
                    if (!waxed) {
                        return false;
                    }
                    waxed = false;
                }
                // Not reached in practice, since lists containing HARVEST returned earlier.
                case HARVEST -> {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * && binds tighter than ||, so each install/remove pair is tested as a unit. Duplicates are
     * caught by the distinct count: [WAX, WAX] has 1 distinct entry against a size of 2.
     * INSTALL_LAMP with REMOVE_HOOD counts as contradictory too.
     */
    private static boolean hasContradictoryActions(List<InteractionRecipe.Action> actions) {
        return actions.stream().distinct().count() != actions.size()
                || actions.contains(InteractionRecipe.Action.INSTALL_HOOD)
                && actions.contains(InteractionRecipe.Action.REMOVE_HOOD)
                || actions.contains(InteractionRecipe.Action.INSTALL_HOPPER)
                && actions.contains(InteractionRecipe.Action.REMOVE_HOPPER)
                || actions.contains(InteractionRecipe.Action.INSTALL_LAMP)
                && (actions.contains(InteractionRecipe.Action.REMOVE_LAMP)
                || actions.contains(InteractionRecipe.Action.REMOVE_HOOD))
                || actions.contains(InteractionRecipe.Action.WAX)
                && actions.contains(InteractionRecipe.Action.UNWAX);
    }

    /**
     * The hood flag is false when no planter is present, and a recipe with no conditions always
     * matches because allMatch on an empty stream is true.
     */
    private static boolean conditionsMatch(InteractionRecipe recipe, ServerLevel level, BlockPos position) {
        boolean hood = level.getBlockEntity(position) instanceof PlanterBlockEntity planter
                && planter.collectState().hood();

        return recipe.conditions().stream()
                .allMatch(condition -> condition.matches(level, position, hood));
    }

    /**
     * Writes nothing and returns false when all three flags already equal the requested values, so
     * callers can treat false as no change.
     */
    private static boolean setModule(PlanterBlockEntity planter,
                                     PlanterStoredState stored,
                                     boolean hopper,
                                     boolean hood,
                                     boolean lamp) {
        if (stored.hopper() == hopper && stored.hood() == hood && stored.lamp() == lamp) {
            return false;
        }
        planter.applyState(stored.withModules(hopper, hood, lamp));

        return true;
    }

    /**
     * Same no-change rule as setModule, for the wax flag.
     */
    private static boolean setWaxed(PlanterBlockEntity planter, PlanterStoredState stored, boolean waxed) {
        if (stored.waxed() == waxed) {
            return false;
        }
        planter.applyState(stored.withWaxed(waxed));

        return true;
    }

    /**
     * Drops at the block's centre by offsetting each coordinate by 0.5.
     */
    private static void drop(ServerLevel level, BlockPos position, ItemStack stack) {
        Containers.dropItemStack(
                level,
                position.getX() + 0.5,
                position.getY() + 0.5,
                position.getZ() + 0.5,
                stack
        );
    }

    /**
     * Slots are tried in order hoe, shears, fertilizer, soil, and the first empty slot that
     * accepts the item wins, so a stack matching two slots always fills the earlier one.
     * Fertilizer takes the whole stack: holding 12 matching items moves all 12. Hoe, shears and
     * soil take exactly one.
     */
    private static PlanterInventory insertManual(ServerLevel level,
                                                 PlanterInventory inventory,
                                                 ItemStack held,
                                                 boolean consume) {
        if (held.isEmpty()) {
            return null;
        }
        if (inventory.hoe().isEmpty() && held.is(ItemTags.HOES)) {
            return inventory.withHoe(take(held, 1, consume));
        }
        if (inventory.shears().isEmpty() && held.is(Items.SHEARS)) {
            return inventory.withShears(take(held, 1, consume));
        }
        if (inventory.fertilizer().isEmpty() && level.getRecipeManager()
                .getAllRecipesFor(ModRecipes.FERTILIZER_TYPE.get()).stream()
                .anyMatch(recipe -> recipe.value().ingredient().test(held))) {
            return inventory.withFertilizer(take(held, held.getCount(), consume));
        }
        RecipeIndexes indexes = RecipeReloadCoordinator.current(level).indexes();
        if (inventory.soil().isEmpty() && indexes.soils(held.getItem()).stream()
                .anyMatch(recipe -> recipe.value().ingredient().test(held))) {
            return inventory.withSoil(take(held, 1, consume));
        }

        return null;
    }

    /**
     * Clamps the amount to the stack's count; with consume false the held stack is left unchanged
     * and a copy is inserted.
     */
    private static ItemStack take(ItemStack held, int amount, boolean consume) {
        ItemStack inserted = held.copyWithCount(Math.min(amount, held.getCount()));
        if (consume) {
            held.shrink(inserted.getCount());
        }

        return inserted;
    }

    private static void consumeOne(Player player, ItemStack held) {
        if (!player.isCreative()) {
            held.shrink(1);
        }
    }

    /**
     * PASS is produced only when no planter block entity is found; callers check the two menu
     * outcomes to decide whether to open a menu.
     */
    public enum Outcome {
        UNWAXED,
        COMPONENT_INSTALLED,
        SOIL_TILLED,
        MANUAL_INPUT_INSERTED,
        TRANSFORMED,
        DATAPACK_INTERACTION,
        OPENED_READ_ONLY_MENU,
        OPENED_MENU,
        PASS
    }
}
