/*
 * Defines a transform recipe: an optional planter predicate, a catalyst ingredient, and a target
 * tier or material. Two flags say whether the recipe may be applied through crafting, in the
 * world, or both. The public codec decodes through RAW_CODEC and then rejects a recipe that
 * disables both surfaces. Encoding skips that check.
 */
package de.bridedor.tdplanter.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.bridedor.tdplanter.registry.ModRecipes;

import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/** Planter-bound transform predicate, catalyst, and non-empty target. */
public record TransformRecipe(
        PlanterPredicate planter, Ingredient catalyst, TransformTarget target,
        boolean crafting, boolean inWorld) implements PlanterRecipe {

    /**
     * When planter is omitted it defaults to PlanterPredicate.any(). When crafting and in_world
     * are omitted they default to true, so a minimal recipe is usable on both surfaces.
     */
    private static final MapCodec<TransformRecipe> RAW_CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    PlanterPredicate.CODEC.codec().optionalFieldOf("planter", PlanterPredicate.any())
                            .forGetter(TransformRecipe::planter),
                    Ingredient.CODEC_NONEMPTY.fieldOf("catalyst").forGetter(TransformRecipe::catalyst),
                    TransformTarget.CODEC.codec().fieldOf("target").forGetter(TransformRecipe::target),
                    Codec.BOOL.optionalFieldOf("crafting", true).forGetter(TransformRecipe::crafting),
                    Codec.BOOL.optionalFieldOf("in_world", true).forGetter(TransformRecipe::inWorld))
                    .apply(instance, TransformRecipe::new));

    /** Strict transform codec: non-empty target and at least one trigger surface. */
    public static final MapCodec<TransformRecipe> CODEC = RAW_CODEC.flatXmap(TransformRecipe::validate,
            DataResult::success);

    /**
     * A recipe is rejected only when both flags are false. For example, "crafting": false with
     * in_world omitted decodes as in_world true and is accepted.
     */
    private static DataResult<TransformRecipe> validate(TransformRecipe recipe) {
        return !recipe.crafting && !recipe.inWorld
                ? DataResult.error(() -> "Transform recipe must allow crafting or in-world application")
                : DataResult.success(recipe);
    }

    /**
     * Tests only the held item against the catalyst. The planter predicate and the surface flags
     * are not checked here.
     */
    @Override
    public boolean matches(PlanterRecipeInput input, Level level) {
        return catalyst.test(input.held());
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.TRANSFORM_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.TRANSFORM_TYPE.get();
    }
}
