/*
 * Decides whether a transform recipe can change a planter's tier and material, and builds the
 * resulting state. The in-world path finds the planter block entity at the given position, matches
 * every registered transform recipe against the planter's current state and the held catalyst,
 * then checks that recipe with apply. Only after the new state has been written does it use up one
 * catalyst, and it skips that step for creative players.
 */
package de.bridedor.tdplanter.block;

import de.bridedor.tdplanter.config.ServerConfigSnapshot;
import de.bridedor.tdplanter.config.TDPlanterServerConfig;
import de.bridedor.tdplanter.domain.PlanterTier;
import de.bridedor.tdplanter.recipe.TransformRecipe;
import de.bridedor.tdplanter.recipe.TransformResolver;
import de.bridedor.tdplanter.registry.ModRecipes;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public final class PlanterTransformService {
    /**
     * Gives no result when the mode forbids the recipe. In-world use rejects waxed planters and
     * recipes without the in-world flag, and crafting needs the crafting flag. Other modes skip
     * both checks.
     */
    public Optional<PlanterStoredState> apply(PlanterStoredState before, TransformRecipe recipe, TransformResolver.Mode mode, ServerConfigSnapshot config, Predicate<ResourceLocation> materialExists) {
        if (mode == TransformResolver.Mode.IN_WORLD && (before.waxed() || !recipe.inWorld())) return Optional.empty();
        if (mode == TransformResolver.Mode.CRAFTING && !recipe.crafting()) return Optional.empty();

        // Tiers may stay the same or advance by exactly one step.
        PlanterTier nextTier = recipe.target().tier().orElse(before.tier());
        // With BASIC at ordinal 0, only ordinal 0 or 1 is accepted as the target, so skipping a
        // tier fails.
        if (nextTier != before.tier() && nextTier.ordinal() != before.tier().ordinal() + 1) return Optional.empty();

        ResourceLocation nextMaterial = recipe.target().material().orElse(before.materialId());
        // Checks existence only when the recipe names a material. A kept material is not checked
        // again.
        if (recipe.target().material().isPresent() && !materialExists.test(nextMaterial)) return Optional.empty();
        return Optional.of(before.transformed(nextTier, nextMaterial, config));
    }

    public boolean applyInWorld(ServerLevel level, BlockPos position, Player player, ItemStack catalyst) {
        if (!(level.getBlockEntity(position) instanceof PlanterBlockEntity planter)) return false;
        var recipe = new TransformResolver().resolve(level.getRecipeManager().getAllRecipesFor(ModRecipes.TRANSFORM_TYPE.get()), planter.collectState(), catalyst, TransformResolver.Mode.IN_WORLD);
        if (recipe.isEmpty()) return false;
        var next = apply(planter.collectState(), recipe.get().value(), TransformResolver.Mode.IN_WORLD, TDPlanterServerConfig.snapshot(), PlanterTransformService::registeredMaterial);
        if (next.isEmpty()) return false;
        planter.applyState(next.get());
        // Runs only after applyState, so a rejected transform never uses up the catalyst.
        if (!player.isCreative()) catalyst.shrink(1);
        return true;
    }

    /**
     * Accepts only an id registered as a block that is not air.
     */
    public static boolean registeredMaterial(ResourceLocation id) {
        return BuiltInRegistries.BLOCK.containsKey(id) && BuiltInRegistries.BLOCK.get(id) != Blocks.AIR;
    }
}
