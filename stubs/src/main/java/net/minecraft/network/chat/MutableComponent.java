// Stand-in for Minecraft's MutableComponent: a component that can be styled and appended to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> formatting = new ArrayList<>();

    MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Formats are listed, not merged into a style as in Minecraft, so a repeat changes equals.
     */
    public MutableComponent withStyle(ChatFormatting format) {
        formatting.add(format);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(contents.text());
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent other && contents.equals(other.contents)
                && siblings.equals(other.siblings) && formatting.equals(other.formatting);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contents, siblings, formatting);
    }

    /**
     * Minecraft's toString shows structure, not just text.
     */
    @Override
    public String toString() {
        return getString();
    }
}
