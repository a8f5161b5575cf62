/*
 * Builds LowDragLib2 screen trees for the planter menu, in a tabbed full layout or a fixed simple
 * layout, and for the filter module menu, then attaches each tree to its container menu through
 * the holder interface. Most elements take suppliers that read the menu's synced data or filter
 * snapshot, and the Dynamic* subclasses call them again on every screen tick to refresh text,
 * colour, progress and visibility. Filter edits go through mutateFilterModule, which first
 * replaces the local snapshot and then sends the validated filter to the server. The Overview
 * tab's input slots move their menu slots far off screen while another tab is selected. Player
 * inventory slots are looked up by index, starting right after the planter's output slots.
 */
package de.bridedor.tdplanter.ui;

import com.lowdragmc.lowdraglib2.core.mixins.accessor.SlotAccessor;
import com.lowdragmc.lowdraglib2.gui.holder.IModularUIHolderMenu;
import com.lowdragmc.lowdraglib2.gui.texture.ColorBorderTexture;
import com.lowdragmc.lowdraglib2.gui.texture.ColorRectTexture;
import com.lowdragmc.lowdraglib2.gui.texture.GuiTextureGroup;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ItemSlot;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ProgressBar;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Tab;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TabView;
import com.lowdragmc.lowdraglib2.gui.ui.event.HoverTooltips;
import com.lowdragmc.lowdraglib2.gui.ui.style.StylesheetManager;

import de.bridedor.tdplanter.domain.PlanterStatus;
import de.bridedor.tdplanter.domain.PlanterTier;
import de.bridedor.tdplanter.domain.filter.FilterEntry;
import de.bridedor.tdplanter.domain.filter.FilterMode;
import de.bridedor.tdplanter.domain.filter.PlanterFilter;
import de.bridedor.tdplanter.menu.FilterModuleMenu;
import de.bridedor.tdplanter.menu.PlanterMenu;
import de.bridedor.tdplanter.menu.PlanterMenuData;
import de.bridedor.tdplanter.network.FilterModuleMutationPayload;
import de.bridedor.tdplanter.network.ManualHarvestPayload;

import dev.vfyjxf.taffy.style.TaffyPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.network.PacketDistributor;

public final class PlanterModularUI {
    /**
     * Outer size of the full planter and filter screens; the simple planter uses SIMPLE_WIDTH by
     * SIMPLE_HEIGHT instead.
     */
    public static final int WIDTH = 360;
    public static final int HEIGHT = 300;
    public static final int FILTER_HEIGHT = 300;
    public static final int SIMPLE_WIDTH = 176;
    public static final int SIMPLE_HEIGHT = 190;
    public static final int FILTER_LIST_Y = 42;
    public static final int FILTER_LIST_HEIGHT = 82;
    private static final int HEADER_Y = 2;
    private static final int HEADER_HEIGHT = 16;
    private static final int FULL_HEADER_Y = 6;
    private static final int FULL_HEADER_HEIGHT = 22;
    private static final int TAB_HEADER_VISUAL_OVERFLOW = 8;
    private static final int HEADER_TAB_GAP = 6;
    private static final int TABS_Y = 42;
    private static final int TABS_X = 10;
    private static final int TABS_WIDTH = 340;
    private static final int PLANTER_TAB_HEIGHT = 166;
    private static final int TAB_HEADER_HEIGHT = 14;
    private static final int TAB_CONTENT_PADDING = 5;
    /**
     * Inner size of a tab page after removing padding and the tab header: 340 - 2*5 = 330 wide,
     * and 166 - 14 - 2*5 = 142 high.
     */
    private static final int TAB_CONTENT_WIDTH = TABS_WIDTH - TAB_CONTENT_PADDING * 2;
    private static final int TAB_CONTENT_HEIGHT = PLANTER_TAB_HEIGHT - TAB_HEADER_HEIGHT - TAB_CONTENT_PADDING * 2;
    private static final int SECTION_DIVIDER_HEIGHT = 1;
    private static final int BOTTOM_Y = 209;
    private static final int INVENTORY_PANEL_WIDTH = 176;
    private static final int INVENTORY_PANEL_HEIGHT = 82;
    private static final int OUTPUT_PANEL_WIDTH = 65;
    private static final int OUTPUT_PANEL_HEIGHT = 82;
    private static final int BOTTOM_PANEL_GAP = 4;
    private static final int PANEL_SLOT_INSET = 3;
    /**
     * The output panel, gap and inventory panel form one row 65 + 4 + 176 = 245 wide, centred in
     * 360, so the output panel starts at (360 - 245) / 2 = 57 and the inventory panel beside it at
     * 57 + 65 + 4 = 126.
     */
    private static final int BOTTOM_GROUP_WIDTH = OUTPUT_PANEL_WIDTH + BOTTOM_PANEL_GAP + INVENTORY_PANEL_WIDTH;
    private static final int OUTPUT_PANEL_X = (WIDTH - BOTTOM_GROUP_WIDTH) / 2;
    private static final int SIDE_INVENTORY_PANEL_X = OUTPUT_PANEL_X + OUTPUT_PANEL_WIDTH + BOTTOM_PANEL_GAP;
    /**
     * Used when there are no output slots: (360 - 176) / 2 = 92, with the first player slot 7
     * further in, at 99.
     */
    private static final int CENTERED_INVENTORY_PANEL_X = (WIDTH - INVENTORY_PANEL_WIDTH) / 2;
    private static final int CENTERED_PLAYER_SLOT_X = CENTERED_INVENTORY_PANEL_X + 7;
    private static final int PLAYER_SLOT_COUNT = 36;
    /**
     * The filter screen shows this many entry rows, and each page advances the entry index by the
     * same count.
     */
    private static final int FILTER_ENTRIES_PER_PAGE = 4;
    private static final int ENERGY_SEGMENT_COUNT = 12;
    /**
     * Bit 3 of the FLAGS data value, that is 8, marks the planter as waxed.
     */
    private static final int WAXED_FLAG = 1 << 3;
    /**
     * Colours are 0xAARRGGBB values, all with full alpha.
     */
    private static final int PANEL = 0xFF242321;
    private static final int PANEL_BORDER = 0xFF817768;
    private static final int RECESSED = 0xFF171B1D;
    private static final int TEXT = 0xFFE8DFD0;
    private static final int MUTED_TEXT = 0xFFB8B0A2;
    private static final int GREEN = 0xFF64A978;
    private static final int RED = 0xFFB9545B;
    private static final int BLUE = 0xFF536B9C;
    private static final int GOLD = 0xFF8B7651;
    private static final int WAX = 0xFFE8B84B;
    private static final int WARN = 0xFFFF6B6B;
    /**
     * Sprite sheet of 16 by 16 slot hints laid side by side; slotHintTexture picks a cell by
     * SlotHint ordinal.
     */
    private static final ResourceLocation SLOT_HINTS = ResourceLocation.fromNamespaceAndPath("tdplanter", "textures/gui/slot_hints.png");

    /**
     * The ordinal order sets which sprite column each hint uses, so reordering the constants
     * changes the images shown.
     */
    private enum SlotHint {
        SHEARS,
        HOE,
        SEED,
        FERTILIZER,
        SOIL,
        FILTER
    }

    private PlanterModularUI() {}

    /**
     * Simple planters get the fixed small layout and all others the tabbed layout.
     */
    public static void attach(PlanterMenu menu, Player player) {
        holder(menu).setModularUI(menu.isSimple() ? createSimplePlanter(menu, player) : createPlanter(menu, player));
    }

    public static void attach(FilterModuleMenu menu, Player player) { holder(menu).setModularUI(createFilterModule(menu, player)); }

    public static void mutateFilterModule(FilterModuleMenu menu, FilterMode mode, List<FilterEntry> entries) {
        // The filter is rebuilt and passed through validated(HARD_ENTRY_LIMIT) before use. Both the local
        // snapshot and the payload use this result, not the raw arguments.
        var next = new PlanterFilter(mode, entries).validated(FilterModuleMutationPayload.HARD_ENTRY_LIMIT);
        // The UI suppliers read filterSnapshot, so updating it here lets them show the change on
        // the next tick without waiting for the server.
        menu.acceptFilterSnapshot(next);
        PacketDistributor.sendToServer(new FilterModuleMutationPayload(menu.containerId, next.mode(), next.entries()));
    }

    /**
     * Lays out a header with the tier-coloured border, a TabView with Overview and Details pages,
     * an optional output panel and the player inventory under the tabs.
     */
    private static ModularUI createPlanter(PlanterMenu menu, Player player) {
        // The tier colour for the header border is read once here, so a later tier change does not
        // recolour it.
        var root = rootPanel(WIDTH, HEIGHT, 0xFF302D29, 0xFF17130F).setId("tdplanter_root");
        root.addChildren(
                panel(6, FULL_HEADER_Y, WIDTH - 12, FULL_HEADER_HEIGHT, 0xFF514B43, tierColor(menu)),
                dynamicLabel(() -> planterName(menu), 17, 12, 230, 12, () -> TEXT, true));
        var waxedBadge = dynamicLabel(
                () -> Component.translatable("screen.tdplanter.waxed_badge"),
                WIDTH - 106,
                12,
                98,
                12,
                () -> WAX,
                true,
                () -> waxed(menu));
        dynamicTooltip(waxedBadge, () -> Component.translatable("screen.tdplanter.waxed_hint"));
        root.addChild(waxedBadge);
        var tabs = new TabView();
        // Holds which tab is open; the overview slots read it as their visibility, and the lambdas
        // need a mutable holder they can capture.
        var overviewSelected = new AtomicBoolean(true);
        place(tabs, TABS_X, TABS_Y, TABS_WIDTH, PLANTER_TAB_HEIGHT);
        tabs.tabHeaderContainer(element -> element.style(style -> style.background(texture(0xFF3D3934, PANEL_BORDER))));
        tabs.tabContentContainer(element -> element.style(style -> style.background(texture(RECESSED, PANEL_BORDER))));
        var overviewTab = new Tab().setText(Component.translatable("tab.tdplanter.overview"));
        tabs.addTab(overviewTab, planterOverview(menu, overviewSelected::get));
        tabs.addTab(new Tab().setText(Component.translatable("tab.tdplanter.details")), planterDetails(menu));
        // On leaving the Overview tab, all overview menu slots are moved off screen at once, not
        // only when each slot element next ticks.
        tabs.setOnTabSelected(selected -> {
            boolean showOverview = selected == overviewTab;
            overviewSelected.set(showOverview);
            if (!showOverview) hideOverviewMenuSlots(menu);
        });
        root.addChild(tabs);

        // With outputs the inventory sits beside them at x 126, otherwise centred at x 92.
        int inventoryPanelX = menu.outputSlotCount() > 0 ? SIDE_INVENTORY_PANEL_X : CENTERED_INVENTORY_PANEL_X;
        if (menu.outputSlotCount() > 0) {
            root.addChild(panel(OUTPUT_PANEL_X, BOTTOM_Y, OUTPUT_PANEL_WIDTH, OUTPUT_PANEL_HEIGHT, PANEL, PANEL_BORDER));
            root.addChild(label(Component.translatable("screen.tdplanter.output"), OUTPUT_PANEL_X + 7, BOTTOM_Y + 16, 51, 10, TEXT, true));
            // Output slots are drawn in one row 18 apart, starting 7 inside the output panel at x
            // 64.
            for (int index = 0; index < menu.outputSlotCount(); index++) {
                root.addChild(slot(menu, menu.firstOutputSlot() + index, OUTPUT_PANEL_X + 7 + index * 18, BOTTOM_Y + 30, BLUE, false));
            }
        }
        root.addChild(panel(inventoryPanelX, BOTTOM_Y, INVENTORY_PANEL_WIDTH, INVENTORY_PANEL_HEIGHT, PANEL, PANEL_BORDER));
        // Player slots follow the output slots in menu order, so their first index is
        // firstOutputSlot plus outputSlotCount.
        addPlayerInventory(root, menu, menu.firstOutputSlot() + menu.outputSlotCount(), inventoryPanelX + 7, BOTTOM_Y + 3);
        return ModularUI.of(UI.of(root, StylesheetManager.INSTANCE.getStylesheetSafe(StylesheetManager.MODERN)), player);
    }

    /**
     * Fixed 176 by 190 layout with only the soil and seed inputs, outputs, a status line, a
     * progress bar and the player inventory.
     */
    private static ModularUI createSimplePlanter(PlanterMenu menu, Player player) {
        var root = rootPanel(SIMPLE_WIDTH, SIMPLE_HEIGHT, 0xFF302D29, 0xFF17130F).setId("tdplanter_simple_root");
        root.addChildren(
                panel(6, HEADER_Y, SIMPLE_WIDTH - 12, HEADER_HEIGHT, 0xFF514B43, 0xFF8A6A3A),
                label(Component.translatable("container.tdplanter.simple_planter"), 12, HEADER_Y + 4, 96, 12, TEXT, true));
        var waxedBadge = dynamicLabel(
                () -> Component.translatable("screen.tdplanter.waxed_badge"),
                110,
                HEADER_Y + 4,
                58,
                12,
                () -> WAX,
                true,
                () -> waxed(menu));
        dynamicTooltip(waxedBadge, () -> Component.translatable("screen.tdplanter.waxed_hint"));
        root.addChild(waxedBadge);
        root.addChild(panel(6, 22, 164, 46, PANEL, PANEL_BORDER));
        root.addChild(label(Component.translatable("screen.tdplanter.inputs"), 12, 26, 60, 10, TEXT, true));
        // Slot indices 0 and 1 are soil and seed; these slots are always visible since this layout
        // has no tabs.
        root.addChild(inputSlot(menu, 0, 12, 40, SlotHint.SOIL, "slot.tdplanter.soil", () -> true));
        root.addChild(inputSlot(menu, 1, 34, 40, SlotHint.SEED, "slot.tdplanter.seed", () -> true));
        root.addChild(label(Component.translatable("screen.tdplanter.output"), 106, 26, 60, 10, TEXT, true));
        for (int index = 0; index < menu.outputSlotCount(); index++) {
            root.addChild(slot(menu, menu.firstOutputSlot() + index, 124 + index * 18, 40, BLUE, false));
        }
        var status = dynamicLabel(() -> status(menu), 12, 72, 152, 12, () -> statusColor(menu), true);
        dynamicTooltip(status, () -> status(menu));
        root.addChild(status);
        // The percentage text of the bar stays hidden; the exact numbers come from its tooltip.
        var work = new DynamicProgressBar(() -> workRatio(menu), () -> true);
        place(work, 12, 88, 152, 12);
        work.barContainer(element -> element.style(style -> style.background(new ColorRectTexture(0xFF101214))));
        work.bar(element -> element.style(style -> style.background(new ColorRectTexture(GOLD))));
        work.label.setVisible(false);
        dynamicTooltip(work, () -> workProgress(menu));
        root.addChild(work);
        // Inventory panel starts at y 104 with slots 3 below it; the panel is as wide as the
        // screen, so it starts at x 0.
        root.addChild(panel(0, 104, INVENTORY_PANEL_WIDTH, INVENTORY_PANEL_HEIGHT, PANEL, PANEL_BORDER));
        addPlayerInventory(root, menu, menu.firstOutputSlot() + menu.outputSlotCount(), 7, 107);
        return ModularUI.of(UI.of(root, StylesheetManager.INSTANCE.getStylesheetSafe(StylesheetManager.MODERN)), player);
    }

    /**
     * Builds the Overview page: status line, input slots around the seed slot, module states, work
     * progress, energy gauge and the manual harvest button.
     */
    private static UIElement planterOverview(PlanterMenu menu, BooleanSupplier overviewSelected) {
        var content = new UIElement();
        content.layout(layout -> layout.width(TAB_CONTENT_WIDTH).height(TAB_CONTENT_HEIGHT));
        var status = dynamicLabel(() -> status(menu), 8, 2, TAB_CONTENT_WIDTH - 16, 12, () -> statusColor(menu), true);
        dynamicTooltip(status, () -> status(menu));
        content.addChild(status);
        content.addChildren(
                panel(4, 18, 190, 102, PANEL, PANEL_BORDER),
                panel(202, 18, 124, 102, PANEL, PANEL_BORDER));
        content.addChild(label(Component.translatable("screen.tdplanter.inputs"), 10, 23, 72, 10, TEXT, true));
        // FILTER_SLOT holds the filter module. Its tooltip stacks the static slot name, the filter
        // summary and the waxed hint.
        var filterSlot = hintedSlot(menu, PlanterMenu.FILTER_SLOT, 12, 55, filterAccent(menu), SlotHint.FILTER, Component.translatable("slot.tdplanter.filter_module"), overviewSelected);
        dynamicTooltip(filterSlot, () -> filterSummary(menu));
        dynamicTooltip(filterSlot, () -> waxedHint(menu));
        content.addChild(filterSlot);
        // Shears sit above the seed slot, hoe to its left, fertilizer to its right and soil below
        // it, all 28 apart.
        content.addChild(inputSlot(menu, 3, 94, 27, SlotHint.SHEARS, "slot.tdplanter.shears", overviewSelected));
        content.addChild(inputSlot(menu, 2, 66, 55, SlotHint.HOE, "slot.tdplanter.hoe", overviewSelected));
        content.addChild(inputSlot(menu, 1, 94, 55, SlotHint.SEED, "slot.tdplanter.seed", overviewSelected));
        content.addChild(inputSlot(menu, 4, 122, 55, SlotHint.FERTILIZER, "slot.tdplanter.fertilizer", overviewSelected));
        content.addChild(inputSlot(menu, 0, 94, 83, SlotHint.SOIL, "slot.tdplanter.soil", overviewSelected));
        // Shown only while the filter slot holds an item, in WARN red for an empty whitelist and
        // green otherwise.
        content.addChild(dynamicLabel(() -> filterSummary(menu), 12, 77, 48, 10, () -> emptyWhitelist(menu) ? WARN : GREEN, false, () -> menu.getSlot(PlanterMenu.FILTER_SLOT).hasItem()));

        content.addChild(label(Component.translatable("screen.tdplanter.modules"), 210, 25, 108, 10, TEXT, true));
        // FLAGS bits used here: 2 hood, 4 lamp, 1 hopper; the hopper line is hidden unless its bit
        // is set.
        var hood = dynamicLabel(() -> moduleState(menu, "module.tdplanter.hood", 2), 210, 41, 108, 12, () -> installed(menu, 2) ? GREEN : MUTED_TEXT, false);
        dynamicTooltip(hood, () -> moduleState(menu, "module.tdplanter.hood", 2));
        content.addChild(hood);
        var lamp = dynamicLabel(() -> moduleState(menu, "module.tdplanter.lamp", 4), 210, 57, 108, 12, () -> installed(menu, 4) ? 0xFFD47BFF : MUTED_TEXT, false);
        dynamicTooltip(lamp, () -> moduleState(menu, "module.tdplanter.lamp", 4));
        content.addChild(lamp);
        var hopper = dynamicLabel(() -> moduleState(menu, "module.tdplanter.hopper", 1), 210, 73, 108, 12, () -> GOLD, false, () -> installed(menu, 1));
        dynamicTooltip(hopper, () -> moduleState(menu, "module.tdplanter.hopper", 1));
        content.addChild(hopper);
        content.addChild(dynamicLabel(() -> compactWorkProgress(menu), 8, 122, 186, 10, () -> TEXT, true));
        var work = new DynamicProgressBar(() -> workRatio(menu), () -> true);
        place(work, 8, 134, 186, 8);
        work.barContainer(element -> element.style(style -> style.background(new ColorRectTexture(0xFF101214))));
        work.bar(element -> element.style(style -> style.background(new ColorRectTexture(GOLD))));
        work.label.setVisible(false);
        dynamicTooltip(work, () -> workProgress(menu));
        content.addChild(work);
        // The FE caption and the energy gauge only show while flag bit 4 is set.
        content.addChild(dynamicLabel(() -> Component.literal("FE"), 210, 122, 108, 10, () -> 0xFFD47BFF, true, () -> installed(menu, 4)));
        var energy = new DynamicEnergyGauge(() -> energyRatio(menu), () -> installed(menu, 4), 116, 8);
        place(energy, 206, 134, 116, 8);
        // The tooltip gives raw stored energy and capacity from the synced data.
        dynamicTooltip(energy, () -> Component.translatable("screen.tdplanter.energy",
                menu.data().get(PlanterMenuData.ENERGY),
                menu.data().get(PlanterMenuData.ENERGY_CAPACITY)));
        content.addChild(energy);

        // Hidden while the hopper flag is set, and clickable only when not waxed and no hopper is
        // installed.
        var harvest = new DynamicButton(() -> !installed(menu, 1), () -> !waxed(menu) && !installed(menu, 1));
        harvest.setText(Component.translatable("button.tdplanter.harvest"));
        harvest.setOnClick(event -> {
            // The click repeats the read-only and hopper checks, so no payload is sent from a
            // read-only menu or while the hopper flag is set.
            if (!menu.readOnly() && !installed(menu, 1))
                PacketDistributor.sendToServer(new ManualHarvestPayload(menu.planterPosition(), menu.containerId));
        });
        place(harvest, 210, 94, 108, 18);
        dynamicTooltip(harvest, () -> waxedHint(menu));
        content.addChild(harvest);

        // Shown only while a filter module is in FILTER_SLOT and its snapshot is a whitelist with no
        // entries.
        content.addChild(dynamicLabel(() -> Component.translatable("screen.tdplanter.empty_whitelist"), 12, 108, 176, 10, () -> WARN, false, () -> menu.getSlot(PlanterMenu.FILTER_SLOT).hasItem() && emptyWhitelist(menu)));
        return content;
    }

    /**
     * Builds the Details page with growth factors in the left column and yield factors plus work
     * timing in the right one.
     */
    private static UIElement planterDetails(PlanterMenu menu) {
        var details = new UIElement();
        details.layout(layout -> layout.width(TAB_CONTENT_WIDTH).height(TAB_CONTENT_HEIGHT));
        details.addChildren(
                panel(10, 6, 150, 130, PANEL, PANEL_BORDER),
                panel(170, 6, 150, 130, PANEL, PANEL_BORDER));
        details.addChildren(
                factorHeading(menu, "screen.tdplanter.growth_speed", PlanterMenuData.EFFECTIVE_GROWTH_FACTOR_MILLI, 18, 14, GREEN),
                modifierLabel(menu, "screen.tdplanter.modifier.tier", PlanterMenuData.TIER_GROWTH_FACTOR_MILLI, () -> true, 18, 34),
                modifierLabel(menu, "screen.tdplanter.modifier.soil", PlanterMenuData.SOIL_FACTOR_MILLI, () -> true, 18, 51),
                modifierLabel(menu, "screen.tdplanter.modifier.hoe", PlanterMenuData.HOE_GROWTH_FACTOR_MILLI, () -> menu.getSlot(2).hasItem(), 18, 68),
                modifierLabel(menu, "screen.tdplanter.modifier.hood", PlanterMenuData.HOOD_GROWTH_FACTOR_MILLI, () -> installed(menu, 2), 18, 85),
                modifierLabel(menu, "screen.tdplanter.modifier.lamp", PlanterMenuData.LAMP_GROWTH_FACTOR_MILLI, () -> installed(menu, 16), 18, 102),
                factorHeading(menu, "screen.tdplanter.yield", PlanterMenuData.EFFECTIVE_YIELD_FACTOR_MILLI, 178, 14, GOLD),
                modifierLabel(menu, "screen.tdplanter.modifier.tier", PlanterMenuData.TIER_YIELD_FACTOR_MILLI, () -> true, 178, 34),
                modifierLabel(menu, "screen.tdplanter.modifier.soil", PlanterMenuData.SOIL_YIELD_FACTOR_MILLI, () -> menu.getSlot(0).hasItem(), 178, 51),
                modifierLabel(menu, "screen.tdplanter.modifier.fertilizer", PlanterMenuData.FERTILIZER_YIELD_FACTOR_MILLI, () -> menu.getSlot(4).hasItem(), 178, 68),
                dynamicLabel(() -> workProgress(menu), 178, 85, 134, 12, () -> MUTED_TEXT, false),
                dynamicLabel(() -> workPerTick(menu), 178, 102, 134, 12, () -> TEXT, false),
                dynamicLabel(() -> cycleTime(menu), 178, 119, 134, 12, () -> MUTED_TEXT, false));
        return details;
    }

    /**
     * Heading with the combined factor, for example 1250 shown as "1.25x".
     */
    private static DynamicLabel factorHeading(PlanterMenu menu, String translationKey, int factorIndex, int x, int y, int color) {
        return dynamicLabel(() -> Component.translatable(translationKey, factor(menu, factorIndex)), x, y, 126, 12, () -> color, true);
    }

    /**
     * Chooses the active or inactive text key and TEXT or MUTED_TEXT colour from the same
     * condition on each tick.
     */
    private static DynamicLabel modifierLabel(
            PlanterMenu menu, String nameKey, int factorIndex, BooleanSupplier active, int x, int y) {
        return dynamicLabel(() -> Component.translatable(
                active.getAsBoolean() ? "screen.tdplanter.modifier.active" : "screen.tdplanter.modifier.inactive",
                Component.translatable(nameKey), modifier(menu, factorIndex)),
                x, y, 126, 10, () -> active.getAsBoolean() ? TEXT : MUTED_TEXT, false);
    }

    /**
     * Factor values are thousandths; 1250 becomes "1.25x".
     */
    private static String factor(PlanterMenu menu, int factorIndex) {
        return String.format(Locale.ROOT, "%.2fx",
                menu.data().get(factorIndex) / 1000.0);
    }

    /**
     * Shows the change from 1000 as a signed percent: 1250 gives 25.0, which is within 0.05 of a
     * whole number and prints "+25%", while 1125 gives 12.5 and prints "+12.5%".
     */
    private static String modifier(PlanterMenu menu, int factorIndex) {
        double percent = (menu.data().get(factorIndex) - 1000)
                / 10.0;
        return Math.abs(percent - Math.rint(percent)) < 0.05
                ? String.format(Locale.ROOT, "%+.0f%%", percent)
                : String.format(Locale.ROOT, "%+.1f%%", percent);
    }

    /**
     * WORK_MILLI is the work done and REQUIRED_WORK_MILLI the work required. A required value of
     * zero or less yields 0 instead of dividing by zero. For example, 250 of 1000 gives 0.25.
     */
    private static float workRatio(PlanterMenu menu) {
        int required = menu.data().get(PlanterMenuData.REQUIRED_WORK_MILLI);
        // The ratio is clamped to 0..1, so 1200 of 1000 still shows a full bar.
        return required <= 0 ? 0F : Math.clamp(menu.data().get(PlanterMenuData.WORK_MILLI) / (float) required, 0F, 1F);
    }

    /**
     * Work values are thousandths shown with one decimal, for example 2500 and 10000 become "2.5"
     * and "10.0".
     */
    private static Component workProgress(PlanterMenu menu) {
        return Component.translatable("screen.tdplanter.work_progress",
                formatOneDecimal(menu.data().get(PlanterMenuData.WORK_MILLI) / 1000.0),
                formatOneDecimal(menu.data().get(PlanterMenuData.REQUIRED_WORK_MILLI) / 1000.0));
    }

    /**
     * Same values as workProgress but shortened by formatCompactWork for the narrow overview line.
     */
    private static Component compactWorkProgress(PlanterMenu menu) {
        return Component.translatable("screen.tdplanter.work_progress_compact",
                formatCompactWork(menu.data().get(PlanterMenuData.WORK_MILLI) / 1000.0),
                formatCompactWork(menu.data().get(PlanterMenuData.REQUIRED_WORK_MILLI) / 1000.0));
    }

    /**
     * BASE_WORK_PER_TICK_MILLI is the base work per tick and WORK_PER_TICK_MILLI the total, both in
     * thousandths. The middle figure is their difference. For example, 1500 and 2100 give "1.50", "+0.60" and "2.10".
     */
    private static Component workPerTick(PlanterMenu menu) {
        double base = menu.data().get(PlanterMenuData.BASE_WORK_PER_TICK_MILLI) / 1000.0;
        double total = menu.data().get(PlanterMenuData.WORK_PER_TICK_MILLI) / 1000.0;
        return Component.translatable("screen.tdplanter.work_per_tick",
                formatTwoDecimals(base), formatSignedTwoDecimals(total - base), formatTwoDecimals(total));
    }

    /**
     * Estimates one cycle as required work divided by work per tick, then by 20 ticks per second,
     * rounded up; with either value zero or negative it shows "--:--".
     */
    private static Component cycleTime(PlanterMenu menu) {
        double required = menu.data().get(PlanterMenuData.REQUIRED_WORK_MILLI) / 1000.0;
        double perTick = menu.data().get(PlanterMenuData.WORK_PER_TICK_MILLI) / 1000.0;
        if (required <= 0.0D || perTick <= 0.0D)
            return Component.translatable("screen.tdplanter.cycle_time", "--:--");
        // For example 100 required at 2 per tick is 50 ticks, 2.5 seconds, rounded up to 3 and
        // shown as "00:03"; very fast rates still show at least "00:01".
        long seconds = Math.max(1L, (long) Math.ceil(required / perTick / 20.0D));
        return Component.translatable("screen.tdplanter.cycle_time",
                String.format(Locale.ROOT, "%02d:%02d", seconds / 60L, seconds % 60L));
    }

    private static String formatTwoDecimals(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String formatSignedTwoDecimals(double value) {
        return String.format(Locale.ROOT, "%+.2f", value);
    }

    /**
     * 1,500,000 becomes "1.5M", 1,500 becomes "1.5k" and values under 1,000 are shown as a whole
     * number, for example 12.345 as "12".
     */
    private static String formatCompactWork(double value) {
        if (value >= 1_000_000.0D) return String.format(Locale.ROOT, "%.1fM", value / 1_000_000.0D);
        if (value >= 1_000.0D) return String.format(Locale.ROOT, "%.1fk", value / 1_000.0D);
        return String.format(Locale.ROOT, "%.0f", value);
    }

    private static String formatOneDecimal(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }
    /**
     * Builds the filter editor: mode buttons, four entry rows with remove buttons, paging, a reset
     * button and the player inventory.
     */
    private static ModularUI createFilterModule(FilterModuleMenu menu, Player player) {
        // Page position belongs to this UI tree only, starting at page 0 each time the screen is
        // built.
        var page = new FilterPageState();
        var root = rootPanel(WIDTH, HEIGHT, 0xFF302D29, 0xFF17130F).setId("tdplanter_filter_root");
        root.addChildren(
                panel(6, HEADER_Y, WIDTH - 12, HEADER_HEIGHT, 0xFF514B43, GREEN),
                label(Component.translatable("container.tdplanter.filter_module"), 17, 6, 326, 12, TEXT, true));
        var whitelist = modeButton(menu, FilterMode.WHITELIST);
        whitelist.setText(Component.translatable("filter.tdplanter.whitelist"));
        place(whitelist, 12, 22, 144, 16);
        root.addChild(whitelist);
        var blacklist = modeButton(menu, FilterMode.BLACKLIST);
        blacklist.setText(Component.translatable("filter.tdplanter.blacklist"));
        place(blacklist, 164, 22, 144, 16);
        root.addChild(blacklist);
        root.addChild(panel(12, FILTER_LIST_Y, WIDTH - 24, FILTER_LIST_HEIGHT, RECESSED, PANEL_BORDER));
        root.addChild(label(Component.translatable("screen.tdplanter.filter_module.help"), 20, 46, 320, 10, MUTED_TEXT, false));
        // Rows sit 11 apart, at y 58, 69, 80 and 91.
        for (int row = 0; row < FILTER_ENTRIES_PER_PAGE; row++) {
            // Copied into a final local so each row's lambdas capture their own row number.
            final int currentRow = row;
            root.addChild(dynamicLabel(() -> page.entryLabel(menu, currentRow), 20, 58 + row * 11, 298, 10, () -> TEXT, false));
            // The remove button is shown and clickable only when its row has an entry on the
            // current page.
            var remove = new DynamicButton(() -> page.hasEntry(menu, currentRow), () -> page.hasEntry(menu, currentRow));
            remove.setText(Component.literal("×"));
            remove.setOnClick(event -> page.remove(menu, currentRow));
            place(remove, 328, 57 + row * 11, 18, 10);
            root.addChild(remove);
        }
        root.addChild(dynamicLabel(() -> Component.translatable("screen.tdplanter.empty_whitelist"), 12, 126, 336, 10, () -> WARN, false, () -> emptyWhitelist(menu.filterSnapshot())));
        // Reads page.value directly; the page label and row suppliers call clamp, which keeps it
        // in range.
        var previous = new DynamicButton(() -> true, () -> page.value > 0);
        previous.setText(Component.literal("<"));
        previous.setOnClick(event -> page.previous(menu));
        place(previous, 12, 138, 24, 16);
        root.addChild(previous);
        var next = new DynamicButton(() -> true, () -> page.value + 1 < page.pageCount(menu));
        next.setText(Component.literal(">"));
        next.setOnClick(event -> page.next(menu));
        place(next, 40, 138, 24, 16);
        root.addChild(next);
        // Shows the page as 1-based, for example "2" of "3" for the second of three pages.
        root.addChild(dynamicLabel(() -> Component.translatable("screen.tdplanter.filter_module.page", page.clamp(menu) + 1, page.pageCount(menu)), 70, 141, 90, 10, () -> MUTED_TEXT, false));
        var reset = new DynamicButton(() -> true, () -> !menu.filterSnapshot().entries().isEmpty());
        reset.setText(Component.translatable("button.tdplanter.reset_filter"));
        // Keeps the current mode, clears all entries and returns to the first page.
        reset.setOnClick(event -> { mutateFilterModule(menu, menu.filterSnapshot().mode(), List.of()); page.value = 0; });
        place(reset, 260, 138, 88, 16);
        root.addChild(reset);
        root.addChild(panel(CENTERED_INVENTORY_PANEL_X, BOTTOM_Y, INVENTORY_PANEL_WIDTH, INVENTORY_PANEL_HEIGHT, PANEL, PANEL_BORDER));
        // The filter menu's player slots start at index 0.
        addPlayerInventory(root, menu, 0, CENTERED_PLAYER_SLOT_X, BOTTOM_Y + 3);
        return ModularUI.of(UI.of(root, StylesheetManager.INSTANCE.getStylesheetSafe(StylesheetManager.MODERN)), player);
    }

    /**
     * A mode button is inactive while its mode is already selected; clicking it keeps the current
     * entries and changes only the mode.
     */
    private static DynamicButton modeButton(FilterModuleMenu menu, FilterMode mode) {
        var button = new DynamicButton(() -> true, () -> menu.filterSnapshot().mode() != mode);
        button.setOnClick(event -> mutateFilterModule(menu, mode, menu.filterSnapshot().entries()));
        // The tooltip key comes from the lower-case mode name, so WHITELIST uses
        // "filter.tdplanter.whitelist".
        button.style(style -> style.tooltips(Component.translatable("screen.tdplanter.filter_mode", Component.translatable("filter.tdplanter." + mode.name().toLowerCase(Locale.ROOT)))));
        return button;
    }

    /**
     * Adds 27 main inventory slots in three rows of nine, indices start to start + 26, then the
     * nine hotbar slots start + 27 to start + 35, placed 58 below the top, which leaves 4 more
     * space than the 54 the rows take up.
     */
    private static void addPlayerInventory(UIElement root, AbstractContainerMenu menu, int start, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                int index = start + row * 9 + column;
                root.addChild(slot(menu, index, x + column * 18, y + row * 18, 0xFF777A78, true));
            }
        }
        for (int column = 0; column < 9; column++) {
            root.addChild(slot(menu, start + 27 + column, x + column * 18, y + 58, 0xFF777A78, true));
        }
    }

    /**
     * Plain slot without tab handling; playerSlot marks it as part of the player inventory, and
     * every slot accepts quick moves.
     */
    private static ItemSlot slot(AbstractContainerMenu menu, int index, int x, int y, int accent, boolean playerSlot) {
        var slot = new ItemSlot(menu.getSlot(index));
        place(slot, x, y, 18, 18);
        slot.style(style -> style.background(texture(0xFF252A2C, accent)));
        slot.slotStyle(style -> style.isPlayerSlot(playerSlot).acceptQuickMove(true));
        return slot;
    }

    /**
     * Input slots use the red accent and add the waxed hint to their fixed tooltip.
     */
    private static ItemSlot inputSlot(PlanterMenu menu, int index, int x, int y, SlotHint hint, String tooltipKey, BooleanSupplier visible) {
        var slot = hintedSlot(menu, index, x, y, RED, hint, Component.translatable(tooltipKey), visible);
        dynamicTooltip(slot, () -> waxedHint(menu));
        return slot;
    }

    /**
     * Wraps the menu slot in a TabbedItemSlot so it follows the given visibility; the hint sprite
     * is drawn only while the slot is empty.
     */
    private static ItemSlot hintedSlot(AbstractContainerMenu menu, int index, int x, int y, int accent, SlotHint hint, Component tooltip, BooleanSupplier visible) {
        var slot = new TabbedItemSlot(menu.getSlot(index), visible);
        place(slot, x, y, 18, 18);
        slot.style(style -> style.background(texture(0xFF252A2C, accent)));
        slot.slotStyle(style -> style.isPlayerSlot(false).acceptQuickMove(true));
        slot.addEventListener("hoverTooltips", event -> event.hoverTooltips = appendTooltips(event.hoverTooltips, tooltip));
        slot.slotStyle(style -> style.slotOverlay(slotHintTexture(hint)).showSlotOverlayOnlyEmpty(true));
        return slot;
    }

    private static IGuiTexture slotHintTexture(SlotHint hint) {
        // The sprite x offset is ordinal times 16, so SOIL, ordinal 4, reads the cell at x 64.
        return SpriteTexture.of(SLOT_HINTS).setSprite(hint.ordinal() * 16, 0, 16, 16);
    }

    private static UIElement panel(int x, int y, int width, int height, int fill, int border) {
        var panel = new UIElement();
        place(panel, x, y, width, height);
        panel.style(style -> style.background(texture(fill, border)));
        return panel;
    }

    /**
     * The root is positioned relatively, and every child added through place is absolute within
     * it.
     */
    private static UIElement rootPanel(int width, int height, int fill, int border) {
        var panel = new UIElement();
        panel.layout(layout -> layout.positionType(TaffyPosition.RELATIVE).width(width).height(height));
        panel.style(style -> style.background(texture(fill, border)));
        return panel;
    }

    private static Label label(Component text, int x, int y, int width, int height, int color, boolean shadow) {
        var label = new Label();
        label.setText(text);
        label.textStyle(style -> style.textColor(color).textShadow(shadow));
        place(label, x, y, width, height);
        return label;
    }

    private static DynamicLabel dynamicLabel(Supplier<Component> text, int x, int y, int width, int height, IntSupplier color, boolean shadow) {
        return dynamicLabel(text, x, y, width, height, color, shadow, () -> true);
    }

    private static DynamicLabel dynamicLabel(Supplier<Component> text, int x, int y, int width, int height, IntSupplier color, boolean shadow, BooleanSupplier visible) {
        var label = new DynamicLabel(text, color, shadow, visible);
        place(label, x, y, width, height);
        return label;
    }

    /**
     * Each call adds another listener, so one element can stack several tooltip lines; an empty
     * text, as waxedHint returns when not waxed, adds nothing.
     */
    private static void dynamicTooltip(UIElement element, Supplier<Component> tooltip) {
        element.addEventListener("hoverTooltips", event -> {
            var text = tooltip.get();
            if (!text.getString().isEmpty()) event.hoverTooltips = appendTooltips(event.hoverTooltips, text);
        });
    }

    private static HoverTooltips appendTooltips(HoverTooltips current, Component... tooltips) {
        // A null tooltip list from earlier listeners is replaced by an empty one before appending.
        return (current == null ? HoverTooltips.empty() : current).append(tooltips);
    }

    private static void place(UIElement element, int x, int y, int width, int height) {
        element.layout(layout -> layout.positionType(TaffyPosition.ABSOLUTE).left(x).top(y).width(width).height(height));
    }

    private static IGuiTexture texture(int fill, int border) {
        // Draws a solid fill with a 1-wide border in the second colour.
        return GuiTextureGroup.of(new ColorRectTexture(fill), new ColorBorderTexture(1, border));
    }

    private static IModularUIHolderMenu holder(AbstractContainerMenu menu) {
        // The menu must implement IModularUIHolderMenu, otherwise this cast throws
        // ClassCastException.
        return (IModularUIHolderMenu) menu;
    }

    private static void hideOverviewMenuSlots(PlanterMenu menu) {
        // Moves the input slots owned by the Overview tab off screen while another tab is shown.
        for (int index = 0; index <= PlanterMenu.FILTER_SLOT; index++) {
            // Covers indices 0 up to and including FILTER_SLOT; slots that are not SlotAccessor
            // instances keep their position.
            if (menu.getSlot(index) instanceof SlotAccessor accessor) {
                accessor.setX(TabbedItemSlot.HIDDEN_SLOT_POSITION);
                accessor.setY(TabbedItemSlot.HIDDEN_SLOT_POSITION);
            }
        }
    }

    /**
     * Called once while the overview is built, so the filter slot's border keeps the mode colour
     * of that moment.
     */
    private static int filterAccent(PlanterMenu menu) {
        return menu.filterSnapshot().mode() == FilterMode.WHITELIST ? GREEN : RED;
    }

    /**
     * FLAGS is a bit mask of module flags. The overview reads 1 for the hopper, 2 for the hood, 4
     * for the lamp, and WAXED_FLAG (8) for waxed.
     */
    private static boolean installed(PlanterMenu menu, int flag) {
        return (menu.data().get(PlanterMenuData.FLAGS) & flag) != 0;
    }

    private static boolean waxed(PlanterMenu menu) { return installed(menu, WAXED_FLAG); }

    /**
     * Returns an empty component when not waxed, which dynamicTooltip skips.
     */
    private static Component waxedHint(PlanterMenu menu) {
        return waxed(menu) ? Component.translatable("screen.tdplanter.waxed_hint") : Component.empty();
    }

    private static boolean emptyWhitelist(PlanterMenu menu) { return emptyWhitelist(menu.filterSnapshot()); }

    /**
     * True only for a whitelist with no entries; an empty blacklist returns false.
     */
    private static boolean emptyWhitelist(PlanterFilter filter) {
        return filter.mode() == FilterMode.WHITELIST && filter.entries().isEmpty();
    }

    private static Component moduleState(PlanterMenu menu, String moduleKey, int flag) {
        return Component.translatable("screen.tdplanter.module_state",
                Component.translatable(moduleKey),
                Component.translatable(installed(menu, flag) ? "screen.tdplanter.installed" : "screen.tdplanter.not_installed"));
    }

    /**
     * Shows "not installed" while the filter slot is empty, otherwise the snapshot's mode name.
     */
    private static Component filterSummary(PlanterMenu menu) {
        if (!menu.getSlot(PlanterMenu.FILTER_SLOT).hasItem()) return Component.translatable("screen.tdplanter.not_installed");
        return Component.translatable("filter.tdplanter." + menu.filterSnapshot().mode().name().toLowerCase(Locale.ROOT));
    }

    private static Component status(PlanterMenu menu) {
        // The synced ordinal is clamped into the enum range, so -1 maps to the first status and a
        // value too large to the last.
        int ordinal = Math.clamp(menu.data().get(PlanterMenuData.STATUS), 0, PlanterStatus.values().length - 1);
        return Component.literal("● ").append(Component.translatable(PlanterStatus.values()[ordinal].translationKey()));
    }

    /**
     * The TIER ordinal is clamped the same way as the status ordinal.
     */
    private static Component planterName(PlanterMenu menu) {
        int ordinal = Math.clamp(menu.data().get(PlanterMenuData.TIER), 0, PlanterTier.values().length - 1);
        return Component.translatable("container.tdplanter.planter_tiered", Component.translatable(PlanterTier.values()[ordinal].translationKey()));
    }

    /**
     * READY states green, GROWING yellow, UNCONFIGURED grey and any other status WARN red.
     */
    private static int statusColor(PlanterMenu menu) {
        int ordinal = Math.clamp(menu.data().get(PlanterMenuData.STATUS), 0, PlanterStatus.values().length - 1);
        return switch (PlanterStatus.values()[ordinal]) {
            case READY, READY_TO_HARVEST -> 0xFF79D886;
            case GROWING -> 0xFFFFCA55;
            case UNCONFIGURED -> 0xFFB0BAC4;
            default -> WARN;
        };
    }

    private static float energyRatio(PlanterMenu menu) {
        // Negative values count as 0 and zero capacity gives 0; for example 2500 of 10000 gives
        // 0.25.
        int energy = Math.max(0, menu.data().get(PlanterMenuData.ENERGY));
        int capacity = Math.max(0, menu.data().get(PlanterMenuData.ENERGY_CAPACITY));
        return capacity == 0 ? 0F : Math.clamp(energy / (float) capacity, 0F, 1F);
    }

    private static int tierColor(PlanterMenu menu) {
        // Uses the raw TIER value without clamping; any value other than 1, 2 or 3 gets the light
        // grey default.
        return switch (menu.data().get(PlanterMenuData.TIER)) {
            case 1 -> 0xFFD33A32;
            case 2 -> 0xFF3279D3;
            case 3 -> 0xFF8C42D3;
            default -> 0xFFE5E8EC;
        };
    }

    private static Component entryLabel(FilterEntry entry) {
        // Guards null before the pattern switch, which would otherwise throw for a null value.
        if (entry == null) return Component.empty();
        // The switch has no default, so it compiles only while these three cases cover every
        // FilterEntry; tags are marked "#" and groups "@".
        return switch (entry) {
            case FilterEntry.ItemEntry item -> Component.literal("• " + item.itemId());
            case FilterEntry.TagEntry tag -> Component.literal("• #" + tag.tagId());
            case FilterEntry.GroupEntry group -> Component.literal("• @" + group.group());
        };
    }

    /**
     * Holds the zero-based current page; clamp writes the bounded value back, so later reads see
     * it in range.
     */
    private static final class FilterPageState {
        private int value;

        private int clamp(FilterModuleMenu menu) {
            // For example page 3 with 9 entries, where pageCount is 3, becomes page 2.
            value = Math.clamp(value, 0, pageCount(menu) - 1);
            return value;
        }

        private int pageCount(FilterModuleMenu menu) {
            // Ceiling division with at least one page: 0 or 4 entries give 1 page, 5 entries give
            // 2.
            return Math.max(1, (menu.filterSnapshot().entries().size() + FILTER_ENTRIES_PER_PAGE - 1) / FILTER_ENTRIES_PER_PAGE);
        }

        private boolean hasEntry(FilterModuleMenu menu, int row) {
            // For example page 1, row 2 points at entry 1 * 4 + 2 = 6.
            int index = clamp(menu) * FILTER_ENTRIES_PER_PAGE + row;
            return index < menu.filterSnapshot().entries().size();
        }

        private Component entryLabel(FilterModuleMenu menu, int row) {
            int index = clamp(menu) * FILTER_ENTRIES_PER_PAGE + row;
            var entries = menu.filterSnapshot().entries();
            // With no entries, only the first row shows the empty placeholder and the other rows
            // stay blank.
            if (entries.isEmpty() && row == 0) return Component.translatable("screen.tdplanter.filter_module.empty");
            return index < entries.size() ? PlanterModularUI.entryLabel(entries.get(index)) : Component.empty();
        }

        private void previous(FilterModuleMenu menu) { value = Math.max(0, clamp(menu) - 1); }
        private void next(FilterModuleMenu menu) { value = Math.min(pageCount(menu) - 1, clamp(menu) + 1); }

        /**
         * Removes the entry shown in the given row; a row past the end does nothing.
         */
        private void remove(FilterModuleMenu menu, int row) {
            int index = clamp(menu) * FILTER_ENTRIES_PER_PAGE + row;
            var entries = new ArrayList<>(menu.filterSnapshot().entries());
            if (index >= entries.size()) return;
            entries.remove(index);
            mutateFilterModule(menu, menu.filterSnapshot().mode(), entries);
            // mutateFilterModule has already replaced the snapshot, so clamp sees the shorter
            // list; removing the only entry on page 1 of 5 leaves 4 entries and moves back to page
            // 0.
            clamp(menu);
        }
    }

    /**
     * Segmented gauge: a recessed well with ENERGY_SEGMENT_COUNT bars, of which the filled count
     * is shown each tick.
     */
    private static final class DynamicEnergyGauge extends UIElement {
        private final Supplier<Float> progress;
        private final BooleanSupplier visible;
        private final UIElement well;
        private final UIElement[] segments = new UIElement[ENERGY_SEGMENT_COUNT];

        private DynamicEnergyGauge(Supplier<Float> progress, BooleanSupplier visible, int width, int height) {
            this.progress = Objects.requireNonNull(progress);
            this.visible = Objects.requireNonNull(visible);
            style(style -> style.background(texture(0xFF29232C, 0xFF6B596F)));
            well = panel(2, 2, width - 4, height - 4, 0xFF17111B, 0xFF5C3E6C);
            addChild(well);
            for (int i = 0; i < segments.length; i++) {
                // Width 116 gives a pitch of (116 - 8) / 12 = 9, so segments start at x 4, 13, ...
                // 103 and each is 8 wide.
                int segmentPitch = (width - 8) / ENERGY_SEGMENT_COUNT;
                int x = 4 + i * segmentPitch;
                var segment = panel(x, 3, Math.max(1, segmentPitch - 1), height - 6,
                        0xFFB15BD7, 0xFFD98CFF);
                segments[i] = segment;
                addChild(segment);
            }
            refresh();
        }

        @Override public void screenTick() { refresh(); super.screenTick(); }

        private void refresh() {
            boolean show = visible.getAsBoolean();
            setVisible(show);
            well.setVisible(show);
            float ratio = Math.clamp(progress.get(), 0F, 1F);
            // Rounds up, so any positive ratio lights at least one segment; 0.25 lights 3 and 0.01
            // lights 1.
            int filledSegments = ratio <= 0F ? 0 : Math.max(1, (int) Math.ceil(ratio * ENERGY_SEGMENT_COUNT));
            for (int i = 0; i < segments.length; i++) {
                // When the gauge is hidden, every segment is hidden too, whatever the ratio.
                segments[i].setVisible(show && i < filledSegments);
            }
        }
    }

    /**
     * Progress bar over 0..1 that pulls its value and visibility from suppliers on every tick.
     */
    private static final class DynamicProgressBar extends ProgressBar {
        private final Supplier<Float> progress;
        private final BooleanSupplier visible;

        private DynamicProgressBar(Supplier<Float> progress, BooleanSupplier visible) {
            this.progress = Objects.requireNonNull(progress);
            this.visible = Objects.requireNonNull(visible);
            setRange(0F, 1F);
            setProgress(progress.get());
            refreshVisibility();
        }

        @Override public void screenTick() { setProgress(progress.get()); refreshVisibility(); super.screenTick(); }

        private void refreshVisibility() {
            boolean show = visible.getAsBoolean();
            setVisible(show);
            barContainer.setVisible(show);
            barBackground.setVisible(show);
            bar.setVisible(show);
            // The percentage label is hidden on every refresh, so it never shows even after
            // setVisible calls elsewhere.
            label.setVisible(false);
        }
    }

    /**
     * Label that rereads text, colour and visibility on every tick.
     */
    private static final class DynamicLabel extends Label {
        private final Supplier<Component> text;
        private final IntSupplier color;
        private final boolean shadow;
        private final BooleanSupplier visible;

        private DynamicLabel(Supplier<Component> text, IntSupplier color, boolean shadow, BooleanSupplier visible) {
            this.text = Objects.requireNonNull(text);
            this.color = Objects.requireNonNull(color);
            this.shadow = shadow;
            this.visible = Objects.requireNonNull(visible);
            refresh();
        }

        @Override public void screenTick() {
            super.screenTick();
            refresh();
        }

        private void refresh() {
            var next = text.get();
            // The text is set only when it differs by equals, so an unchanged component is not
            // reapplied each tick.
            if (!next.equals(getText())) setText(next);
            setVisible(visible.getAsBoolean());
            textStyle(style -> style.textColor(color.getAsInt()).textShadow(shadow));
        }
    }

    /**
     * Button whose visibility and active state are reread on every tick.
     */
    private static final class DynamicButton extends Button {
        private final BooleanSupplier visible;
        private final BooleanSupplier active;

        private DynamicButton(BooleanSupplier visible, BooleanSupplier active) {
            this.visible = Objects.requireNonNull(visible);
            this.active = Objects.requireNonNull(active);
        }

        @Override public void screenTick() {
            boolean show = visible.getAsBoolean();
            // Visibility is applied to the button and all its children, so its text hides along
            // with it.
            selfAndAllChildren().forEach(child -> child.setVisible(show));
            setActive(active.getAsBoolean());
            super.screenTick();
        }
    }

    /**
     * Item slot that, while hidden, moves its menu slot to -10000 on both axes so the slot lies
     * far outside the screen; when shown again, updateSlotPosition places it from the layout.
     */
    private static final class TabbedItemSlot extends ItemSlot {
        private static final int HIDDEN_SLOT_POSITION = -10_000;
        private final BooleanSupplier visible;

        private TabbedItemSlot(Slot slot, BooleanSupplier visible) {
            super(slot);
            this.visible = Objects.requireNonNull(visible);
        }

        /**
         * Layout changes also refresh the position, so a visible slot follows its element when the
         * layout moves.
         */
        @Override protected void onLayoutChanged() {
            super.onLayoutChanged();
            refreshSlotPosition();
        }

        @Override public void screenTick() {
            refreshSlotPosition();
            super.screenTick();
        }

        private void refreshSlotPosition() {
            boolean show = visible.getAsBoolean();
            setVisible(show);
            if (show) updateSlotPosition();
            else if (getSlot() instanceof SlotAccessor accessor) {
                accessor.setX(HIDDEN_SLOT_POSITION);
                accessor.setY(HIDDEN_SLOT_POSITION);
            }
        }
    }
}
