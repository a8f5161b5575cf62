// Stand-in for REI's ScreenRegistry: where plug-ins register screen handlers such as drag targets.
package me.shedaniel.rei.api.client.registry.screen;

import me.shedaniel.rei.api.client.gui.drag.DraggableStackVisitor;
import net.minecraft.client.gui.screens.Screen;

public interface ScreenRegistry {
    <T extends Screen> void registerDraggableStackVisitor(DraggableStackVisitor<T> visitor);
}
