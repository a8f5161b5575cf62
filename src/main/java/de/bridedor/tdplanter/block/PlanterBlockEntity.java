/*
 * Keeps a planter's whole saved state as one PlanterStoredState record, and sends changes through
 * applyState. applyState marks the entity dirty, copies the flags into block-state properties,
 * pushes a client update when the displayed contents change, and invalidates capabilities when the
 * hopper, hood, lamp or waxed flags change. On each server tick the growth controller returns a
 * new state and status. Hopper planters that are not waxed then harvest into output and, every
 * outputIntervalTicks, push output into the item handler below through a lazily built capability
 * cache. The state is saved to NBT under the "state" key through the record's codec and also
 * travels on items as a data component.
 */
package de.bridedor.tdplanter.block;

import com.mojang.logging.LogUtils;

import de.bridedor.tdplanter.automation.OutputTransferService;
import de.bridedor.tdplanter.automation.PlanterEnergyStorage;
import de.bridedor.tdplanter.automation.PlanterInputHandler;
import de.bridedor.tdplanter.automation.PlanterOutputHandler;
import de.bridedor.tdplanter.config.ServerConfigSnapshot;
import de.bridedor.tdplanter.config.TDPlanterServerConfig;
import de.bridedor.tdplanter.domain.PlanterStatus;
import de.bridedor.tdplanter.growth.PlanterGrowthController;
import de.bridedor.tdplanter.menu.PlanterMenu;
import de.bridedor.tdplanter.registry.ModBlockEntities;
import de.bridedor.tdplanter.registry.ModDataComponents;
import de.bridedor.tdplanter.registry.ModItems;

import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapabilityCache;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;

import org.slf4j.Logger;

public final class PlanterBlockEntity extends BlockEntity implements MenuProvider {
	private static final Logger LOGGER = LogUtils.getLogger();
	private static final String STATE_TAG = "state";

	/**
	 * Replaced as a whole rather than edited in place, so applyState can compare the old and new
	 * records field by field.
	 */
	private PlanterStoredState storedState = PlanterStoredState.empty();
	private final PlanterInputHandler inputHandler = new PlanterInputHandler(this);
	private final PlanterOutputHandler outputHandler = new PlanterOutputHandler(this);
	private final PlanterEnergyStorage energyStorage = new PlanterEnergyStorage(this);
	private final PlanterGrowthController growthController = new PlanterGrowthController();
	/**
	 * Set only by serverTick and never saved, so after a reload it reads UNCONFIGURED until the
	 * first server tick.
	 */
	private PlanterStatus status = PlanterStatus.UNCONFIGURED;
	/**
	 * Null means the cache is built again on next use; it is cleared when a neighbour's automation
	 * changes, when the hopper flag changes and when the entity is removed.
	 */
	private BlockCapabilityCache<IItemHandler, Direction> downwardItemCache;

	public PlanterBlockEntity(BlockPos position, BlockState blockState) {
		super(ModBlockEntities.PLANTER.get(), position, blockState);
	}

	public PlanterStoredState collectState() {
		return this.storedState;
	}

	public void applyState(PlanterStoredState state) {
		// Null becomes the empty state, so the comparisons below never see null.
		PlanterStoredState nextState = state == null ? PlanterStoredState.empty() : state;
		var currentState = this.storedState;
		// Tracked on its own because only the hopper flag affects the downward item cache.
		var hopperChanged = currentState.hopper() != nextState.hopper();
		var capabilitiesChanged = hopperChanged
			|| currentState.hood() != nextState.hood()
			|| currentState.lamp() != nextState.lamp()
			|| currentState.waxed() != nextState.waxed();
		// ItemStack.matches compares item, count and components, so a new stack instance with the
		// same contents does not trigger an update; only soil, seed, material and frozen stage
		// count as displayed contents.
		var displayedContentsChanged = !ItemStack.matches(currentState.inventory().soil(), nextState.inventory().soil())
			|| !ItemStack.matches(currentState.inventory().seed(), nextState.inventory().seed())
			|| !currentState.materialId().equals(nextState.materialId())
			|| currentState.frozenDisplayStage() != nextState.frozenDisplayStage();
		this.storedState = nextState;
		this.setChanged();
		// Must run after the assignment because it reads the new storedState when setting block
		// properties.
		this.syncRenderFlags();
		// Passing the same state as old and new sends no block change, only a client update that
		// carries this entity's update packet.
		if (displayedContentsChanged && level != null && !level.isClientSide()) {
			var current = getBlockState();
			level.sendBlockUpdated(worldPosition, current, current, Block.UPDATE_CLIENTS);
		}
		if (capabilitiesChanged) {
			if (hopperChanged)
				resetAutomationCache();
			if (level != null) {
				// The position above is invalidated as well; it is where the hood block stands
				// over the planter.
				level.invalidateCapabilities(worldPosition);
				level.invalidateCapabilities(worldPosition.above());
			}
		}
	}

	public void applyValidatedState(PlanterStoredState state) {
		// Used for state from NBT and from item components, which is checked against the current
		// server config; tick results go through applyState directly.
		this.applyState((state == null ? PlanterStoredState.empty() : state).validated(TDPlanterServerConfig.snapshot()));
	}

	public void updateInventory(UnaryOperator<PlanterInventory> update) {
		// The operator gets the current inventory, and its result passes through applyState, so
		// change detection and syncing run as for any other change.
		this.applyState(this.storedState.withUpdatedInventory(update.apply(this.storedState.inventory())));
	}

	public IItemHandler inputHandler() {
		return this.inputHandler;
	}

	public IItemHandler outputHandler() {
		return this.outputHandler;
	}

	public IEnergyStorage energyStorage() {
		return this.energyStorage;
	}

	public PlanterStatus status() {
		return this.status;
	}

	public double requiredWork() {
		return this.growthController.requiredWork();
	}

	public double soilFactor() {
		return this.growthController.soilFactor();
	}

	/**
	 * An empty stack clears the module. Any item other than a filter module returns false and
	 * leaves the state untouched. A stack of 3 modules stores a copy of count 1, and the caller's
	 * stack is not reduced here.
	 */
	public boolean setFilterModule(ItemStack stack) {
		if (!stack.isEmpty() && !stack.is(ModItems.FILTER_MODULE.get()))
			return false;
		var module = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
		this.applyState(this.storedState.withInventory(this.storedState.inventory().withFilterModule(module)));
		return true;
	}

	@Override
	public Component getDisplayName() {
		// Simple planters have no tier in their title; tiered ones pass the tier's translated name
		// as the argument.
		if (this.storedState.simple())
			return Component.translatable("container.tdplanter.simple_planter");
		return Component.translatable("container.tdplanter.planter_tiered", Component.translatable(this.storedState.tier().translationKey()));
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
		return new PlanterMenu(containerId, inventory, this);
	}

	public void neighborAutomationChanged() {
		this.downwardItemCache = null;
	}

	public static void serverTick(Level level, BlockPos position, BlockState state, PlanterBlockEntity planter) {
		// On the client this returns at once, so growth, harvest and transfers run only on the
		// server.
		if (!(level instanceof ServerLevel serverLevel))
			return;
		var config = TDPlanterServerConfig.snapshot();
		var result = planter.growthController.tick(serverLevel, position, planter.storedState, config);
		planter.status = result.status();
		// Records compare by value, so an unchanged tick skips applyState and its setChanged, flag
		// sync and invalidation.
		if (!result.state().equals(planter.storedState))
			planter.applyState(result.state());
		// Lamp activity is a block property only, not part of the stored state, so it is synced
		// here on every tick.
		planter.syncLampActive(result.lampActive());
		// Waxed planters neither harvest into output nor push items down, even with a hopper
		// fitted.
		if (planter.storedState.hopper() && !planter.storedState.waxed()) {
			if (!planter.storedState.productionBlockedByOverflow())
				new ManualHarvestService().harvestReadyToOutput(serverLevel, planter, config);
			// With an interval of 20, transfers happen at game times 0, 20, 40 and so on, and on
			// no tick in between.
			if (level.getGameTime() % config.outputIntervalTicks() == 0L) {
				// Null when the block below exposes no item handler on its upper face, in which
				// case nothing is pushed.
				var below = planter.downwardItemCapability(serverLevel);
				if (below != null)
					new OutputTransferService().transferAll(planter.outputHandler, below);
			}
		}
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		// Errors are logged, and any partial result is still written; if nothing encodes, the tag
		// gets no state key.
		PlanterStoredState.CODEC.encodeStart(RegistryOps.create(NbtOps.INSTANCE, registries), this.collectState())
			.resultOrPartial(message -> LOGGER.error("Could not save planter state: {}", message))
			.ifPresent(encoded -> tag.put(STATE_TAG, encoded));
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		// A missing key sets the empty state directly, bypassing applyState, so no sync or
		// capability invalidation happens.
		if (!tag.contains(STATE_TAG)) {
			this.storedState = PlanterStoredState.empty();
			return;
		}
		PlanterStoredState.CODEC.parse(RegistryOps.create(NbtOps.INSTANCE, registries), tag.get(STATE_TAG))
			.resultOrPartial(message -> LOGGER.error("Could not load planter state: {}", message))
			.ifPresent(this::applyValidatedState);
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		// The update tag is the full save data, so clients receive the complete state, including
		// the inventory.
		return this.saveWithoutMetadata(registries);
	}

	@Override
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	protected void collectImplicitComponents(DataComponentMap.Builder components) {
		// Copies the state onto the dropped item; removeComponentsFromTag then drops the NBT copy
		// so the item does not carry it twice.
		components.set(ModDataComponents.PLANTER_STATE.get(), this.collectState());
	}

	@Override
	protected void applyImplicitComponents(DataComponentInput components) {
		this.applyValidatedState(components.getOrDefault(ModDataComponents.PLANTER_STATE.get(), PlanterStoredState.empty()));
	}

	@Override
	public void removeComponentsFromTag(CompoundTag tag) {
		tag.remove(STATE_TAG);
	}

	@Override
	public void setRemoved() {
		super.setRemoved();
		// Also makes the cache's validity check fail from now on, since it tests isRemoved.
		this.downwardItemCache = null;
	}

	private void syncRenderFlags() {
		if (this.level == null)
			return;
		var state = getBlockState();
		// Simple planters only carry the WAXED property; the other flags apply only to
		// PlanterBlock.
		if (state.getBlock() instanceof SimplePlanterBlock) {
			if (state.getValue(SimplePlanterBlock.WAXED) != this.storedState.waxed())
				this.level.setBlock(this.worldPosition, state.setValue(SimplePlanterBlock.WAXED, this.storedState.waxed()), Block.UPDATE_ALL);
			return;
		}
		if (!(state.getBlock() instanceof PlanterBlock))
			return;
		var updated = state
			.setValue(PlanterBlock.HAS_HOPPER, this.storedState.hopper())
			.setValue(PlanterBlock.HAS_HOOD, this.storedState.hood())
			.setValue(PlanterBlock.HAS_LAMP, this.storedState.lamp())
			.setValue(PlanterBlock.WAXED, this.storedState.waxed())
			.setValue(PlanterBlock.TIER, this.storedState.tier());
		// setValue returns the same canonical state instance when nothing differs, so a reference
		// comparison skips a needless setBlock.
		if (updated != state)
			this.level.setBlock(this.worldPosition, updated, Block.UPDATE_ALL);
	}

	private void syncLampActive(boolean active) {
		// Only the full planter block has LAMP_ACTIVE; other blocks are ignored.
		if (this.level == null || !(getBlockState().getBlock() instanceof PlanterBlock))
			return;
		if (getBlockState().getValue(PlanterBlock.LAMP_ACTIVE) != active)
			this.level.setBlock(this.worldPosition, getBlockState().setValue(PlanterBlock.LAMP_ACTIVE, active), Block.UPDATE_ALL);
	}

	private IItemHandler downwardItemCapability(ServerLevel serverLevel) {
		if (this.downwardItemCache == null) {
			// Looks at the block below from its upper face, stays valid while this entity is not
			// removed, and has an empty invalidation listener because getCapability is queried
			// again at each transfer.
			this.downwardItemCache = BlockCapabilityCache.create(
				Capabilities.ItemHandler.BLOCK,
				serverLevel,
				this.worldPosition.below(),
				Direction.UP,
				() -> !this.isRemoved(),
				() -> {
				}
			);
		}
		return this.downwardItemCache.getCapability();
	}

	private void resetAutomationCache() {
		this.downwardItemCache = null;
	}
}
