// Stand-in for EMI's EmiRegistry: where plug-ins add categories, workstations, recipes and drag-drop handlers.
package dev.emi.emi.api;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.crafting.RecipeManager;

public interface EmiRegistry {
    void addCategory(EmiRecipeCategory category);

    void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation);

    RecipeManager getRecipeManager();

    void addRecipe(EmiRecipe recipe);

    <T extends Screen> void addDragDropHandler(Class<T> screenClass, EmiDragDropHandler<T> handler);
}
