// Stand-in for EMI's WidgetHolder: collects the widgets a recipe adds, in order.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.stack.EmiIngredient;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class WidgetHolder {
    public final List<Widget> widgets = new ArrayList<>();

    public SlotWidget addSlot(EmiIngredient ingredient, int x, int y) {
        SlotWidget slot = new SlotWidget(ingredient, x, y);
        widgets.add(slot);
        return slot;
    }

    public TextWidget addText(Component text, int x, int y, int color, boolean shadow) {
        TextWidget widget = new TextWidget(text, x, y, color, shadow);
        widgets.add(widget);
        return widget;
    }
}
