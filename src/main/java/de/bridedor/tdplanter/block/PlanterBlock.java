/*
 * Defines the tiered planter block: its state properties and default state, which way it faces
 * when placed, and the hooks the game calls on placement, use, break, removal, neighbor updates
 * and ticking. Use clicks go to PlanterInteractions.route. A survival break first drops the item
 * carrying retained state from playerWillDestroy, then onRemove drops the contents and removes the
 * hood proxy on the server. Placement on a server level asks HoodStructureService to repair the
 * proxy. SimplePlanterBlock reuses serverTicker and dropPlanterItem, so changes to either affect
 * both blocks.
 */
package de.bridedor.tdplanter.block;

import com.mojang.serialization.MapCodec;

import de.bridedor.tdplanter.domain.PlanterTier;
import de.bridedor.tdplanter.registry.ModBlockEntities;
import de.bridedor.tdplanter.registry.ModDataComponents;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The tiered planter. Its block state mirrors the stored modules, wax and tier for rendering; the
 * block entity stays the source of truth. Energy enters through the side opposite FACING.
 */
public final class PlanterBlock extends Block implements EntityBlock {
	/**
	 * simpleCodec rebuilds the block from its Properties alone; codec() hands this out.
	 */
	public static final MapCodec<PlanterBlock> CODEC = simpleCodec(PlanterBlock::new);
	public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
	/**
	 * Each of these flags must also be added in createBlockStateDefinition, because setValue on a
	 * property the state definition lacks throws.
	 */
	public static final BooleanProperty HAS_HOPPER = BooleanProperty.create("has_hopper");
	public static final BooleanProperty HAS_HOOD = BooleanProperty.create("has_hood");
	public static final BooleanProperty HAS_LAMP = BooleanProperty.create("has_lamp");
	public static final BooleanProperty WAXED = BooleanProperty.create("waxed");
	public static final BooleanProperty LAMP_ACTIVE = BooleanProperty.create("lamp_active");
	/**
	 * The values of this property are the serialized names of the PlanterTier constants.
	 */
	public static final EnumProperty<PlanterTier> TIER = EnumProperty.create("tier", PlanterTier.class);

	public PlanterBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// Placement overrides only FACING, so a new planter starts with no modules, unwaxed, lamp
		// off and at BASIC tier.
		registerDefaultState(stateDefinition.any()
			.setValue(FACING, Direction.NORTH)
			.setValue(HAS_HOPPER, false)
			.setValue(HAS_HOOD, false)
			.setValue(HAS_LAMP, false)
			.setValue(WAXED, false)
			.setValue(LAMP_ACTIVE, false)
			.setValue(TIER, PlanterTier.BASIC));
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		return CODEC;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// This list must hold every property the constructor sets in the default state.
		builder.add(FACING, HAS_HOPPER, HAS_HOOD, HAS_LAMP, WAXED, LAMP_ACTIVE, TIER);
	}

	/**
	 * The planter faces the player who places it, so its rear points away from them.
	 */
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Example: a player looking north gives NORTH, its opposite is SOUTH, so the planter faces
		// south and its rear, the energy side, is north.
		return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	/**
	 * Runs after the item's planter_state component reached the block entity, so a stored hood
	 * gets its proxy back.
	 */
	@Override
	public void setPlacedBy(Level level, BlockPos position, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		// The super call runs the standard placement work first; the ServerLevel check keeps the
		// proxy repair off the client.
		super.setPlacedBy(level, position, state, placer, stack);
		if (level instanceof ServerLevel serverLevel)
			new HoodStructureService().repairProxy(serverLevel, position);
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos position,
		Player player, InteractionHand hand, BlockHitResult hitResult) {
		// Passes viaHood as false, since this click hit the planter itself.
		return interact(level, position, player, hand, hitResult, false);
	}

	/**
	 * Shared by the planter and its hood. A click through the hood (viaHood) acts exactly like a
	 * click on the planter itself.
	 */
	public ItemInteractionResult interact(Level level, BlockPos position, Player player, InteractionHand hand,
		BlockHitResult hitResult, boolean viaHood) {
		// The level, position, player, hand and hit are handed to the router unchanged.
		return PlanterInteractions.route(level, position, player, hand, hitResult);
	}

	@Override
	public BlockState playerWillDestroy(Level level, BlockPos position, BlockState state, Player player) {
		// Must run before super and before removal, while the block entity still exists for
		// collectState to read.
		dropPlanterItem(level, position, player, this);
		return super.playerWillDestroy(level, position, state, player);
	}

	@Override
	protected void onRemove(BlockState state, Level level, BlockPos position, BlockState replacement, boolean moving) {
		// state.is(replacement.getBlock()) is true when only a property changes, such as the
		// mirrored module flags; without this check every such change would drop the contents.
		if (!state.is(replacement.getBlock()) && level instanceof ServerLevel serverLevel) {
			// The block entity is still readable here because super.onRemove, which removes it,
			// runs afterwards.
			if (level.getBlockEntity(position) instanceof PlanterBlockEntity planter)
				new PlanterBreakService().dropContents(level, position, planter.collectState());
			// Runs even when no planter block entity was found, so the proxy above is still
			// removed.
			new HoodStructureService().removeProxyForLowerBreak(serverLevel, position);
		}
		super.onRemove(state, level, position, replacement, moving);
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos position, Block neighborBlock,
		BlockPos neighborPosition, boolean moving) {
		super.neighborChanged(state, level, position, neighborBlock, neighborPosition, moving);
		// The block entity decides what a neighbor change means for its automation.
		if (level.getBlockEntity(position) instanceof PlanterBlockEntity planter)
			planter.neighborAutomationChanged();
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos position, BlockState state) {
		// Both planter blocks create this same block entity type.
		return new PlanterBlockEntity(position, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		return serverTicker(level, type);
	}

	/**
	 * Both planter blocks tick on the server only.
	 */
	@SuppressWarnings("unchecked")
	static <T extends BlockEntity> BlockEntityTicker<T> serverTicker(Level level, BlockEntityType<T> type) {
		// Null tells the game there is no ticker: on the client and for any type but the
		// planter's.
		if (level.isClientSide() || type != ModBlockEntities.PLANTER.get())
			return null;
		// The unchecked cast holds because type was just checked to be the planter's block entity
		// type.
		return (BlockEntityTicker<T>) (BlockEntityTicker<PlanterBlockEntity>) PlanterBlockEntity::serverTick;
	}

	/**
	 * A survival break drops the planter item carrying the retained state (tier, material, modules,
	 * energy, filter module); the contents drop separately from onRemove.
	 */
	static void dropPlanterItem(Level level, BlockPos position, Player player, Block block) {
		// Nothing drops on the client, in creative mode or when the block entity is missing.
		if (level.isClientSide() || player.isCreative() || !(level.getBlockEntity(position) instanceof PlanterBlockEntity planter))
			return;
		var item = new ItemStack(block);
		// prepare picks the retained part of the collected state, which becomes the item's
		// planter_state component.
		item.set(ModDataComponents.PLANTER_STATE.get(), new PlanterBreakService().prepare(planter.collectState()).itemState());
		popResource(level, position, item);
	}
}
