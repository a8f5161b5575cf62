/*
 * Recognizes a fertilizer by the held stack. It carries a yield factor plus optional overrides for
 * consumption mode, amount and cycles. Matching looks only at the held item and ignores the seed,
 * soil and planter stacks. The serializer and recipe type come from the mod's recipe registry
 * holders.
 */
package de.bridedor.tdplanter.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.bridedor.tdplanter.config.ConsumptionMode;
import de.bridedor.tdplanter.registry.ModRecipes;

import java.util.Optional;

import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public record FertilizerRecipe(
        Ingredient ingredient,
        double yieldFactor,
        Optional<ConsumptionMode> consumptionMode,
        Optional<Integer> amount,
        Optional<Integer> cycles
) implements PlanterRecipe {
    public static final MapCodec<FertilizerRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(FertilizerRecipe::ingredient),
            Codec.doubleRange(0.0, 16.0).fieldOf("yield_factor").forGetter(FertilizerRecipe::yieldFactor),
            RecipeCodecs.enumCodec(ConsumptionMode.class).optionalFieldOf("consumption_mode").forGetter(FertilizerRecipe::consumptionMode),
            Codec.intRange(0, 64).optionalFieldOf("amount").forGetter(FertilizerRecipe::amount),
            Codec.intRange(1, 1_000_000).optionalFieldOf("cycles").forGetter(FertilizerRecipe::cycles)
    ).apply(instance, FertilizerRecipe::new));

    @Override
    public boolean matches(PlanterRecipeInput input, Level level) {
        return ingredient.test(input.held());
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.FERTILIZER_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.FERTILIZER_TYPE.get();
    }
}
