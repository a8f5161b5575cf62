/*
 * Describes how a planter renders a recipe's crop: a model location, a render mode, and a number
 * of growth stages, all read through one map codec.
 */
package de.bridedor.tdplanter.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

public record DisplayDefinition(ResourceLocation model, RenderMode mode, int stages) {
    public static final MapCodec<DisplayDefinition> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("model").forGetter(DisplayDefinition::model),
            RecipeCodecs.enumCodec(RenderMode.class).fieldOf("mode").forGetter(DisplayDefinition::mode),
            Codec.intRange(1, 32).optionalFieldOf("stages", 1).forGetter(DisplayDefinition::stages)
    ).apply(instance, DisplayDefinition::new));

    public enum RenderMode {
        FIELD,
        BONSAI
    }
}
