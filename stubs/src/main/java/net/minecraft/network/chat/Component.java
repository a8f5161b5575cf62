// Stand-in for Minecraft's Component: chat/GUI text made of contents, style and appended siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** The plain text; a translatable part reads as its English text (its key when no language file has it). */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(new ComponentContents.Literal(text));
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new ComponentContents.Translatable(key, List.of(args)));
    }

    static MutableComponent empty() {
        return literal("");
    }
}
