/*
 * Unit-tests the service that applies a recipe's target tier and material to a stored planter
 * state. apply returns an empty Optional when the recipe is refused: the wrong mode, a waxed
 * planter in the world, a tier jump or step down, or a new material the given predicate rejects.
 * Otherwise it returns the changed state, with energy and overflow checked again against the
 * config. The helper always passes the default config.
 */
package de.bridedor.tdplanter.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdplanter.config.ServerConfigSnapshot;
import de.bridedor.tdplanter.domain.GrowthState;
import de.bridedor.tdplanter.domain.PlanterTier;
import de.bridedor.tdplanter.domain.filter.FilterMode;
import de.bridedor.tdplanter.domain.filter.PlanterFilter;
import de.bridedor.tdplanter.recipe.PlanterPredicate;
import de.bridedor.tdplanter.recipe.TransformRecipe;
import de.bridedor.tdplanter.recipe.TransformResolver.Mode;
import de.bridedor.tdplanter.recipe.TransformTarget;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class PlanterTransformServiceTest {
    /**
     * Registry id of the oak log block, used as a material target.
     */
    private static final ResourceLocation OAK = BuiltInRegistries.BLOCK.getKey(Blocks.OAK_LOG);
    private static final ServerConfigSnapshot CONFIG = ServerConfigSnapshot.defaults();
    /**
     * Material check that accepts every id, so the material rule cannot cause the other refusals.
     */
    private static final Predicate<ResourceLocation> ANY_MATERIAL = id -> true;
    private final PlanterTransformService service = new PlanterTransformService();

    /**
     * Builds a honeycomb recipe for any planter. A null tier or material becomes an empty
     * Optional, so the target keeps that value. The two flags say whether the recipe may run in
     * crafting and in the world.
     */
    private static TransformRecipe recipe(PlanterTier tier, ResourceLocation material, boolean crafting, boolean inWorld) {
        return new TransformRecipe(PlanterPredicate.any(), Ingredient.of(Items.HONEYCOMB),
                new TransformTarget(Optional.ofNullable(tier), Optional.ofNullable(material)), crafting, inWorld);
    }

    private Optional<PlanterStoredState> apply(PlanterStoredState state, TransformRecipe recipe, Mode mode,
            Predicate<ResourceLocation> materialExists) {
        return service.apply(state, recipe, mode, CONFIG, materialExists);
    }

    @Test
    void refusesWrongSurfaceWaxedInWorldTierJumpsAndUnknownMaterials() {
        PlanterStoredState basic = PlanterStoredState.empty();
        // An advanced state made by transforming directly, keeping the basic state's material.
        PlanterStoredState advanced = basic.transformed(PlanterTier.ADVANCED, basic.materialId(), CONFIG);
        TransformRecipe toAdvanced = recipe(PlanterTier.ADVANCED, null, true, true);
        // A waxed planter is refused in the world but still transforms by crafting.
        assertTrue(apply(basic.withWaxed(true), toAdvanced, Mode.IN_WORLD, ANY_MATERIAL).isEmpty());
        assertTrue(apply(basic.withWaxed(true), toAdvanced, Mode.CRAFTING, ANY_MATERIAL).isPresent());
        // A recipe flagged for crafting only is refused in the world, and one flagged for the
        // world only is refused in crafting.
        assertTrue(apply(basic, recipe(PlanterTier.ADVANCED, null, true, false), Mode.IN_WORLD, ANY_MATERIAL).isEmpty());
        assertTrue(apply(basic, recipe(PlanterTier.ADVANCED, null, false, true), Mode.CRAFTING, ANY_MATERIAL).isEmpty());
        // Basic to elite skips a tier and advanced to basic goes down, so both are refused.
        assertTrue(apply(basic, recipe(PlanterTier.ELITE, null, true, true), Mode.CRAFTING, ANY_MATERIAL).isEmpty());
        assertTrue(apply(advanced, recipe(PlanterTier.BASIC, null, true, true), Mode.CRAFTING, ANY_MATERIAL).isEmpty());
        // A new material is refused when the predicate says it does not exist.
        assertTrue(apply(basic, recipe(null, OAK, true, true), Mode.CRAFTING, id -> false).isEmpty());
        // A kept material is not checked again.
        assertTrue(apply(basic, toAdvanced, Mode.CRAFTING, id -> false).isPresent());
        // Real materials: blocks other than air.
        assertTrue(PlanterTransformService.registeredMaterial(OAK));
        assertFalse(PlanterTransformService.registeredMaterial(ResourceLocation.withDefaultNamespace("air")));
        assertFalse(PlanterTransformService.registeredMaterial(ResourceLocation.parse("test:no_such_block")));
    }

    @Test
    void appliesTargetThenValidatesEnergyAndOverflow() {
        // A basic terracotta state with hopper and lamp, three sticks in output, 50,000 energy and
        // growth state growing(3).
        PlanterStoredState before = new PlanterStoredState(PlanterTier.BASIC, ResourceLocation.withDefaultNamespace("terracotta"),
                true, false, true, false, PlanterInventory.empty().withOutput(List.of(new ItemStack(Items.STICK),
                new ItemStack(Items.STICK), new ItemStack(Items.STICK))), 50_000, PlanterFilter.empty(FilterMode.BLACKLIST), GrowthState.growing(3),
                2, 1, false, false);
        // Materials are checked against the real block registry here.
        PlanterStoredState after = apply(before, recipe(PlanterTier.ADVANCED, OAK, true, true), Mode.IN_WORLD,
                PlanterTransformService::registeredMaterial).orElseThrow();
        assertEquals(PlanterTier.ADVANCED, after.tier());
        assertEquals(OAK, after.materialId());
        // After the transform, energy equals the advanced tier's configured capacity.
        assertEquals(CONFIG.tier(PlanterTier.ADVANCED).energyCapacity(), after.energy());
        // The overflow flag is set for these three output stacks under the advanced tier.
        assertTrue(after.productionBlockedByOverflow());
        // Inventory, modules and growth pass through unchanged.
        assertEquals(before.inventory(), after.inventory());
        assertTrue(after.hopper() && after.lamp() && !after.hood());
        assertEquals(GrowthState.growing(3), after.growth());
        // Unchanged tier: only the material moves.
        assertEquals(PlanterTier.BASIC, apply(before, recipe(null, OAK, true, true), Mode.CRAFTING, ANY_MATERIAL).orElseThrow().tier());
    }
}
