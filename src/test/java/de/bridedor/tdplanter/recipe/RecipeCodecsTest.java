/*
 * Decodes recipe JSON through the serializer registered for its type field and checks the
 * resulting records field by field, including the defaults filled in for omitted keys. The host is
 * booted once for the class so the registries hold the mod's serializers. load returns the raw
 * DataResult, decode unwraps and casts it, and assertRefused expects an error result whose message
 * names the broken rule. One invalid case is not a DataResult error but an exception thrown from a
 * record constructor, which the test catches directly.
 */
package de.bridedor.tdplanter.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import de.bridedor.tdplanter.HostFixture;
import de.bridedor.tdplanter.config.ConsumptionMode;
import de.bridedor.tdplanter.domain.PlanterTier;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Recipe files are decoded as the datapack loader does: the "type" field picks the registered serializer. */
class RecipeCodecsTest {
    /**
     * Seed, soil and display fields shared by the growth cases; the trailing comma lets further
     * fields be appended.
     */
    private static final String SEED = "\"seed\":{\"item\":\"minecraft:stick\"},\"soil\":{\"item\":\"minecraft:honeycomb\"},"
            + "\"display\":{\"model\":\"minecraft:block/wheat\",\"mode\":\"field\"},";

    @BeforeAll
    static void bootTheHost() {
        HostFixture.reset();
    }

    /**
     * serializer.codec() is a MapCodec; its codec() view parses the whole JSON object, type field
     * included, and returns a DataResult instead of throwing on invalid input.
     */
    private static DataResult<? extends Recipe<?>> load(String json) {
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(
                ResourceLocation.parse(object.get("type").getAsString()));
        return serializer.codec().codec().parse(JsonOps.INSTANCE, object);
    }

    private static <T> T decode(String json, Class<T> type) {
        // getOrThrow throws on an error result, and the cast throws if the serializer built
        // another recipe class.
        return type.cast(load(json).getOrThrow());
    }

    @Test
    void growthRecipeDecodes() {
        // The group is written with spaces around it and comes back trimmed as seeds.
        GrowthRecipe recipe = decode("{\"type\":\"tdplanter:growth\"," + SEED + "\"base_ticks\":1200,"
                + "\"conditions\":[{\"type\":\"light\",\"value\":\"8\"}],\"requires_shears\":true,\"priority\":-2,"
                + "\"drops\":[{\"item\":\"minecraft:stick\",\"min\":1,\"max\":3,\"chance\":0.5,\"group\":\" seeds \","
                + "\"tool_tag\":\"c:tools/shears\"}]}", GrowthRecipe.class);
        assertTrue(recipe.seed().test(new ItemStack(Items.STICK)) && recipe.soil().test(new ItemStack(Items.HONEYCOMB)));
        assertEquals(1200, recipe.baseTicks());
        assertEquals(List.of(new EnvironmentCondition(EnvironmentCondition.ConditionType.LIGHT, "8")), recipe.conditions());
        // The third display value is 1 though the JSON gives only model and mode, so it is a
        // default.
        assertEquals(new DisplayDefinition(ResourceLocation.withDefaultNamespace("block/wheat"),
                DisplayDefinition.RenderMode.FIELD, 1), recipe.display());
        assertEquals(List.of(new DropSpec(Items.STICK, 1, 3, 0.5, "seeds",
                Optional.of(ResourceLocation.parse("c:tools/shears")))), recipe.drops());
        // requires_hoe and disabled were not given and default to false.
        assertTrue(recipe.requiresShears() && !recipe.requiresHoe() && !recipe.disabled());
        assertEquals(-2, recipe.priority());
        // Only a disabled recipe may come without drops.
        GrowthRecipe disabled = decode("{\"type\":\"tdplanter:growth\"," + SEED
                + "\"base_ticks\":1,\"disabled\":true,\"drops\":[]}", GrowthRecipe.class);
        assertTrue(disabled.disabled() && disabled.drops().isEmpty());
    }

    @Test
    void soilRecipeDecodes() {
        SoilRecipe recipe = decode("{\"type\":\"tdplanter:soil\",\"ingredient\":{\"item\":\"minecraft:honeycomb\"},"
                + "\"class\":\"dirt\",\"growth_factor\":1.5,\"display\":\"minecraft:block/dirt\"}", SoilRecipe.class);
        assertTrue(recipe.ingredient().test(new ItemStack(Items.HONEYCOMB)));
        assertEquals("dirt", recipe.soilClass());
        assertEquals(1.5, recipe.growthFactor());
        // yield_factor is omitted and defaults to 1.0.
        assertEquals(1.0, recipe.yieldFactor());
        assertEquals(ResourceLocation.withDefaultNamespace("block/dirt"), recipe.display());
    }

    @Test
    void fertilizerRecipeDecodes() {
        // The ingredient is given in array form here, unlike the object form used in the other
        // cases.
        FertilizerRecipe recipe = decode("{\"type\":\"tdplanter:fertilizer\",\"ingredient\":[{\"item\":\"minecraft:stick\"}],"
                + "\"yield_factor\":2.0,\"consumption_mode\":\"per_cycles\",\"cycles\":4}", FertilizerRecipe.class);
        assertTrue(recipe.ingredient().test(new ItemStack(Items.STICK)));
        assertEquals(2.0, recipe.yieldFactor());
        assertEquals(Optional.of(ConsumptionMode.PER_CYCLES), recipe.consumptionMode());
        // With per_cycles only cycles is set; amount stays empty.
        assertEquals(Optional.empty(), recipe.amount());
        assertEquals(Optional.of(4), recipe.cycles());
    }

    @Test
    void interactionRecipeDecodes() {
        InteractionRecipe recipe = decode("{\"type\":\"tdplanter:interaction\",\"trigger\":\"right_click\",\"held\":[],"
                + "\"actions\":[\"wax\",\"install_hood\"]}", InteractionRecipe.class);
        assertEquals(InteractionRecipe.Trigger.RIGHT_CLICK, recipe.trigger());
        // An empty held list decodes to an ingredient that accepts the empty stack, and the
        // omitted conditions become an empty list.
        assertTrue(recipe.held().test(ItemStack.EMPTY));
        assertEquals(List.of(), recipe.conditions());
        assertEquals(List.of(InteractionRecipe.Action.WAX, InteractionRecipe.Action.INSTALL_HOOD), recipe.actions());
    }

    @Test
    void transformRecipeDecodes() {
        TransformRecipe recipe = decode("{\"type\":\"tdplanter:transform\",\"catalyst\":{\"item\":\"minecraft:honeycomb\"},"
                + "\"target\":{\"tier\":\"advanced\"}}", TransformRecipe.class);
        // Planter predicate and the crafting and in_world flags are omitted, giving any, true and
        // true.
        assertEquals(PlanterPredicate.any(), recipe.planter());
        assertTrue(recipe.catalyst().test(new ItemStack(Items.HONEYCOMB)));
        assertEquals(new TransformTarget(Optional.of(PlanterTier.ADVANCED), Optional.empty()), recipe.target());
        assertTrue(recipe.crafting() && recipe.inWorld());
    }

    @Test
    void codecsRefuseInvalidRecipesWithAMessage() {
        // Growth template: %d is base_ticks and %s the contents of the drop list.
        String drop = "{\"type\":\"tdplanter:growth\"," + SEED + "\"base_ticks\":%d,\"drops\":[%s]}";
        String goodDrop = "{\"item\":\"minecraft:stick\",\"min\":1,\"max\":1,\"group\":\"seeds\"}";
        String transform = "{\"type\":\"tdplanter:transform\",\"catalyst\":{\"item\":\"minecraft:honeycomb\"},";
        assertRefused("drop group must not be blank", drop.formatted(10,
                "{\"item\":\"minecraft:stick\",\"min\":1,\"max\":1,\"group\":\"  \"}"));
        // DropSpec's constructor throws, and DataFixerUpper lets that through (the datapack loader catches it).
        assertEquals("Invalid drop count range", assertThrows(IllegalArgumentException.class, () -> load(drop.formatted(10,
                "{\"item\":\"minecraft:stick\",\"min\":3,\"max\":1,\"group\":\"seeds\"}"))).getMessage());
        // base_ticks 0 lies outside the accepted range, while 1 passes in the disabled case above.
        assertRefused("outside of range", drop.formatted(0, goodDrop));
        // An empty drop list is refused because this recipe is not disabled.
        assertRefused("at least one drop", drop.formatted(10, ""));
        // Interactions keep the same rule: an empty action list is refused, here with the harvest
        // trigger.
        assertRefused("at least one action", "{\"type\":\"tdplanter:interaction\",\"trigger\":\"harvest\","
                + "\"held\":[],\"actions\":[]}");
        assertRefused("must allow crafting or in-world", transform
                + "\"target\":{\"tier\":\"elite\"},\"crafting\":false,\"in_world\":false}");
        // A target with neither tier nor material changes nothing and is refused.
        assertRefused("must change tier or material", transform + "\"target\":{}}");
    }

    /**
     * Passes only when the result has no value and its error message contains the expected text;
     * the JSON serves as the failure message of the first check.
     */
    private static void assertRefused(String expectedMessage, String json) {
        DataResult<?> result = load(json);
        assertTrue(result.result().isEmpty(), json);
        String message = result.error().orElseThrow().message();
        assertTrue(message.contains(expectedMessage), message);
    }
}
