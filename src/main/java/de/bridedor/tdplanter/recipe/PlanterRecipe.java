/*
 * Shared base for planter recipes that produce no crafted item. Assembly and the result item are
 * always empty, no grid size fits, and isSpecial is always true.
 */
package de.bridedor.tdplanter.recipe;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;

public interface PlanterRecipe extends Recipe<PlanterRecipeInput> {
    @Override
    default ItemStack assemble(PlanterRecipeInput input, HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    @Override
    default boolean canCraftInDimensions(int width, int height) {
        return false;
    }

    @Override
    default ItemStack getResultItem(HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    @Override
    default boolean isSpecial() {
        return true;
    }
}
