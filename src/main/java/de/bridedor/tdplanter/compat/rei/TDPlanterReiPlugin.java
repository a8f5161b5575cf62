/*
 * Lets items dragged from the REI overlay be dropped onto a filter module screen. The visitor
 * claims only FilterModuleScreen instances and asks the screen whether the cursor is over a drop
 * point. If it is, a non-empty ItemStack goes to the screen's acceptItem; every other case returns
 * PASS so REI handles the drag itself.
 */
package de.bridedor.tdplanter.compat.rei;

import de.bridedor.tdplanter.client.screen.FilterModuleScreen;

import me.shedaniel.math.Point;
import me.shedaniel.rei.api.client.gui.drag.DraggableStack;
import me.shedaniel.rei.api.client.gui.drag.DraggableStackVisitor;
import me.shedaniel.rei.api.client.gui.drag.DraggedAcceptorResult;
import me.shedaniel.rei.api.client.gui.drag.DraggingContext;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.screen.ScreenRegistry;
import me.shedaniel.rei.forge.REIPluginClient;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.ItemStack;

@REIPluginClient
public final class TDPlanterReiPlugin implements REIClientPlugin {
    @Override
    public void registerScreens(ScreenRegistry registry) {
        registry.registerDraggableStackVisitor(new DraggableStackVisitor<FilterModuleScreen>() {
            @Override
            public <R extends Screen> boolean isHandingScreen(R screen) {
                return screen instanceof FilterModuleScreen;
            }

            @Override
            public DraggedAcceptorResult acceptDraggedStack(
                    DraggingContext<FilterModuleScreen> context,
                    DraggableStack stack
            ) {
                Point point = context.getCurrentPosition();
                // Positions outside the screen's drop area return PASS, which leaves the drag for
                // REI to route elsewhere.
                if (!context.getScreen().isFilterDropPoint(point.x, point.y)) {
                    return DraggedAcceptorResult.PASS;
                }

                // A dragged entry need not hold an item. Only a non-empty ItemStack is accepted,
                // and CONSUMED tells REI the drop was handled.
                Object value = stack.getStack().getValue();
                if (value instanceof ItemStack item && !item.isEmpty()) {
                    context.getScreen().acceptItem(item);
                    return DraggedAcceptorResult.CONSUMED;
                }
                return DraggedAcceptorResult.PASS;
            }
        });
    }
}
