/*
 * Holds a whitelist or blacklist of filter entries and decides whether a drop may be produced. A
 * drop passes a whitelist when any entry matches it, and passes a blacklist when none does. The
 * filter is serialized through a field codec for data and through a stream codec that writes the
 * mode as a boolean and the entries as a counted list. validated returns a de-duplicated copy
 * capped in size.
 */
package de.bridedor.tdplanter.domain.filter;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.bridedor.tdplanter.recipe.DropSpec;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record PlanterFilter(FilterMode mode, List<FilterEntry> entries) {
    public static final Codec<PlanterFilter> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            FilterMode.CODEC.fieldOf("mode").forGetter(PlanterFilter::mode),
            FilterEntry.CODEC.listOf().fieldOf("entries").forGetter(PlanterFilter::entries)
    ).apply(instance, PlanterFilter::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, PlanterFilter> STREAM_CODEC =
            StreamCodec.of(PlanterFilter::encode, PlanterFilter::decode);

    public PlanterFilter {
        Objects.requireNonNull(mode, "mode");
        // Copying makes the record immutable, and List.copyOf throws on a null list or on null
        // elements.
        entries = List.copyOf(entries);
    }

    public static PlanterFilter empty(FilterMode mode) {
        return new PlanterFilter(mode, List.of());
    }

    public static PlanterFilter whitelist(List<FilterEntry> entries) {
        return new PlanterFilter(FilterMode.WHITELIST, entries);
    }

    public boolean allows(DropSpec drop, TagResolver tagResolver) {
        // With no entries, a whitelist allows nothing and a blacklist allows everything.
        var matches = entries.stream().anyMatch(entry -> entry.matches(drop, tagResolver));
        return mode == FilterMode.WHITELIST ? matches : !matches;
    }

    public PlanterFilter validated(int maxEntries) {
        // Example: maxEntries 300 clamps to 256 and -5 clamps to 0, so the result never exceeds
        // what decode accepts.
        var boundedCapacity = Math.clamp(maxEntries, 0, 256);
        // The LinkedHashSet drops duplicate entries by record equality and keeps first-seen order
        // before the limit is applied.
        return new PlanterFilter(mode, new LinkedHashSet<>(entries).stream().limit(boundedCapacity).toList());
    }

    private static void encode(RegistryFriendlyByteBuf buffer, PlanterFilter filter) {
        // Only two modes round-trip: any mode other than WHITELIST is read back as BLACKLIST.
        buffer.writeBoolean(filter.mode == FilterMode.WHITELIST);
        buffer.writeVarInt(filter.entries.size());
        filter.entries.forEach(entry -> FilterEntry.STREAM_CODEC.encode(buffer, entry));
    }

    private static PlanterFilter decode(RegistryFriendlyByteBuf buffer) {
        var mode = buffer.readBoolean() ? FilterMode.WHITELIST : FilterMode.BLACKLIST;
        var count = buffer.readVarInt();

        // Counts above 256, the same cap validated uses, are rejected before the list is
        // allocated, so a bad count cannot size a huge ArrayList.
        if (count < 0 || count > 256) {
            throw new IllegalArgumentException("Invalid filter entry count: " + count);
        }

        var entries = new ArrayList<FilterEntry>(count);

        for (var index = 0; index < count; index++) {
            entries.add(FilterEntry.STREAM_CODEC.decode(buffer));
        }

        return new PlanterFilter(mode, entries);
    }
}
