// Stand-in for KubeJS's SimpleRecipeComponent: a recipe component made of its type, a codec and a script type.
package dev.latvian.mods.kubejs.recipe.component;

import com.mojang.serialization.Codec;
import dev.latvian.mods.rhino.type.TypeInfo;

public record SimpleRecipeComponent<T>(RecipeComponentType<?> type, Codec<T> codec, TypeInfo typeInfo)
        implements RecipeComponent<T> {
}
