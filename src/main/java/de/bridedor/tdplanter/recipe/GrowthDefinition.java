/*
 * Pairs a growth recipe with its identifier and its source so the resolver can rank it. All three
 * parts must be non-null.
 */
package de.bridedor.tdplanter.recipe;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public record GrowthDefinition(ResourceLocation id, GrowthRecipe recipe, GrowthSource source) {
    public GrowthDefinition {
        id = Objects.requireNonNull(id, "id");
        recipe = Objects.requireNonNull(recipe, "recipe");
        source = Objects.requireNonNull(source, "source");
    }
}
