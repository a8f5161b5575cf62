/*
 * Registers the mod's recipe types and serializers in the tdplanter namespace. Five recipe kinds
 * each get a type and a serializer under one path, the serializer built from the recipe class's
 * MapCodec through a shared record. The planter transform crafting recipe gets only a serializer
 * and no recipe type from this class.
 */
package de.bridedor.tdplanter.registry;

import com.mojang.serialization.MapCodec;

import de.bridedor.tdplanter.TDPlanterMod;
import de.bridedor.tdplanter.recipe.FertilizerRecipe;
import de.bridedor.tdplanter.recipe.GrowthRecipe;
import de.bridedor.tdplanter.recipe.InteractionRecipe;
import de.bridedor.tdplanter.recipe.PlanterTransformCraftingRecipe;
import de.bridedor.tdplanter.recipe.SoilRecipe;
import de.bridedor.tdplanter.recipe.TransformRecipe;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipes {

    private static final DeferredRegister<RecipeType<?>> TYPES =
        DeferredRegister.create(Registries.RECIPE_TYPE, "tdplanter");

    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(
        Registries.RECIPE_SERIALIZER,
        "tdplanter"
    );

    /**
     * Each pair uses one path, so the serializer id named in recipe files matches the recipe type
     * id used for lookups.
     */
    public static final Supplier<RecipeType<GrowthRecipe>> GROWTH_TYPE = type("growth");
    public static final Supplier<RecipeSerializer<GrowthRecipe>> GROWTH_SERIALIZER =
        serializer("growth", GrowthRecipe.CODEC);

    public static final Supplier<RecipeType<SoilRecipe>> SOIL_TYPE = type("soil");
    public static final Supplier<RecipeSerializer<SoilRecipe>> SOIL_SERIALIZER = serializer("soil", SoilRecipe.CODEC);

    public static final Supplier<RecipeType<FertilizerRecipe>> FERTILIZER_TYPE = type("fertilizer");
    public static final Supplier<RecipeSerializer<FertilizerRecipe>> FERTILIZER_SERIALIZER =
        serializer("fertilizer", FertilizerRecipe.CODEC);

    public static final Supplier<RecipeType<InteractionRecipe>> INTERACTION_TYPE = type("interaction");
    public static final Supplier<RecipeSerializer<InteractionRecipe>> INTERACTION_SERIALIZER =
        serializer("interaction", InteractionRecipe.CODEC);

    public static final Supplier<RecipeType<TransformRecipe>> TRANSFORM_TYPE = type("transform");
    public static final Supplier<RecipeSerializer<TransformRecipe>> TRANSFORM_SERIALIZER =
        serializer("transform", TransformRecipe.CODEC);

    /**
     * SimpleCraftingRecipeSerializer builds the recipe from its crafting category alone, so this
     * recipe carries no fields of its own in data files.
     */
    public static final Supplier<RecipeSerializer<PlanterTransformCraftingRecipe>> PLANTER_TRANSFORM_CRAFTING =
        SERIALIZERS.register("planter_transform_crafting",
            () -> new SimpleCraftingRecipeSerializer<>(PlanterTransformCraftingRecipe::new));

    private ModRecipes() {
    }

    /**
     * Both registrars must be attached; leaving out SERIALIZERS would make recipe files naming
     * these serializers fail to load.
     */
    public static void register(IEventBus modBus) {
        TYPES.register(modBus);
        SERIALIZERS.register(modBus);
    }

    /**
     * RecipeType.simple gives the type an id built by TDPlanterMod.id from the same path; the type
     * holds nothing beyond that id.
     */
    private static <T extends Recipe<?>> Supplier<RecipeType<T>> type(String path) {
        return TYPES.register(path, () -> RecipeType.simple(TDPlanterMod.id(path)));
    }

    private static <T extends Recipe<?>> Supplier<RecipeSerializer<T>> serializer(String path, MapCodec<T> codec) {
        return SERIALIZERS.register(path, () -> new CodecRecipeSerializer<>(codec));
    }

    /**
     * The record component named codec doubles as the RecipeSerializer.codec() accessor, so only
     * the stream codec needs writing.
     */
    private record CodecRecipeSerializer<T extends Recipe<?>>(MapCodec<T> codec) implements RecipeSerializer<T> {
        @Override
        public StreamCodec<RegistryFriendlyByteBuf, T> streamCodec() {
            return ByteBufCodecs.fromCodecWithRegistries(codec.codec());
        }
    }
}
