// Stand-in for REI's DraggableStack: the entry being dragged.
package me.shedaniel.rei.api.client.gui.drag;

import me.shedaniel.rei.api.common.entry.EntryStack;

public interface DraggableStack {
    EntryStack<?> getStack();
}
