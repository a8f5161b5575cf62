/*
 * Hood block that stands above a planter. Item use on it is forwarded to the planter below. A
 * player break, or any removal while the planter below still reports a hood, calls
 * HoodStructureService to take the hood off that planter. The hood removes itself after a
 * neighbour update once the block below is no longer a planter.
 */
package de.bridedor.tdplanter.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class PlanterHoodBlock extends Block {
	public static final MapCodec<PlanterHoodBlock> CODEC = simpleCodec(PlanterHoodBlock::new);

	public PlanterHoodBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		return CODEC;
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos hitPos,
		Player player, InteractionHand hand, BlockHitResult hitResult) {
		var planterPos = hitPos.below();
		if (level.getBlockState(planterPos).getBlock() instanceof PlanterBlock planter) {
			// Forwards the click so that items used on the hood act on the planter below; without
			// a planter below, normal block interaction continues.
			return planter.interact(level, planterPos, player, hand, hitResult, true);
		}
		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}

	@Override
	public BlockState playerWillDestroy(Level level, BlockPos position, BlockState state, Player player) {
		// Handles player breaking. onRemove covers other removals, and its hood-flag check keeps
		// it from acting once the planter no longer reports a hood.
		if (level instanceof ServerLevel serverLevel)
			new HoodStructureService().removeHood(serverLevel, position.below(), true);
		return super.playerWillDestroy(level, position, state, player);
	}

	@Override
	protected void onRemove(BlockState state, Level level, BlockPos position, BlockState replacement, boolean moving) {
		// Skips replacement by the same block, so property-only changes do not strip the hood.
		if (!level.isClientSide() && !state.is(replacement.getBlock()) && level instanceof ServerLevel serverLevel
			&& level.getBlockState(position.below()).getBlock() instanceof PlanterBlock
			&& level.getBlockEntity(position.below()) instanceof PlanterBlockEntity planter
			&& planter.collectState().hood()) {
			new HoodStructureService().removeHood(serverLevel, position.below(), true);
		}
		super.onRemove(state, level, position, replacement, moving);
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos position, Block neighborBlock,
		BlockPos neighborPosition, boolean moving) {
		super.neighborChanged(state, level, position, neighborBlock, neighborPosition, moving);
		// Runs on each neighbour update; removeBlock spawns no drops when the planter below is
		// gone.
		if (!level.isClientSide() && !(level.getBlockState(position.below()).getBlock() instanceof PlanterBlock))
			level.removeBlock(position, false);
	}
}
