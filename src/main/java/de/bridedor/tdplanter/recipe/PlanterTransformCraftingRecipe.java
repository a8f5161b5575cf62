/*
 * A crafting-grid recipe that applies a transform recipe to a planter item. matches requires one
 * planter plus one other stack and resolves a transform from the planter's stored state and that
 * catalyst. It remembers the result per thread. assemble takes the remembered transform and
 * applies it through the transform service with the current server config snapshot. It then
 * returns a new planter carrying the resulting state, so it relies on a prior matches call on the
 * same thread.
 */
package de.bridedor.tdplanter.recipe;

import de.bridedor.tdplanter.block.PlanterStoredState;
import de.bridedor.tdplanter.block.PlanterTransformService;
import de.bridedor.tdplanter.config.TDPlanterServerConfig;
import de.bridedor.tdplanter.registry.ModDataComponents;
import de.bridedor.tdplanter.registry.ModItems;
import de.bridedor.tdplanter.registry.ModRecipes;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class PlanterTransformCraftingRecipe extends CustomRecipe {
    /**
     * Per-thread slot linking matches to the assemble call that follows. assemble clears it on
     * each read, so a second assemble without a new matches returns an empty stack.
     */
    private final ThreadLocal<Optional<TransformRecipe>> matched = ThreadLocal.withInitial(Optional::empty);

    public PlanterTransformCraftingRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        Ingredients ingredients = ingredients(input);
        if (ingredients == null) {
            matched.set(Optional.empty());
            return false;
        }
        // A planter with no stored state counts as the empty state.
        PlanterStoredState state = ingredients.planter().getOrDefault(
                ModDataComponents.PLANTER_STATE.get(), PlanterStoredState.empty());
        Optional<TransformRecipe> recipe = new TransformResolver()
                .resolve(
                        level.getRecipeManager().getAllRecipesFor(ModRecipes.TRANSFORM_TYPE.get()),
                        state,
                        ingredients.catalyst(),
                        TransformResolver.Mode.CRAFTING)
                .map(holder -> holder.value());
        // The slot is set even when no transform is found, so a failed match cannot leave a stale
        // transform for assemble.
        matched.set(recipe);
        return recipe.isPresent();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        Ingredients ingredients = ingredients(input);
        Optional<TransformRecipe> recipe = matched.get();
        // Cleared before any check, so this transform cannot carry over into a later assemble.
        matched.remove();
        if (ingredients == null || recipe.isEmpty()) {
            return ItemStack.EMPTY;
        }
        PlanterStoredState before = ingredients.planter().getOrDefault(
                ModDataComponents.PLANTER_STATE.get(), PlanterStoredState.empty());
        Optional<PlanterStoredState> result = new PlanterTransformService()
                .apply(
                        before,
                        recipe.orElseThrow(),
                        TransformResolver.Mode.CRAFTING,
                        TDPlanterServerConfig.snapshot(),
                        PlanterTransformService::registeredMaterial);
        // The transform service can return empty, in which case nothing is crafted.
        if (result.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemStack output = new ItemStack(ModItems.PLANTER.get());
        output.set(ModDataComponents.PLANTER_STATE.get(), result.orElseThrow());
        return output;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Any grid with at least two slots can hold the planter and the catalyst, for example 1x2
        // or 2x1.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.PLANTER_TRANSFORM_CRAFTING.get();
    }

    private static Ingredients ingredients(CraftingInput input) {
        ItemStack planter = ItemStack.EMPTY;
        ItemStack catalyst = ItemStack.EMPTY;
        for (ItemStack stack : input.items()) {
            if (stack.isEmpty()) {
                continue;
            }
            // Only the first planter fills the planter role. A second planter becomes the
            // catalyst, and any third non-empty stack rejects the grid.
            if (stack.is(ModItems.PLANTER.get()) && planter.isEmpty()) {
                planter = stack;
            } else if (catalyst.isEmpty()) {
                catalyst = stack;
            } else {
                return null;
            }
        }
        // Returns null when either role is unfilled, for example when the grid holds only a
        // planter or only one other item.
        return planter.isEmpty() || catalyst.isEmpty() ? null : new Ingredients(planter, catalyst);
    }

    private record Ingredients(ItemStack planter, ItemStack catalyst) {
    }
}
