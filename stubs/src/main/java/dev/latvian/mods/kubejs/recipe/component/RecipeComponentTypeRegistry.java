// Stand-in for KubeJS's RecipeComponentTypeRegistry: where plug-ins add recipe component types.
package dev.latvian.mods.kubejs.recipe.component;

public interface RecipeComponentTypeRegistry {
    void register(RecipeComponentType<?> type);
}
