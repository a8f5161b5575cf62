/*
 * Client screen for the planter menu that draws nothing itself: it sizes the panel to the simple
 * or the full layout and attaches the menu's modular UI widget, which supplies all the content.
 * Background and label rendering are left empty.
 */
package de.bridedor.tdplanter.client.screen;

import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;

import de.bridedor.tdplanter.menu.PlanterMenu;
import de.bridedor.tdplanter.ui.PlanterModularUI;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class PlanterScreen extends AbstractContainerScreen<PlanterMenu> {
    public PlanterScreen(
            PlanterMenu menu,
            Inventory inventory,
            Component title
    ) {
        super(menu, inventory, title);
        // Set in the constructor because the base init uses imageWidth and imageHeight to centre
        // the panel and derive leftPos and topPos before the widget is attached.
        this.imageWidth = menu.isSimple() ? PlanterModularUI.SIMPLE_WIDTH : PlanterModularUI.WIDTH;
        this.imageHeight = menu.isSimple() ? PlanterModularUI.SIMPLE_HEIGHT : PlanterModularUI.HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        ModularUI.ModularUIWidget widget = PlanterModularUIHost.attachToScreen(this, menu);
        this.addRenderableWidget(widget);
        setFocused(widget);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
    }
}
