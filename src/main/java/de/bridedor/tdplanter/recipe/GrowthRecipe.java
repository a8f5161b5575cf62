/*
 * Defines how a seed grows on a soil: growth time, environment conditions, display, drops, tool
 * flags, a priority and a disabled switch. Data is decoded through a raw codec and then validated,
 * so an enabled recipe with no drops is rejected when decoding. Matching requires that the recipe
 * is enabled and that both the seed and soil ingredients accept the input stacks.
 */
package de.bridedor.tdplanter.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.bridedor.tdplanter.registry.ModRecipes;

import java.util.List;

import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public record GrowthRecipe(
        Ingredient seed,
        Ingredient soil,
        int baseTicks,
        List<EnvironmentCondition> conditions,
        DisplayDefinition display,
        List<DropSpec> drops,
        boolean requiresHoe,
        boolean requiresShears,
        int priority,
        boolean disabled
) implements PlanterRecipe {
    private static final MapCodec<GrowthRecipe> RAW_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Ingredient.CODEC_NONEMPTY.fieldOf("seed").forGetter(GrowthRecipe::seed),
            Ingredient.CODEC_NONEMPTY.fieldOf("soil").forGetter(GrowthRecipe::soil),
            Codec.intRange(1, Integer.MAX_VALUE).fieldOf("base_ticks").forGetter(GrowthRecipe::baseTicks),
            EnvironmentCondition.CODEC.codec().listOf().optionalFieldOf("conditions", List.of())
                    .forGetter(GrowthRecipe::conditions),
            DisplayDefinition.CODEC.codec().fieldOf("display").forGetter(GrowthRecipe::display),
            DropSpec.CODEC.codec().listOf().fieldOf("drops").forGetter(GrowthRecipe::drops),
            Codec.BOOL.optionalFieldOf("requires_hoe", false).forGetter(GrowthRecipe::requiresHoe),
            Codec.BOOL.optionalFieldOf("requires_shears", false).forGetter(GrowthRecipe::requiresShears),
            Codec.INT.optionalFieldOf("priority", 0).forGetter(GrowthRecipe::priority),
            Codec.BOOL.optionalFieldOf("disabled", false).forGetter(GrowthRecipe::disabled)
    ).apply(instance, GrowthRecipe::new));
    /**
     * Validation runs only on decode. Encoding passes the record through unchanged.
     */
    public static final MapCodec<GrowthRecipe> CODEC = RAW_CODEC
            .flatXmap(GrowthRecipe::validate, DataResult::success);

    public GrowthRecipe {
        // Copies both lists into unmodifiable lists, so later changes to the caller's lists cannot
        // alter the recipe. List.copyOf also throws on null elements.
        conditions = List.copyOf(conditions);
        drops = List.copyOf(drops);
    }

    private static DataResult<GrowthRecipe> validate(GrowthRecipe recipe) {
        // A disabled recipe with an empty drop list passes. An enabled recipe with no drops fails.
        if (!recipe.disabled && recipe.drops.isEmpty()) {
            return DataResult.error(() -> "Enabled growth recipe must contain at least one drop");
        }
        return DataResult.success(recipe);
    }

    @Override
    public boolean matches(PlanterRecipeInput input, Level level) {
        // The disabled check comes first, so a disabled recipe never matches, whatever its
        // ingredients.
        return !disabled && seed.test(input.seed()) && soil.test(input.soil());
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.GROWTH_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.GROWTH_TYPE.get();
    }
}
