// Stand-in for Minecraft's ComponentContents: the own text of a component (literal or translatable).
package net.minecraft.network.chat;

import java.util.List;
import java.util.stream.Collectors;

public sealed interface ComponentContents {
    String text();

    record Literal(String text) implements ComponentContents {
    }

    /** args are Components or plain values (numbers, strings). */
    record Translatable(String key, List<Object> args) implements ComponentContents {
        @Override
        public String text() {
            return args.isEmpty() ? key : key + args.stream()
                    .map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg))
                    .collect(Collectors.joining(", ", "[", "]"));
        }
    }
}
