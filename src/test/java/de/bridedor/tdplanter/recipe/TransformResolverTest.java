/*
 * Checks how TransformResolver picks a transform recipe for a catalyst and a planter's stored
 * state in a given mode. Every recipe built here needs a honeycomb catalyst and targets the
 * advanced tier; they differ in planter predicate and in which modes they allow. The resolver
 * always gets the empty stored state and returns a recipe only when exactly one candidate fits
 * mode, catalyst and planter.
 */
package de.bridedor.tdplanter.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.bridedor.tdplanter.block.PlanterStoredState;
import de.bridedor.tdplanter.domain.PlanterTier;
import de.bridedor.tdplanter.recipe.TransformResolver.Mode;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.junit.jupiter.api.Test;

class TransformResolverTest {
    private static final ResourceLocation TERRACOTTA = ResourceLocation.withDefaultNamespace("terracotta");
    private static final ItemStack HONEYCOMB = new ItemStack(Items.HONEYCOMB);
    private final TransformResolver resolver = new TransformResolver();

    private static RecipeHolder<TransformRecipe> holder(String id, PlanterPredicate planter, boolean crafting, boolean inWorld) {
        return new RecipeHolder<>(ResourceLocation.parse(id), new TransformRecipe(planter, Ingredient.of(Items.HONEYCOMB),
                new TransformTarget(Optional.of(PlanterTier.ADVANCED), Optional.empty()), crafting, inWorld));
    }

    private Optional<ResourceLocation> resolve(ItemStack catalyst, Mode mode, List<RecipeHolder<TransformRecipe>> recipes) {
        // Resolves against PlanterStoredState.empty() and keeps only the recipe id.
        return resolver.resolve(recipes, PlanterStoredState.empty(), catalyst, mode).map(RecipeHolder::id);
    }

    @Test
    void resolvesOnlyASingleMatchForTheSurfaceCatalystAndPlanter() {
        var craftingOnly = holder("test:crafting", PlanterPredicate.any(), true, false);
        // Matches the empty state, whose tier and material meet the BASIC and terracotta
        // requirements, as the IN_WORLD case shows.
        var basicTerracotta = holder("test:basic", new PlanterPredicate(Optional.of(PlanterTier.BASIC), Optional.of(TERRACOTTA)), false, true);
        // Elite and oak need ELITE tier or oak_log material, which the empty state lacks, so
        // neither matches in these cases.
        var elite = holder("test:elite", new PlanterPredicate(Optional.of(PlanterTier.ELITE), Optional.empty()), true, true);
        var oak = holder("test:oak", new PlanterPredicate(Optional.empty(), Optional.of(ResourceLocation.parse("oak_log"))), true, true);
        List<RecipeHolder<TransformRecipe>> recipes = List.of(craftingOnly, basicTerracotta, elite, oak);
        // In CRAFTING mode basicTerracotta is excluded by its crafting=false, and elite and oak
        // fail the planter check, leaving only craftingOnly.
        assertEquals(Optional.of(craftingOnly.id()), resolve(HONEYCOMB, Mode.CRAFTING, recipes));
        // In IN_WORLD mode craftingOnly is excluded instead, leaving basicTerracotta.
        assertEquals(Optional.of(basicTerracotta.id()), resolve(HONEYCOMB, Mode.IN_WORLD, recipes));
        // A stick is not honeycomb, so no recipe has a matching catalyst.
        assertEquals(Optional.empty(), resolve(new ItemStack(Items.STICK), Mode.IN_WORLD, recipes));
        // Two matches apply nothing.
        assertEquals(Optional.empty(), resolve(HONEYCOMB, Mode.IN_WORLD,
                List.of(basicTerracotta, holder("test:any", PlanterPredicate.any(), false, true))));
    }
}
