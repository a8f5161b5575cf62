/*
 * Server-side entry point for using an item on a planter block. On the client it reports success
 * without doing anything. On the server it builds a harvest supplier and a datapack supplier, runs
 * usePlanter with them, and opens the planter menu for either menu outcome. PASS becomes the
 * default block interaction, and every other outcome is reported as success.
 */
package de.bridedor.tdplanter.block;

import de.bridedor.tdplanter.config.TDPlanterServerConfig;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;

public final class PlanterInteractions {
    private PlanterInteractions() {
    }

    public static ItemInteractionResult route(Level level,
                                              BlockPos position,
                                              Player player,
                                              InteractionHand hand,
                                              BlockHitResult hit) {
        // Client-side calls stop here and report success; all state changes happen on the server.
        if (!(level instanceof ServerLevel serverLevel)) {
            return ItemInteractionResult.SUCCESS;
        }
        ManualHarvestService harvest = new ManualHarvestService();
        PlanterInteractionService interactions = new PlanterInteractionService();
        // Looks up the block entity only when invoked and reads a fresh config snapshot on each
        // call, since it runs only if a datapack HARVEST action is reached.
        BooleanSupplier harvestAction = () -> {
            BlockEntity blockEntity = serverLevel.getBlockEntity(position);

            return blockEntity instanceof PlanterBlockEntity planter && harvest.harvestReady(
                    serverLevel,
                    position,
                    player,
                    planter,
                    TDPlanterServerConfig.snapshot()
            );
        };
        ItemStack held = player.getItemInHand(hand);
        PlanterInteractionService.Outcome outcome = interactions
                .usePlanter(
                        serverLevel,
                        position,
                        player,
                        hand,
                        held,
                        () -> interactions.runDatapackInteraction(
                                serverLevel,
                                position,
                                player,
                                held,
                                harvestAction
                        )
                );
        // Both the normal and the read-only outcome open the same menu here, with the block
        // position written into the buffer sent with it.
        if ((outcome == PlanterInteractionService.Outcome.OPENED_MENU
                || outcome == PlanterInteractionService.Outcome.OPENED_READ_ONLY_MENU)
                && serverLevel.getBlockEntity(position) instanceof PlanterBlockEntity planter) {
            player.openMenu(planter, buffer -> buffer.writeBlockPos(position));
        }

        // Only PASS, meaning no planter block entity, lets the default block interaction run.
        return outcome == PlanterInteractionService.Outcome.PASS
                ? ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                : ItemInteractionResult.SUCCESS;
    }
}
