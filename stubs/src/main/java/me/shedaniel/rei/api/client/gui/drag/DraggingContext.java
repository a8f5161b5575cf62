// Stand-in for REI's DraggingContext: the screen under a drag and the pointer position.
package me.shedaniel.rei.api.client.gui.drag;

import me.shedaniel.math.Point;
import net.minecraft.client.gui.screens.Screen;

public interface DraggingContext<T extends Screen> {
    T getScreen();

    Point getCurrentPosition();
}
