// Stand-in for REI's DraggableStackVisitor: decides what happens when a stack is dropped on a screen.
package me.shedaniel.rei.api.client.gui.drag;

import net.minecraft.client.gui.screens.Screen;

public interface DraggableStackVisitor<T extends Screen> {
    <R extends Screen> boolean isHandingScreen(R screen);

    DraggedAcceptorResult acceptDraggedStack(DraggingContext<T> context, DraggableStack stack);
}
