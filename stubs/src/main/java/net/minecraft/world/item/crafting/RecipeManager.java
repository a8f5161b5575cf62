// Stand-in for Minecraft's RecipeManager: the loaded recipes, looked up by type.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.List;

public class RecipeManager {
    private List<RecipeHolder<?>> recipes = List.of();

    /** Replaces all recipes; the host calls this after reading the recipe files. */
    public void replaceRecipes(Collection<RecipeHolder<?>> recipes) {
        this.recipes = List.copyOf(recipes);
    }

    @SuppressWarnings("unchecked")
    public <T extends Recipe<?>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        return this.recipes.stream().filter(holder -> holder.value().getType() == type).map(holder -> (RecipeHolder<T>) holder).toList();
    }
}
