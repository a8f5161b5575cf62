/*
 * Client screen for editing a filter module. The menu's LDLib2 modular UI draws the panel, while
 * two text fields with add buttons accept tag and group entries. Clicking a slot that holds any
 * item other than a filter module, or passing such a stack to acceptItem, adds an item entry
 * instead. Every addition goes through appendEntry, which copies the menu's current filter
 * snapshot, ignores duplicates, and sends the enlarged list with the unchanged mode to
 * PlanterModularUI.mutateFilterModule.
 */
package de.bridedor.tdplanter.client.screen;

import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;

import de.bridedor.tdplanter.domain.filter.FilterEntry;
import de.bridedor.tdplanter.domain.filter.FilterEntryParser;
import de.bridedor.tdplanter.menu.FilterModuleMenu;
import de.bridedor.tdplanter.registry.ModItems;
import de.bridedor.tdplanter.ui.PlanterModularUI;

import java.util.ArrayList;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class FilterModuleScreen extends AbstractContainerScreen<FilterModuleMenu> {
    private static final int INPUT_TEXT_COLOR = 0xFFE0E0E0;
    private static final int INVALID_TEXT_COLOR = 0xFFFF5555;

    private EditBox tagInput;
    private EditBox groupInput;

    public FilterModuleScreen(
            FilterModuleMenu menu,
            Inventory inventory,
            Component title
    ) {
        super(menu, inventory, title);
        // Set before init, because the base init centres the panel from these sizes to compute
        // leftPos and topPos, which every widget position below depends on.
        this.imageWidth = PlanterModularUI.WIDTH;
        this.imageHeight = PlanterModularUI.FILTER_HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        ModularUI.ModularUIWidget widget = PlanterModularUIHost.attachToScreen(this, menu);
        this.addRenderableWidget(widget);
        // The input row sits 103 px below the panel top. The tag field and its button span x
        // 20..150, and the group field and its button span x 166..300, all 14 px high.
        int rowY = topPos + 103;
        this.tagInput = textInput(leftPos + 20, rowY, 100,
                Component.translatable("screen.tdplanter.filter_module.tag_hint"));
        this.addRenderableWidget(tagInput);
        this.addRenderableWidget(Button.builder(Component.literal("+"), button -> submitTag())
                .bounds(leftPos + 122, rowY, 28, 14).build());
        this.groupInput = textInput(leftPos + 166, rowY, 96,
                Component.translatable("screen.tdplanter.filter_module.group_hint"));
        this.addRenderableWidget(groupInput);
        this.addRenderableWidget(Button.builder(Component.literal("+"), button -> submitGroup())
                .bounds(leftPos + 264, rowY, 36, 14).build());
        // Focus goes to the modular widget, not to a text field, once all the widgets are added.
        setFocused(widget);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    @Override
    protected void slotClicked(
            Slot slot,
            int slotId,
            int mouseButton,
            ClickType clickType
    ) {
        // No super call, so slot clicks never move items here; a click on a slot holding anything
        // but a filter module only records that item as an entry.
        if (slot != null && slot.hasItem() && !slot.getItem().is(ModItems.FILTER_MODULE.get())) {
            appendEntry(FilterEntry.item(slot.getItem().getItem()));
        }
    }

    public void acceptItem(ItemStack stack) {
        if (!stack.isEmpty() && !stack.is(ModItems.FILTER_MODULE.get())) {
            appendEntry(FilterEntry.item(stack.getItem()));
        }
    }

    /**
     * True inside the filter list area: 12 px in from both side edges and from FILTER_LIST_Y down
     * for FILTER_LIST_HEIGHT. The right and bottom edges are exclusive.
     */
    public boolean isFilterDropPoint(int mouseX, int mouseY) {
        return mouseX >= leftPos + 12
                && mouseX < leftPos + imageWidth - 12
                && mouseY >= topPos + PlanterModularUI.FILTER_LIST_Y
                && mouseY < topPos + PlanterModularUI.FILTER_LIST_Y + PlanterModularUI.FILTER_LIST_HEIGHT;
    }

    private void appendEntry(FilterEntry entry) {
        // Works on a copy, so the snapshot's list is left as it is; the snapshot's mode is read
        // again and passed back unchanged.
        ArrayList<FilterEntry> entries = new ArrayList<>(menu.filterSnapshot().entries());
        // Duplicates are dropped silently, based on FilterEntry equality.
        if (entries.contains(entry)) {
            return;
        }
        entries.add(entry);
        PlanterModularUI.mutateFilterModule(menu, menu.filterSnapshot().mode(), entries);
    }

    private EditBox textInput(int x, int y, int width, Component hint) {
        EditBox input = new EditBox(font, x, y, width, 14, hint);
        // Input is capped at 128 characters, and the hint text shows while the field is empty.
        input.setMaxLength(128);
        input.setHint(hint);
        input.setTextColor(INPUT_TEXT_COLOR);
        return input;
    }

    private void submitTag() {
        Optional<FilterEntry.TagEntry> parsed = FilterEntryParser.tag(tagInput.getValue());
        // Text turns red after a failed parse and back to the normal colour after a successful
        // one; the field is cleared only on success, so invalid text stays for correction.
        tagInput.setTextColor(parsed.isPresent() ? INPUT_TEXT_COLOR : INVALID_TEXT_COLOR);
        parsed.ifPresent(entry -> {
            appendEntry(entry);
            tagInput.setValue("");
        });
    }

    private void submitGroup() {
        Optional<FilterEntry.GroupEntry> parsed = FilterEntryParser.group(groupInput.getValue());
        groupInput.setTextColor(parsed.isPresent() ? INPUT_TEXT_COLOR : INVALID_TEXT_COLOR);
        parsed.ifPresent(entry -> {
            appendEntry(entry);
            groupInput.setValue("");
        });
    }
}
