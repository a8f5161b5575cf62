// Stand-in for Jade's ITooltip: the tooltip lines being built.
package snownee.jade.api;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public interface ITooltip {
    void add(Component line);

    // Replaces the lines tagged with the id.
    void replace(ResourceLocation tag, Component line);
}
