/*
 * Installs and removes a glass hood on a planter by keeping three things in step: the planter
 * block entity's stored hood flag, a hidden proxy block in the space directly above, and the hood
 * item taken from or returned to players. Installation places the proxy first and only then sets
 * the stored flag. If applying that state throws, it puts the world and stored state back. Removal
 * clears the hood and lamp flags before taking the proxy away, and can drop both items at the
 * planter. repairProxy puts back a missing proxy for a hooded planter, while
 * removeProxyForLowerBreak deletes any proxy above regardless of stored state.
 */
package de.bridedor.tdplanter.block;

import de.bridedor.tdplanter.registry.ModBlocks;
import de.bridedor.tdplanter.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Keeps the visible hood item, logical module flag, and hidden proxy in one lifecycle. */
public final class HoodStructureService {

    /**
     * Uses the player's main-hand stack, so on success that same stack is shrunk in place.
     */
    public boolean installHood(ServerLevel level, BlockPos planterPosition, Player player) {
        return installHood(level, planterPosition, player, player.getMainHandItem());
    }

    public boolean installHood(ServerLevel level, BlockPos planterPosition, Player player, ItemStack held) {
        return installHood(level, planterPosition, player, held, true);
    }

    /**
     * No player and no item check, so nothing is consumed on this path.
     */
    public boolean installHoodFromDatapack(ServerLevel level, BlockPos planterPosition) {
        return installHood(level, planterPosition, null, ItemStack.EMPTY, false);
    }

    private boolean installHood(
            ServerLevel level,
            BlockPos planterPosition,
            Player player,
            ItemStack held,
            boolean requireHoodItem) {
        if (!(level.getBlockEntity(planterPosition) instanceof PlanterBlockEntity planter)) return false;
        PlanterStoredState oldStored = planter.collectState();
        BlockState oldLower = level.getBlockState(planterPosition);
        BlockPos upperPosition = planterPosition.above();
        BlockState oldUpper = level.getBlockState(upperPosition);
        // Refuses waxed planters and planters that already have a hood. Also refuses when the
        // space above cannot be replaced, or when an item is required and the held stack is not a
        // glass hood.
        if (oldStored.waxed() || oldStored.hood() || !oldUpper.canBeReplaced()
                || requireHoodItem && !held.is(ModItems.GLASS_HOOD.get())) return false;
        // The proxy goes in first, so if the level rejects the placement the stored state is never
        // touched.
        if (!level.setBlock(upperPosition, ModBlocks.HOOD_PROXY.get().defaultBlockState(), Block.UPDATE_ALL)) {
            return false;
        }
        try {
            // Keeps the current hopper and lamp flags and only switches the hood flag on.
            planter.applyState(oldStored.withModules(oldStored.hopper(), true, oldStored.lamp()));
            // Creative players keep their item, and the datapack path never reaches the shrink.
            if (requireHoodItem && player != null && !player.isCreative()) held.shrink(1);
            return true;
        } catch (RuntimeException exception) {
            // Restores both block states and the previous stored state before rethrowing, so the
            // caller gets the exception with the planter as it was.
            level.setBlock(planterPosition, oldLower, Block.UPDATE_ALL);
            level.setBlock(upperPosition, oldUpper, Block.UPDATE_ALL);
            planter.applyState(oldStored);
            throw exception;
        }
    }

    public boolean removeHood(ServerLevel level, BlockPos planterPosition, boolean dropModules) {
        if (!(level.getBlockEntity(planterPosition) instanceof PlanterBlockEntity planter)) return false;
        PlanterStoredState stored = planter.collectState();
        if (!stored.hood()) {
            // A planter without a hood still has any stray proxy above it cleared, but the call
            // reports false.
            removeProxyForLowerBreak(level, planterPosition);
            return false;
        }
        // The lamp flag is cleared together with the hood, so removing a hood always removes the
        // lamp too. The lamp item is dropped only if one was installed.
        planter.applyState(stored.withModules(stored.hopper(), false, false));
        level.removeBlock(planterPosition.above(), false);
        if (dropModules) {
            drop(level, planterPosition, new ItemStack(ModItems.GLASS_HOOD.get()));
            if (stored.lamp()) drop(level, planterPosition, new ItemStack(ModItems.GROWTH_LAMP.get()));
        }
        return true;
    }

    /** Restores the proxy above a planter whose stored state has a hood. */
    public boolean repairProxy(ServerLevel level, BlockPos planterPosition) {
        if (!(level.getBlockEntity(planterPosition) instanceof PlanterBlockEntity planter)
                || !planter.collectState().hood()) return false;
        BlockPos upper = planterPosition.above();
        // A proxy that is already there counts as success without placing anything.
        if (level.getBlockState(upper).is(ModBlocks.HOOD_PROXY.get())) return true;
        return level.getBlockState(upper).canBeReplaced()
                && level.setBlock(upper, ModBlocks.HOOD_PROXY.get().defaultBlockState(), Block.UPDATE_ALL);
    }

    public void removeProxyForLowerBreak(ServerLevel level, BlockPos planterPosition) {
        if (level.getBlockState(planterPosition.above()).is(ModBlocks.HOOD_PROXY.get())) {
            level.removeBlock(planterPosition.above(), false);
        }
    }

    private static void drop(ServerLevel level, BlockPos position, ItemStack stack) {
        // Drops at the centre of the planter block.
        Containers.dropItemStack(level, position.getX() + 0.5D, position.getY() + 0.5D, position.getZ() + 0.5D, stack);
    }
}
