/*
 * Container menu for a planter block entity, exposing its soil, seed, tool, filter module and
 * output stacks through a Container adapter that reads and writes the block entity's state on
 * every access. The slot layout depends on the planter's simple and hopper flags as read at
 * construction. Soil and seed always come first; non-simple planters then get three tool slots and
 * the filter module slot; output slots follow only for simple or hopper planters; the 36 player
 * slots come last. The server builds the menu from the block entity, while the client reads a
 * block position from the buffer and looks the block entity up in its own level. A waxed planter
 * makes every planter slot read-only and disables shift-clicking.
 */
package de.bridedor.tdplanter.menu;

import de.bridedor.tdplanter.block.PlanterBlockEntity;
import de.bridedor.tdplanter.block.PlanterInventory;
import de.bridedor.tdplanter.detect.AutoGrowthDetector;
import de.bridedor.tdplanter.detect.AutoSoilDetector;
import de.bridedor.tdplanter.domain.filter.FilterMode;
import de.bridedor.tdplanter.domain.filter.PlanterFilter;
import de.bridedor.tdplanter.item.FilterModuleItem;
import de.bridedor.tdplanter.recipe.GrowthDefinition;
import de.bridedor.tdplanter.recipe.RecipeIndexes;
import de.bridedor.tdplanter.recipe.RecipeReloadCoordinator;
import de.bridedor.tdplanter.registry.ModItems;
import de.bridedor.tdplanter.registry.ModMenus;
import de.bridedor.tdplanter.registry.ModRecipes;
import de.bridedor.tdplanter.ui.PlanterModularUI;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;

public final class PlanterMenu extends AbstractContainerMenu {
    /**
     * The common "c:seeds" item tag, used only by the client-side seed check.
     */
    private static final TagKey<Item> COMMON_SEEDS = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", "seeds"));
    /**
     * FILTER_SLOT and OUTPUT_START are container indices; in non-simple mode they are also the
     * menu indices, because the first six menu slots map one-to-one onto container slots 0 to 5.
     */
    public static final int INPUT_SLOTS = 5;
    public static final int FILTER_SLOT = 5;
    public static final int OUTPUT_START = 6;
    private final PlanterBlockEntity planter;
    private final PlanterContainer planterContainer;
    private final PlanterMenuData data;
    /**
     * Number of menu slots that belong to the planter. Menu indices below it are planter slots and
     * indices from it onward are player slots.
     */
    private final int planterSlotCount;

    public PlanterMenu(final int id, final Inventory playerInventory, final RegistryFriendlyByteBuf buffer) {
        this(id, playerInventory, requirePlanter(playerInventory, buffer.readBlockPos()), new PlanterMenuData());
    }

    public PlanterMenu(final int id, final Inventory playerInventory, final PlanterBlockEntity planter) {
        this(id, playerInventory, planter, new PlanterMenuData(planter));
    }

    private PlanterMenu(final int id, final Inventory playerInventory, final PlanterBlockEntity planter,
                        final PlanterMenuData data) {
        super(ModMenus.PLANTER.get(), id);
        this.planter = planter;
        this.data = data;
        final boolean simple = planter.collectState().simple();
        final boolean hopper = planter.collectState().hopper();
        // Outputs are shown only for simple or hopper planters; otherwise the container size is
        // exactly OUTPUT_START and no output slots exist.
        final int outputSlots = simple || hopper ? PlanterInventory.OUTPUT_SLOT_COUNT : 0;
        this.planterContainer = new PlanterContainer(planter, OUTPUT_START + outputSlots);
        this.planterSlotCount = planterSlotCount(simple, hopper);
        // The order of these calls fixes the menu indices that quickMoveStack,
        // movePlayerStackToInput and filterSnapshot rely on.
        this.addSoilSeedSlots(playerInventory);
        if (!simple) {
            this.addToolSlots(playerInventory);
            this.addFilterModuleSlot();
        }
        this.addOutputSlots(outputSlots);
        this.addPlayerSlots(playerInventory);
        // On the client, the empty PlanterMenuData receives its values from the server through the
        // menu's data-slot sync.
        this.addDataSlots(data);
        PlanterModularUI.attach(this, playerInventory.player);
    }

    /**
     * Examples: simple gives 2 + OUTPUT_SLOT_COUNT; non-simple without a hopper gives 6;
     * non-simple with a hopper gives 6 + OUTPUT_SLOT_COUNT.
     */
    static int planterSlotCount(final boolean simple, final boolean hopper) {
        final int outputs = simple || hopper ? PlanterInventory.OUTPUT_SLOT_COUNT : 0;
        return firstOutputSlot(simple) + outputs;
    }

    static int firstOutputSlot(final boolean simple) {
        return simple ? 2 : OUTPUT_START;
    }

    /**
     * Reads the planter's current simple flag, not the one captured at construction.
     */
    public int firstOutputSlot() {
        return firstOutputSlot(this.planter.collectState().simple());
    }

    public boolean isSimple() {
        return this.planter.collectState().simple();
    }

    public PlanterBlockEntity planter() {
        return this.planter;
    }

    public PlanterMenuData data() {
        return this.data;
    }

    public BlockPos planterPosition() {
        return this.planter.getBlockPos();
    }

    public int outputSlotCount() {
        // Clamped at zero; for example, a non-simple planter without a hopper gives 6 - 6 = 0.
        return Math.max(0, this.planterSlotCount - this.firstOutputSlot());
    }

    public boolean readOnly() {
        return this.planter.collectState().waxed();
    }

    /**
     * On the server this returns the filter stored in the planter state. Elsewhere, including when
     * the planter has no level, it decodes the module in menu slot 5, falling back to an empty
     * blacklist for simple planters or when that slot holds no filter module.
     */
    public PlanterFilter filterSnapshot() {
        if (this.planter.getLevel() != null && !this.planter.getLevel().isClientSide) {
            return this.planter.collectState().filter();
        }
        if (this.planter.collectState().simple()) {
            return PlanterFilter.empty(FilterMode.BLACKLIST);
        }
        final ItemStack module = this.slots.size() > FILTER_SLOT ? this.slots.get(FILTER_SLOT).getItem() : ItemStack.EMPTY;
        return module.is(ModItems.FILTER_MODULE.get()) ? FilterModuleItem.filter(module) : PlanterFilter.empty(FilterMode.BLACKLIST);
    }

    @Override
    public boolean stillValid(final Player player) {
        // Requires the same level, a block entity that has not been removed, and a squared
        // distance of at most 64, which is 8 blocks from the block's center.
        return !this.planter.isRemoved()
                && player.level() == this.planter.getLevel()
                && player.distanceToSqr(this.planter.getBlockPos().getCenter()) <= 64.0;
    }

    /**
     * Planter slots move to the player slots, filling from the end; player slots move into planter
     * inputs. Returning the pre-move copy reports that something moved, while an empty stack ends
     * the shift-click, as it does when the planter is waxed.
     */
    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        final Slot slot = this.slots.get(index);
        if (!slot.hasItem() || this.readOnly()) {
            return ItemStack.EMPTY;
        }
        final ItemStack original = slot.getItem().copy();
        final ItemStack moving = slot.getItem();
        final boolean moved;
        if (index < this.planterSlotCount) {
            moved = this.moveItemStackTo(moving, this.planterSlotCount, this.slots.size(), true);
        } else {
            moved = this.movePlayerStackToInput(moving);
        }
        if (!moved) {
            return ItemStack.EMPTY;
        }
        // Writes the shrunk stack, or an empty one, back through the slot, so for planter slots
        // the change goes through PlanterContainer.setItem into the block entity.
        slot.setByPlayer(moving.isEmpty() ? ItemStack.EMPTY : moving);
        slot.onTake(player, moving);
        return original;
    }

    private boolean movePlayerStackToInput(final ItemStack stack) {
        // Detects simple mode from the slot count captured at construction.
        final boolean simple = this.planterSlotCount == planterSlotCount(true, false);
        // The filter module slot is tried first, so a module lands there before any input is
        // considered.
        if (!simple && this.slots.get(FILTER_SLOT).mayPlace(stack) && this.moveItemStackTo(stack, FILTER_SLOT, OUTPUT_START, false)) {
            return true;
        }
        final int inputs = simple ? 2 : INPUT_SLOTS;
        // mayPlace is checked before each single-slot move, so a stack only reaches the first
        // input whose validator and read-only check accept it.
        for (int slot = 0; slot < inputs; slot++) {
            if (this.slots.get(slot).mayPlace(stack) && this.moveItemStackTo(stack, slot, slot + 1, false)) {
                return true;
            }
        }
        return false;
    }

    private void addSoilSeedSlots(final Inventory playerInventory) {
        final RecipeManager manager = playerInventory.player.level().getRecipeManager();
        // Soil and seed slots hold at most one item each.
        this.addSlot(new PlanterInputSlot(this.planterContainer, 0, 108, 148,
                stack -> supportsSoil(playerInventory, manager, stack), this::readOnly, 1));
        this.addSlot(new PlanterInputSlot(this.planterContainer, 1, 108, 113,
                stack -> supportsSeed(playerInventory, manager, stack), this::readOnly, 1));
    }

    private void addToolSlots(final Inventory playerInventory) {
        final RecipeManager manager = playerInventory.player.level().getRecipeManager();
        // The hoe slot takes the hoe tag and the shears slot only vanilla shears. The fertilizer
        // slot accepts any item matched by some fertilizer recipe ingredient, and the recipe list
        // is queried on every check.
        this.addSlot(new PlanterInputSlot(this.planterContainer, 2, 72, 113,
                stack -> stack.is(ItemTags.HOES), this::readOnly));
        this.addSlot(new PlanterInputSlot(this.planterContainer, 3, 108, 78,
                stack -> stack.is(Items.SHEARS), this::readOnly));
        this.addSlot(new PlanterInputSlot(this.planterContainer, 4, 144, 113,
                stack -> manager.getAllRecipesFor(ModRecipes.FERTILIZER_TYPE.get()).stream()
                        .anyMatch(recipe -> recipe.value().ingredient().test(stack)),
                this::readOnly));
    }

    /**
     * On the server, an item is a valid soil if an indexed soil recipe matches it, or if a growth
     * definition accepts it as soil and accepts the current seed (or no seed is set). For example,
     * with wheat seeds in the seed slot, a soil used only by another seed's growth recipe is
     * rejected unless a soil recipe lists it. The client scans all recipes and also accepts
     * conventionally supported soils.
     */
    private boolean supportsSoil(final Inventory inventory, final RecipeManager manager, final ItemStack stack) {
        final ItemStack selectedSeed = this.planter.collectState().inventory().seed();
        if (inventory.player.level() instanceof ServerLevel serverLevel) {
            final RecipeIndexes indexes = RecipeReloadCoordinator.current(serverLevel).indexes();
            return indexes.soils(stack.getItem()).stream()
                    .anyMatch(holder -> holder.value().ingredient().test(stack))
                    || indexes.growthDefinitions().stream()
                    .map(GrowthDefinition::recipe)
                    .anyMatch(recipe -> (selectedSeed.isEmpty() || recipe.seed().test(selectedSeed))
                            && recipe.soil().test(stack));
        }
        return manager.getAllRecipesFor(ModRecipes.SOIL_TYPE.get()).stream().map(RecipeHolder::value)
                .anyMatch(recipe -> recipe.ingredient().test(stack))
                || manager.getAllRecipesFor(ModRecipes.GROWTH_TYPE.get()).stream().map(RecipeHolder::value)
                .anyMatch(recipe -> (selectedSeed.isEmpty() || recipe.seed().test(selectedSeed))
                        && recipe.soil().test(stack))
                || AutoSoilDetector.isConventionallySupported(stack.getItem());
    }

    /**
     * The server only checks the growth definitions indexed under the item. The client check is
     * wider: any growth recipe seed, the common seeds tag, saplings, any ItemNameBlockItem, or a
     * conventionally supported tree seed.
     */
    private static boolean supportsSeed(final Inventory inventory, final RecipeManager manager, final ItemStack stack) {
        if (inventory.player.level() instanceof ServerLevel serverLevel) {
            return RecipeReloadCoordinator.current(serverLevel).indexes()
                    .growth(stack.getItem()).stream()
                    .anyMatch(definition -> definition.recipe().seed().test(stack));
        }
        return manager.getAllRecipesFor(ModRecipes.GROWTH_TYPE.get()).stream().map(RecipeHolder::value)
                .anyMatch(recipe -> recipe.seed().test(stack))
                || stack.is(COMMON_SEEDS)
                || stack.is(ItemTags.SAPLINGS)
                || stack.getItem() instanceof ItemNameBlockItem
                || AutoGrowthDetector.isConventionallySupportedTreeSeed(stack.getItem());
    }

    private void addOutputSlots(final int count) {
        for (int index = 0; index < count; index++) {
            final int slot = OUTPUT_START + index;
            // Output slots never accept items and allow pickup unless the planter is waxed.
            this.addSlot(new Slot(this.planterContainer, slot, 47 + index * 18, 239) {
                @Override
                public boolean mayPlace(final ItemStack stack) {
                    return false;
                }

                @Override
                public boolean mayPickup(final Player player) {
                    return !PlanterMenu.this.readOnly();
                }
            });
        }
    }

    private void addFilterModuleSlot() {
        // The filter module slot holds a single filter module and is locked while the planter is
        // waxed.
        this.addSlot(new Slot(this.planterContainer, FILTER_SLOT, 24, 83) {
            @Override
            public boolean mayPlace(final ItemStack stack) {
                return !PlanterMenu.this.readOnly() && stack.is(ModItems.FILTER_MODULE.get());
            }

            @Override
            public boolean mayPickup(final Player player) {
                return !PlanterMenu.this.readOnly();
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
    }

    private void addPlayerSlots(final Inventory inventory) {
        // The player grid shifts 32 pixels right when outputs are shown. For example, with
        // outputs, row 2 column 8 sits at (255, 275), and the hotbar is at y 297.
        final int startX = this.outputSlotCount() > 0 ? 111 : 79;
        final int startY = 107 + 132;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.addSlot(new Slot(inventory, column + row * 9 + 9, startX + column * 18, startY + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.addSlot(new Slot(inventory, column, startX + column * 18, startY + 58));
        }
    }

    /**
     * Used by the client constructor; throws if the block entity at the sent position is not a
     * planter.
     */
    private static PlanterBlockEntity requirePlanter(final Inventory inventory, final BlockPos position) {
        if (inventory.player.level().getBlockEntity(position) instanceof PlanterBlockEntity planter) {
            return planter;
        }
        throw new IllegalStateException("Missing planter at " + position);
    }

    /**
     * Holds no stacks of its own: getItem reads planter.collectState().inventory() on each call,
     * and writes go through updateInventory or setFilterModule.
     */
    private static final class PlanterContainer implements Container {
        private final PlanterBlockEntity planter;
        private final int size;

        private PlanterContainer(final PlanterBlockEntity planter, final int size) {
            this.planter = planter;
            this.size = size;
        }

        @Override
        public int getContainerSize() {
            return this.size;
        }

        @Override
        public boolean isEmpty() {
            for (int index = 0; index < this.size; index++) {
                if (!this.getItem(index).isEmpty()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public ItemStack getItem(final int slot) {
            final PlanterInventory inventory = this.planter.collectState().inventory();
            return switch (slot) {
                case 0 -> inventory.soil();
                case 1 -> inventory.seed();
                case 2 -> inventory.hoe();
                case 3 -> inventory.shears();
                case 4 -> inventory.fertilizer();
                case FILTER_SLOT -> inventory.filterModule();
                // Output indices past the stored list read as empty, since trailing empties are
                // not stored; for example, slot 8 with two stored outputs maps to index 2 and
                // returns EMPTY.
                default -> slot - OUTPUT_START < inventory.output().size()
                        ? inventory.output().get(slot - OUTPUT_START) : ItemStack.EMPTY;
            };
        }

        @Override
        public ItemStack removeItem(final int slot, final int amount) {
            // Shrinks the stack from getItem and writes it back with setItem, so the change
            // reaches the planter. For example, a count of 5 with amount 8 removes 5 and leaves
            // the slot empty; a non-positive amount removes nothing.
            final ItemStack current = this.getItem(slot);
            if (current.isEmpty() || amount <= 0) {
                return ItemStack.EMPTY;
            }
            final ItemStack removed = current.copyWithCount(Math.min(amount, current.getCount()));
            current.shrink(removed.getCount());
            this.setItem(slot, current);
            return removed;
        }

        @Override
        public ItemStack removeItemNoUpdate(final int slot) {
            final ItemStack current = this.getItem(slot);
            this.setItem(slot, ItemStack.EMPTY);
            return current;
        }

        @Override
        public void setItem(final int slot, final ItemStack stack) {
            // The filter slot has to be routed separately because set has no case for it, and its
            // default branch would compute output index -1.
            if (slot == FILTER_SLOT) {
                this.planter.setFilterModule(stack);
                return;
            }
            this.planter.updateInventory(inventory -> set(inventory, slot, stack));
        }

        @Override
        public void setChanged() {
            this.planter.setChanged();
        }

        @Override
        public boolean stillValid(final Player player) {
            // Always true, so only the menu's own stillValid decides validity.
            return true;
        }

        @Override
        public void clearContent() {
            // Writes an empty stack into every slot, including the filter module through
            // setFilterModule.
            for (int slot = 0; slot < this.size; slot++) {
                this.setItem(slot, ItemStack.EMPTY);
            }
        }

        private static PlanterInventory set(final PlanterInventory inventory, final int slot, final ItemStack stack) {
            return switch (slot) {
                // Soil and seed are clamped to one on write to match their slot cap; for example,
                // a stack of 3 is stored as a copy with count 1.
                case 0 -> inventory.withSoil(clampToOne(stack));
                case 1 -> inventory.withSeed(clampToOne(stack));
                case 2 -> inventory.withHoe(stack);
                case 3 -> inventory.withShears(stack);
                case 4 -> inventory.withFertilizer(stack);
                default -> {
                    // Pads the output list with empties up to the target index, stores a copy,
                    // then trims trailing empties. For example, with one stored output, writing
                    // slot 8 pads to three entries; clearing it later trims back to one.
                    final int outputIndex = slot - OUTPUT_START;
                    final List<ItemStack> output = new ArrayList<>(inventory.output());
                    while (output.size() <= outputIndex) {
                        output.add(ItemStack.EMPTY);
                    }
                    output.set(outputIndex, stack.copy());
                    // Trailing empty output slots are not stored.
                    while (!output.isEmpty() && output.getLast().isEmpty()) {
                        output.removeLast();
                    }
                    yield inventory.withOutput(output);
                }
            };
        }

        private static ItemStack clampToOne(final ItemStack stack) {
            if (stack.isEmpty()) {
                return ItemStack.EMPTY;
            }
            // Returns the same instance when the count is already 1, and a copy only when it has
            // to clamp.
            return stack.getCount() > 1 ? stack.copyWithCount(1) : stack;
        }
    }
}
