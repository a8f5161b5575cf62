/*
 * Defines a soil recipe read from data: an ingredient that matches soil items, a non-blank class,
 * and a growth factor that is required and must lie between 0 and 16. It also has a yield factor
 * in the same range that defaults to 1.0, and a display location. Matching tests only the planter
 * input's soil against the ingredient. The serializer and type are looked up from the mod's recipe
 * registry on each call.
 */
package de.bridedor.tdplanter.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.bridedor.tdplanter.registry.ModRecipes;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/** Soil class and growth/yield multipliers for matching soil items. */
public record SoilRecipe(
        Ingredient ingredient, String soilClass, double growthFactor,
        double yieldFactor, ResourceLocation display) implements PlanterRecipe {

    /** Strict soil-recipe codec. */
    public static final MapCodec<SoilRecipe> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(SoilRecipe::ingredient),
                    RecipeCodecs.nonBlankString("soil class").fieldOf("class").forGetter(SoilRecipe::soilClass),
                    Codec.doubleRange(0.0D, 16.0D).fieldOf("growth_factor").forGetter(SoilRecipe::growthFactor),
                    Codec.doubleRange(0.0D, 16.0D).optionalFieldOf("yield_factor", 1.0D)
                            .forGetter(SoilRecipe::yieldFactor),
                    ResourceLocation.CODEC.fieldOf("display").forGetter(SoilRecipe::display))
                    .apply(instance, SoilRecipe::new));

    /**
     * Only the soil slot is tested. The level and all other input slots are ignored.
     */
    @Override
    public boolean matches(PlanterRecipeInput input, Level level) {
        return this.ingredient.test(input.soil());
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.SOIL_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.SOIL_TYPE.get();
    }
}
