/*
 * Checks how GrowthResolver picks one growth definition for a stick seed on honeycomb soil from a
 * list of candidates. The helpers build definitions that differ only in id, source, priority and
 * disabled flag, all with the same stick seed and honeycomb soil, so every one matches unless the
 * seed is changed. The results show the rules: a disabled explicit definition yields Disabled even
 * at the lowest priority, and an explicit match hides auto ones whatever their priority. Among the
 * rest the highest priority wins, and a tie at that priority yields Ambiguous with the ids sorted.
 */
package de.bridedor.tdplanter.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

import org.junit.jupiter.api.Test;

class GrowthResolverTest {
    /**
     * Stick as seed, honeycomb as soil; the other two stacks stay empty.
     */
    private static final PlanterRecipeInput STICK_ON_HONEYCOMB = new PlanterRecipeInput(new ItemStack(Items.STICK),
            new ItemStack(Items.HONEYCOMB), ItemStack.EMPTY, ItemStack.EMPTY);

    /**
     * Soil is always honeycomb, with base ticks 100, no conditions and one fixed stick drop in
     * group seeds; only seed, priority and disabled vary.
     */
    static GrowthRecipe recipe(Ingredient seed, int priority, boolean disabled) {
        return new GrowthRecipe(seed, Ingredient.of(Items.HONEYCOMB), 100, List.of(),
                new DisplayDefinition(ResourceLocation.parse("test:wheat"), DisplayDefinition.RenderMode.FIELD, 1),
                List.of(DropSpec.fixed(Items.STICK, 1, "seeds")), false, false, priority, disabled);
    }

    static GrowthDefinition definition(String id, GrowthSource source, int priority, boolean disabled) {
        return new GrowthDefinition(ResourceLocation.parse(id), recipe(Ingredient.of(Items.STICK), priority, disabled), source);
    }

    private static ResolutionResult resolve(GrowthDefinition... definitions) {
        return new GrowthResolver(List.of(definitions)).resolve(STICK_ON_HONEYCOMB);
    }

    @Test
    void explicitDisabledBlocksAndExplicitShadowsAuto() {
        GrowthDefinition explicit = definition("test:explicit", GrowthSource.EXPLICIT, 0, false);
        GrowthDefinition auto = definition("test:auto", GrowthSource.AUTO, 9, false);
        // Priority -5 is the lowest of the three, yet the disabled explicit entry decides the
        // result.
        assertEquals(ResolutionResult.Disabled.INSTANCE,
                resolve(explicit, auto, definition("test:off", GrowthSource.EXPLICIT, -5, true)));
        // The auto entry has priority 9 against the explicit 0 and comes first in the list, yet
        // the explicit one is resolved.
        assertEquals(new ResolutionResult.Resolved(explicit.id(), explicit.recipe(), GrowthSource.EXPLICIT), resolve(auto, explicit));
        assertEquals(new ResolutionResult.Resolved(auto.id(), auto.recipe(), GrowthSource.AUTO), resolve(auto));
        // Seed and soil must both match.
        GrowthDefinition otherSeed = new GrowthDefinition(ResourceLocation.parse("test:other"),
                recipe(Ingredient.of(Items.SHEARS), 0, false), GrowthSource.EXPLICIT);
        // A shears seed does not match the stick in the input, leaving no candidate at all.
        assertEquals(ResolutionResult.Unsupported.INSTANCE, resolve(otherSeed));
    }

    @Test
    void highestPriorityWinsAndTiesAreAmbiguousSortedById() {
        GrowthDefinition high = definition("test:high", GrowthSource.EXPLICIT, 5, false);
        // Priority 5 beats 2 even with the higher one listed last.
        assertEquals(Optional.of(high.id()), resolvedId(resolve(definition("test:low", GrowthSource.EXPLICIT, 2, false), high)));
        // b and a tie at 5 and come back as a, b though given as b, a; test:low at priority 2 is
        // left out of the tie.
        assertEquals(new ResolutionResult.Ambiguous(List.of(ResourceLocation.parse("test:a"), ResourceLocation.parse("test:b"))),
                resolve(definition("test:b", GrowthSource.EXPLICIT, 5, false), definition("test:low", GrowthSource.EXPLICIT, 2, false),
                        definition("test:a", GrowthSource.EXPLICIT, 5, false)));
    }

    /**
     * Maps a Resolved result to its recipe id and every other result to empty.
     */
    private static Optional<ResourceLocation> resolvedId(ResolutionResult result) {
        return result instanceof ResolutionResult.Resolved resolved ? Optional.of(resolved.recipeId()) : Optional.empty();
    }
}
