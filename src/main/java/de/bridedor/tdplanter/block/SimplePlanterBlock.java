package de.bridedor.tdplanter.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The simple planter: no tier, modules or hood, only soil, seed and two outputs. It shares the
 * planter's block entity, use, tick and break path. It is no PlanterBlock, so no hood stands on it.
 */
public final class SimplePlanterBlock extends Block implements EntityBlock {
	public static final MapCodec<SimplePlanterBlock> CODEC = simpleCodec(SimplePlanterBlock::new);
	public static final BooleanProperty WAXED = PlanterBlock.WAXED;

	public SimplePlanterBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(PlanterBlock.FACING, Direction.NORTH).setValue(WAXED, false));
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		return CODEC;
	}

	/**
	 * FACING is the planter's own property, so the rear side reads the same on both blocks.
	 */
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(PlanterBlock.FACING, WAXED);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		return defaultBlockState().setValue(PlanterBlock.FACING, context.getHorizontalDirection().getOpposite());
	}

	/**
	 * A placed simple planter records simple=true, which selects the reduced menu and interactions,
	 * and the hopper flag, since a simple planter is hopper-fed: it harvests into its outputs and
	 * pushes them down.
	 */
	@Override
	public void setPlacedBy(Level level, BlockPos position, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		super.setPlacedBy(level, position, state, placer, stack);
		if (!level.isClientSide() && level.getBlockEntity(position) instanceof PlanterBlockEntity planter)
			planter.applyState(planter.collectState().withSimple(true).withModules(true, false, false));
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos position,
		Player player, InteractionHand hand, BlockHitResult hitResult) {
		return PlanterInteractions.route(level, position, player, hand, hitResult);
	}

	@Override
	public BlockState playerWillDestroy(Level level, BlockPos position, BlockState state, Player player) {
		PlanterBlock.dropPlanterItem(level, position, player, this);
		return super.playerWillDestroy(level, position, state, player);
	}

	@Override
	protected void onRemove(BlockState state, Level level, BlockPos position, BlockState replacement, boolean moving) {
		if (!state.is(replacement.getBlock()) && !level.isClientSide()
			&& level.getBlockEntity(position) instanceof PlanterBlockEntity planter)
			new PlanterBreakService().dropContents(level, position, planter.collectState());
		super.onRemove(state, level, position, replacement, moving);
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos position, Block neighborBlock,
		BlockPos neighborPosition, boolean moving) {
		super.neighborChanged(state, level, position, neighborBlock, neighborPosition, moving);
		if (level.getBlockEntity(position) instanceof PlanterBlockEntity planter)
			planter.neighborAutomationChanged();
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos position, BlockState state) {
		return new PlanterBlockEntity(position, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		return PlanterBlock.serverTicker(level, type);
	}
}
