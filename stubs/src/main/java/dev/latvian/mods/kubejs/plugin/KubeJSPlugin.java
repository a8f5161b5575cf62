// Stand-in for KubeJS's KubeJSPlugin: the plug-in interface KubeJS calls (classes listed in kubejs.plugins.txt).
package dev.latvian.mods.kubejs.plugin;

import dev.latvian.mods.kubejs.recipe.component.RecipeComponentTypeRegistry;

public interface KubeJSPlugin {
    default void registerRecipeComponents(RecipeComponentTypeRegistry registry) {
    }
}
