/*
 * Turns user-typed text into tag or group filter entries. It strips surrounding whitespace and an
 * optional leading marker ('#' for tags, '@' for groups), and returns empty when the text cannot
 * form a valid entry.
 */
package de.bridedor.tdplanter.domain.filter;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class FilterEntryParser {
    private FilterEntryParser() {
    }

    public static Optional<FilterEntry.TagEntry> tag(String input) {
        var normalized = normalized(input, '#');
        // tryParse yields null for text that is not a valid resource location, which becomes an
        // empty Optional instead of an exception.
        var tagId = ResourceLocation.tryParse(normalized);

        return tagId == null ? Optional.empty() : Optional.of(new FilterEntry.TagEntry(tagId));
    }

    public static Optional<FilterEntry.GroupEntry> group(String input) {
        var normalized = normalized(input, '@');

        // The 128 limit matches the length the network encoding allows for group text. A lone "@"
        // normalizes to empty and is rejected here, before GroupEntry's constructor would throw.
        return normalized.isEmpty() || normalized.length() > 128
                ? Optional.empty()
                : Optional.of(new FilterEntry.GroupEntry(normalized));
    }

    private static String normalized(String input, char prefix) {
        var value = input == null ? "" : input.trim();

        // Example: "  # minecraft:logs " trims to "# minecraft:logs", loses the '#', and trims
        // again to "minecraft:logs". Text without the marker is returned trimmed.
        return value.isEmpty() || value.charAt(0) != prefix ? value : value.substring(1).trim();
    }
}
