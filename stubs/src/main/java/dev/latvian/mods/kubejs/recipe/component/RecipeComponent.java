// Stand-in for KubeJS's RecipeComponent: how one recipe field's value is read, written and typed for scripts.
package dev.latvian.mods.kubejs.recipe.component;

import com.mojang.serialization.Codec;
import dev.latvian.mods.rhino.type.TypeInfo;

public interface RecipeComponent<T> {
    RecipeComponentType<?> type();

    Codec<T> codec();

    TypeInfo typeInfo();
}
