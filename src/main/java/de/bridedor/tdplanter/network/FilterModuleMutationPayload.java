/*
 * Client-to-server request to replace the filter of an open filter module menu with a mode and a
 * list of entries. The wire order is the menu id as a varint, the mode enum, the entry count as a
 * varint, then each entry through FilterEntry's codec. Both the decoder and the compact
 * constructor bound the entry count at HARD_ENTRY_LIMIT; the server then applies its own
 * configured limit.
 */
package de.bridedor.tdplanter.network;

import de.bridedor.tdplanter.TDPlanterMod;
import de.bridedor.tdplanter.domain.filter.FilterEntry;
import de.bridedor.tdplanter.domain.filter.FilterMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record FilterModuleMutationPayload(
    int menuId,
    FilterMode mode,
    List<FilterEntry> entries
) implements CustomPacketPayload {
    /**
     * Fixed upper bound on entries per message, independent of the server's maxFilterEntries
     * setting.
     */
    public static final int HARD_ENTRY_LIMIT = 256;
    public static final Type<FilterModuleMutationPayload> TYPE =
        new Type<>(TDPlanterMod.id("filter_module_mutation"));
    public static final StreamCodec<RegistryFriendlyByteBuf, FilterModuleMutationPayload> STREAM_CODEC =
        StreamCodec.of(
            FilterModuleMutationPayload::encode,
            FilterModuleMutationPayload::decode
        );

    public FilterModuleMutationPayload {
        Objects.requireNonNull(mode, "mode");
        // List.copyOf throws on a null list or null elements and yields an unmodifiable copy;
        // reassigning the parameter stores that copy, so later changes to the caller's list do not
        // reach the record.
        entries = List.copyOf(entries);
        // A negative menu id or too many entries rejects the payload.
        if (menuId < 0 || entries.size() > HARD_ENTRY_LIMIT) {
            throw new IllegalArgumentException("Invalid filter module mutation");
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static void encode(final RegistryFriendlyByteBuf buffer,
                               final FilterModuleMutationPayload payload) {
        buffer.writeVarInt(payload.menuId);
        buffer.writeEnum(payload.mode);
        buffer.writeVarInt(payload.entries.size());
        payload.entries.forEach(entry -> FilterEntry.STREAM_CODEC.encode(buffer, entry));
    }

    private static FilterModuleMutationPayload decode(final RegistryFriendlyByteBuf buffer) {
        final int menuId = buffer.readVarInt();
        final FilterMode mode = buffer.readEnum(FilterMode.class);
        final int size = buffer.readVarInt();
        // Checked before the ArrayList is sized, so a huge or negative count from the wire fails
        // before any allocation or entry read.
        if (size < 0 || size > HARD_ENTRY_LIMIT) {
            throw new IllegalArgumentException("Invalid filter module entry count: " + size);
        }

        final List<FilterEntry> entries = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            entries.add(FilterEntry.STREAM_CODEC.decode(buffer));
        }
        // Goes through the compact constructor, so its checks also run on decoded data.
        return new FilterModuleMutationPayload(menuId, mode, entries);
    }
}
