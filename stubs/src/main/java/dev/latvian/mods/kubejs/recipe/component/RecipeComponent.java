// Stand-in for KubeJS's RecipeComponent: how one recipe field's value is read, written and typed for scripts.
package dev.latvian.mods.kubejs.recipe.component;

import com.mojang.serialization.Codec;

public interface RecipeComponent<T> {
    Codec<T> codec();
}
