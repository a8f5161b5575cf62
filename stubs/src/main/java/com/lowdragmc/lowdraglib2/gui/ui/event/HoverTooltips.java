// Stand-in for LDLib2's HoverTooltips: the tooltip lines gathered for a hovered element.
package com.lowdragmc.lowdraglib2.gui.ui.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public record HoverTooltips(List<Component> lines) {
    public static HoverTooltips empty() { return new HoverTooltips(List.of()); }

    public HoverTooltips append(Component... more) {
        var all = new ArrayList<>(lines);
        all.addAll(List.of(more));
        return new HoverTooltips(List.copyOf(all));
    }
}
