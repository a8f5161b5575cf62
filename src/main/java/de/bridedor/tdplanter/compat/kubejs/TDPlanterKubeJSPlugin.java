/*
 * Registers a KubeJS recipe component type that carries raw JSON. A passthrough Codec turns any
 * dynamic value into a Gson tree and back, and the component wraps that codec so scripts see the
 * value as a plain object.
 */
package de.bridedor.tdplanter.compat.kubejs;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;

import de.bridedor.tdplanter.TDPlanterMod;

import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponentType;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponentTypeRegistry;
import dev.latvian.mods.kubejs.recipe.component.SimpleRecipeComponent;
import dev.latvian.mods.rhino.type.TypeInfo;

public final class TDPlanterKubeJSPlugin implements KubeJSPlugin {
    /**
     * Decoding converts the input from whatever ops it uses into a JsonElement, and encoding wraps
     * the tree in JsonOps. No field structure is checked here.
     */
    private static final Codec<JsonElement> JSON_CODEC = Codec.PASSTHROUGH.xmap(
            dynamic -> dynamic.convert(JsonOps.INSTANCE).getValue(),
            json -> new Dynamic<>(JsonOps.INSTANCE, json)
    );
    private static final RecipeComponentType.Unit<JsonElement> JSON = RecipeComponentType.unit(
            TDPlanterMod.id("json"),
            type -> new SimpleRecipeComponent(type, JSON_CODEC, TypeInfo.OBJECT)
    );

    @Override
    public void registerRecipeComponents(RecipeComponentTypeRegistry registry) {
        registry.register(JSON);
    }
}
