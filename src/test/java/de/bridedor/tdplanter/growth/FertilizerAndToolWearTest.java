/*
 * Unit checks for the two cost services. FertilizerService.decide takes a consumption mode, an
 * amount, a cycle count, the prepaid cycles and whether the harvest was committed, and returns a
 * FertilizerDecision of the amount charged and the prepaid cycles left. ToolWearService turns a
 * damage mode, amount and chance into tool damage. The config-based overloads are driven through
 * ConfigFixture snapshots.
 */
package de.bridedor.tdplanter.growth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.bridedor.tdplanter.config.ConfigFixture;
import de.bridedor.tdplanter.config.ConsumptionMode;
import de.bridedor.tdplanter.config.DamageMode;
import de.bridedor.tdplanter.config.ServerConfigSnapshot;
import de.bridedor.tdplanter.recipe.FertilizerRecipe;

import java.util.Optional;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

import org.junit.jupiter.api.Test;

class FertilizerAndToolWearTest {
    private final FertilizerService fertilizer = new FertilizerService();
    private final ToolWearService wear = new ToolWearService();

    @Test
    void fertilizerModesChargeAndCountCycles() {
        // Uncommitted or NEVER: nothing charged, prepaid cycles kept (negatives raised to 0).
        assertEquals(new FertilizerDecision(0, 2), fertilizer.decide(ConsumptionMode.PER_HARVEST, 3, 4, 2, false));
        assertEquals(new FertilizerDecision(0, 0), fertilizer.decide(ConsumptionMode.NEVER, 3, 4, -1, true));
        // PER_HARVEST charges the full 3 and discards the 2 prepaid cycles.
        assertEquals(new FertilizerDecision(3, 0), fertilizer.decide(ConsumptionMode.PER_HARVEST, 3, 4, 2, true));
        // PER_CYCLES: a prepaid cycle covers the harvest; otherwise charge and prepay cycles - 1.
        assertEquals(new FertilizerDecision(0, 1), fertilizer.decide(ConsumptionMode.PER_CYCLES, 3, 4, 2, true));
        // Nothing prepaid: charge 3 and prepay 4 - 1 = 3.
        assertEquals(new FertilizerDecision(3, 3), fertilizer.decide(ConsumptionMode.PER_CYCLES, 3, 4, 0, true));
        // With 0 cycles, 0 - 1 would be negative, so the prepaid count stays 0.
        assertEquals(new FertilizerDecision(3, 0), fertilizer.decide(ConsumptionMode.PER_CYCLES, 3, 0, 0, true));
    }

    @Test
    void fertilizerRecipeOverridesOnlyWhenAllowed() {
        // Recipe with PER_CYCLES mode, no amount of its own and 5 cycles.
        var recipe = Optional.of(new FertilizerRecipe(Ingredient.of(Items.STICK), 1.0,
                Optional.of(ConsumptionMode.PER_CYCLES), Optional.empty(), Optional.of(5)));
        ServerConfigSnapshot allowed = ConfigFixture.with("fertilizerAmountPerHarvest", 2,
                "allowFertilizerRecipeConsumptionOverrides", true);
        ServerConfigSnapshot refused = ConfigFixture.with("fertilizerAmountPerHarvest", 2,
                "allowFertilizerRecipeConsumptionOverrides", false);
        // The recipe's mode and cycles apply; its empty amount keeps the config's 2.
        assertEquals(new FertilizerDecision(2, 4), fertilizer.decide(allowed, recipe, 0, true));
        // Overrides refused: the recipe's mode and cycles are ignored, so nothing is prepaid.
        assertEquals(new FertilizerDecision(2, 0), fertilizer.decide(refused, recipe, 0, true));
        // No recipe at all gives the same result as a refused override.
        assertEquals(new FertilizerDecision(2, 0), fertilizer.decide(allowed, Optional.empty(), 0, true));
    }

    @Test
    void toolWearNeedsUseAndPaymentThenFollowsTheMode() {
        // Seeded so any CHANCE roll repeats between runs.
        RandomSource random = RandomSource.create(3);
        // If either of the two flags is false there is no damage, whatever the mode.
        assertEquals(0, wear.damage(DamageMode.PER_HARVEST, 5, 1.0, false, true, random));
        assertEquals(0, wear.damage(DamageMode.PER_HARVEST, 5, 1.0, true, false, random));
        assertEquals(0, wear.damage(DamageMode.NEVER, 5, 1.0, true, true, random));
        // PER_HARVEST ignores the chance: even 0.0 charges the full 5.
        assertEquals(5, wear.damage(DamageMode.PER_HARVEST, 5, 0.0, true, true, random));
        // CHANCE charges the full amount at chance 1.0 and nothing at 0.0.
        assertEquals(5, wear.damage(DamageMode.CHANCE, 5, 1.0, true, true, random));
        assertEquals(0, wear.damage(DamageMode.CHANCE, 5, 0.0, true, true, random));
        // Hoe and shears each read their own settings.
        ServerConfigSnapshot config = ConfigFixture.with("hoeDamageMode", DamageMode.PER_HARVEST, "hoeDamageAmount", 3,
                "shearsDamageMode", DamageMode.CHANCE, "shearsDamageAmount", 7, "shearsDamageChance", 0.0);
        assertEquals(3, wear.hoeDamage(config, true, true, random));
        // Shears run on CHANCE with chance 0.0, so their 7 is not charged, while the hoe's
        // PER_HARVEST charges its 3.
        assertEquals(0, wear.shearsDamage(config, true, true, random));
    }
}
