// Stand-in for LDLib2's ModularUI: a UI tree bound to a player and, on the client, to a screen through one widget.
package com.lowdragmc.lowdraglib2.gui.ui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ModularUI {
    private final UI ui;
    private final Player player;
    private ModularUIWidget widget;

    private ModularUI(UI ui, Player player) {
        this.ui = ui;
        this.player = player;
    }

    public static ModularUI of(UI ui, Player player) { return new ModularUI(ui, player); }

    public UI getUI() { return ui; }

    // Binds the screen, places the widget over the screen's image and runs the layout pass.
    public void setScreenAndInit(Screen screen) {
        UIElement root = ui.rootElement();
        int width = root.getSizeWidth(), height = root.getSizeHeight();
        widget = screen instanceof AbstractContainerScreen<?> container
                ? new ModularUIWidget(container.getGuiLeft(), container.getGuiTop(), width, height)
                : new ModularUIWidget((screen.width - width) / 2, (screen.height - height) / 2, width, height);
        root.selfAndAllChildren().forEach(UIElement::onLayoutChanged);
    }

    public ModularUIWidget getWidget() { return widget; }

    public class ModularUIWidget extends AbstractWidget {
        private ModularUIWidget(int x, int y, int width, int height) { super(x, y, width, height, Component.empty()); }

        public ModularUI getModularUI() { return ModularUI.this; }

        @Override
        public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { ui.rootElement().render(graphics, getX(), getY()); }

        // Every element ticks, shown or not, so hidden ones can decide to show again.
        @Override
        public void tick() { ui.rootElement().selfAndAllChildren().toList().forEach(UIElement::screenTick); }
    }
}
