// Stand-in for EMI's drag-drop handler: takes an ingredient dropped at screen coordinates.
package dev.emi.emi.api;

import dev.emi.emi.api.stack.EmiIngredient;
import net.minecraft.client.gui.screens.Screen;

@FunctionalInterface
public interface EmiDragDropHandler<T extends Screen> {
    // true when the drop was taken
    boolean dropStack(T screen, EmiIngredient ingredient, int x, int y);
}
