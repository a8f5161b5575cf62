// Stand-in for KubeJS's RecipeComponentType: a registered id that yields recipe components.
package dev.latvian.mods.kubejs.recipe.component;

import java.util.function.Function;
import net.minecraft.resources.ResourceLocation;

public abstract class RecipeComponentType<T> {
    private final ResourceLocation id;

    RecipeComponentType(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation id() {
        return id;
    }

    public static <T> Unit<T> unit(ResourceLocation id, Function<RecipeComponentType<T>, RecipeComponent<T>> factory) {
        return new Unit<>(id, factory);
    }

    // A type without parameters: it has exactly one component.
    public static final class Unit<T> extends RecipeComponentType<T> {
        private final RecipeComponent<T> instance;

        Unit(ResourceLocation id, Function<RecipeComponentType<T>, RecipeComponent<T>> factory) {
            super(id);
            this.instance = factory.apply(this);
        }

        public RecipeComponent<T> instance() {
            return instance;
        }
    }
}
