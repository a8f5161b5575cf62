/*
 * Links a trigger and a held-item ingredient to a list of planter actions, with optional
 * environment conditions. Decoding goes through a raw codec and then a check that rejects an empty
 * action list. matches tests only the held stack; the trigger and conditions play no part in it.
 */
package de.bridedor.tdplanter.recipe;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.bridedor.tdplanter.registry.ModRecipes;

import java.util.List;

import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public record InteractionRecipe(
        Trigger trigger,
        Ingredient held,
        List<EnvironmentCondition> conditions,
        List<Action> actions
) implements PlanterRecipe {
    private static final MapCodec<InteractionRecipe> RAW_CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    RecipeCodecs.enumCodec(Trigger.class).fieldOf("trigger").forGetter(InteractionRecipe::trigger),
                    Ingredient.CODEC.fieldOf("held").forGetter(InteractionRecipe::held),
                    EnvironmentCondition.CODEC.codec().listOf().optionalFieldOf("conditions", List.of())
                            .forGetter(InteractionRecipe::conditions),
                    RecipeCodecs.enumCodec(Action.class).listOf().fieldOf("actions")
                            .forGetter(InteractionRecipe::actions)
            ).apply(instance, InteractionRecipe::new));
    /**
     * Validation applies only when decoding. Encoding passes the record through unchanged.
     */
    public static final MapCodec<InteractionRecipe> CODEC =
            RAW_CODEC.flatXmap(InteractionRecipe::validate, DataResult::success);

    public InteractionRecipe {
        // Makes unmodifiable copies of both lists. A null element in either list throws.
        conditions = List.copyOf(conditions);
        actions = List.copyOf(actions);
    }

    private static DataResult<InteractionRecipe> validate(InteractionRecipe recipe) {
        if (recipe.actions.isEmpty()) {
            return DataResult.error(() -> "Interaction recipe must contain at least one action");
        }
        return DataResult.success(recipe);
    }

    @Override
    public boolean matches(PlanterRecipeInput input, Level level) {
        return held.test(input.held());
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.INTERACTION_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.INTERACTION_TYPE.get();
    }

    public enum Trigger {
        RIGHT_CLICK,
        LEFT_CLICK,
        HARVEST
    }

    public enum Action {
        INSTALL_HOOD,
        REMOVE_HOOD,
        INSTALL_HOPPER,
        REMOVE_HOPPER,
        INSTALL_LAMP,
        REMOVE_LAMP,
        WAX,
        UNWAX,
        HARVEST
    }
}
