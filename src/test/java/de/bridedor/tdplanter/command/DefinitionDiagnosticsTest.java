/*
 * Tests the diagnostics that find, for each seed item, several growth definitions tied at the top.
 * A definition is filed under every item its seed ingredient lists, and explicit ones shadow auto
 * ones whatever the priority. Only a tie at the highest remaining priority is reported, as "item:
 * ids", with items and ids sorted.
 */
package de.bridedor.tdplanter.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.bridedor.tdplanter.recipe.DisplayDefinition;
import de.bridedor.tdplanter.recipe.DropSpec;
import de.bridedor.tdplanter.recipe.GrowthDefinition;
import de.bridedor.tdplanter.recipe.GrowthRecipe;
import de.bridedor.tdplanter.recipe.GrowthSource;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

import org.junit.jupiter.api.Test;

class DefinitionDiagnosticsTest {
    /**
     * Builds a growth definition where only id, seed, source and priority vary; everything else is
     * fixed.
     */
    private static GrowthDefinition definition(String id, Ingredient seed, GrowthSource source, int priority) {
        return new GrowthDefinition(ResourceLocation.parse(id), new GrowthRecipe(seed, Ingredient.of(Items.HONEYCOMB), 100,
                List.of(), new DisplayDefinition(ResourceLocation.parse("test:plant"), DisplayDefinition.RenderMode.FIELD, 1),
                List.of(DropSpec.fixed(Items.STICK, 1, "seeds")), false, false, priority, false), source);
    }

    @Test
    void reportsTiesAtTheTopPriorityPerSeedWithExplicitShadowingAuto() {
        Ingredient stick = Ingredient.of(Items.STICK);
        DefinitionDiagnostics.Result result = DefinitionDiagnostics.analyze(List.of(
                // Stick: two explicit ties at 5 outrank the auto one at 9 and the explicit one at 1.
                definition("test:b", stick, GrowthSource.EXPLICIT, 5),
                definition("test:a", stick, GrowthSource.EXPLICIT, 5),
                definition("test:low", stick, GrowthSource.EXPLICIT, 1),
                definition("test:auto", stick, GrowthSource.AUTO, 9),
                // Honeycomb and shears: only auto entries, tied; auto1 is filed under both its seeds.
                definition("test:auto2", Ingredient.of(Items.HONEYCOMB), GrowthSource.AUTO, 0),
                definition("test:auto1", Ingredient.of(Items.HONEYCOMB, Items.SHEARS), GrowthSource.AUTO, 0),
                // An item listed twice in one ingredient counts once.
                definition("test:twice", Ingredient.of(Items.SHEARS, Items.SHEARS), GrowthSource.AUTO, 0)));
        // All seven definitions are counted, including those in no tie.
        assertEquals(7, result.definitionCount());
        // Stick lists only a and b: the auto one at 9 is shadowed, and low at 1 is below the tie.
        // Sorting puts b, which was given first, second.
        assertEquals(List.of("minecraft:honeycomb: test:auto1, test:auto2", "minecraft:shears: test:auto1, test:twice",
                "minecraft:stick: test:a, test:b"),
                result.ambiguities());
    }
}
