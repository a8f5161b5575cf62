// Stand-in for Jade's tooltip implementation: a list of lines, each optionally tagged with an id.
package snownee.jade.api;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Keeps lines in insertion order; replace swaps every line whose tag equals the given one and
 * leaves untagged lines alone.
 */
public class Tooltip implements ITooltip {
    private record Line(@Nullable ResourceLocation tag, Component text) {
    }

    private final List<Line> lines = new ArrayList<>();

    @Override
    public void add(Component line) {
        add(line, null);
    }

    public void add(Component line, @Nullable ResourceLocation tag) {
        lines.add(new Line(tag, line));
    }

    @Override
    public void replace(ResourceLocation tag, Component line) {
        lines.replaceAll(old -> tag.equals(old.tag()) ? new Line(tag, line) : old);
    }

    public List<Component> lines() {
        return lines.stream().map(Line::text).toList();
    }
}
