/*
 * Works out what a hoe would turn a soil block item into, without placing any block. It builds a
 * synthetic upward click at a probe position above the planter and asks the soil block's default
 * state for its tilled form. On success it plays the tilling sound, damages the hoe for
 * non-creative players, and returns one tilled block. Any case that cannot be tilled returns an
 * empty stack and has no side effects.
 */
package de.bridedor.tdplanter.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.ItemAbilities;

public final class SoilTillingService {
    public ItemStack till(ServerLevel level, BlockPos planterPosition, Player player, InteractionHand hand, ItemStack hoe, ItemStack soil) {
        if (soil.isEmpty() || !(soil.getItem() instanceof BlockItem soilItem) || !hoe.canPerformAction(ItemAbilities.HOE_TILL)) return ItemStack.EMPTY;
        // Use the first position below an air block so the tilling check sees free space above.
        BlockPos probePosition = planterPosition;
        // Checks offsets 0 to 15 starting at the planter itself. With air directly above the
        // planter, offset 0 is chosen. If no air is found, the probe stays at the planter.
        for (int offset = 0; offset < 16; offset++) {
            BlockPos candidate = planterPosition.above(offset);
            if (level.getBlockState(candidate.above()).isAir()) { probePosition = candidate; break; }
        }
        var hit = new BlockHitResult(Vec3.atCenterOf(probePosition), Direction.UP, probePosition, false);
        var context = new UseOnContext(level, player, hand, hoe, hit);
        BlockState tilledState = soilItem.getBlock().defaultBlockState().getToolModifiedState(context, ItemAbilities.HOE_TILL, false);
        // Rejects a missing result, a block that stays the same, and a tilled block that has no
        // item form.
        if (tilledState == null || tilledState.getBlock() == soilItem.getBlock() || tilledState.getBlock().asItem() == Items.AIR) return ItemStack.EMPTY;
        level.playSound(null, planterPosition, SoundEvents.HOE_TILL, SoundSource.BLOCKS, 1.0f, 1.0f);
        if (!player.isCreative()) hoe.hurtAndBreak(1, player, LivingEntity.getSlotForHand(hand));
        // Always returns a count of one, however many soil items the input stack held.
        return new ItemStack(tilledState.getBlock());
    }
}
