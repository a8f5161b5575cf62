/*
 * Carries a client's requested filter change for the planter at a block position, tied to a menu
 * id and the filter revision the client last saw. The compact constructor copies the entry list
 * and rejects negative ids or revisions and lists over the hard limit. Decoding rebuilds through
 * that constructor, so values read from the network pass the same checks. encode and decode must
 * handle the fields in the same order.
 */
package de.bridedor.tdplanter.network;

import de.bridedor.tdplanter.TDPlanterMod;
import de.bridedor.tdplanter.domain.filter.FilterEntry;
import de.bridedor.tdplanter.domain.filter.FilterMode;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Immutable, versioned filter mutation sent by a client menu.
 */
public record FilterMutationPayload(BlockPos pos, int menuId, long expectedRevision, FilterMode mode,
        List<FilterEntry> entries) implements CustomPacketPayload {
    public static final int HARD_ENTRY_LIMIT = 256;
    public static final CustomPacketPayload.Type<FilterMutationPayload> TYPE = new CustomPacketPayload.Type<>(
            TDPlanterMod.id("filter_mutation"));
    public static final StreamCodec<RegistryFriendlyByteBuf, FilterMutationPayload> STREAM_CODEC = StreamCodec.of(
            FilterMutationPayload::encode,
            FilterMutationPayload::decode);

    public FilterMutationPayload {
        // List.copyOf makes an unmodifiable copy, so later changes to the caller's list do not
        // reach the record; it throws on a null list or a null entry.
        entries = List.copyOf(entries);
        if (menuId < 0 || expectedRevision < 0 || entries.size() > HARD_ENTRY_LIMIT) {
            throw new IllegalArgumentException("Invalid planter filter mutation");
        }
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static void encode(RegistryFriendlyByteBuf buffer, FilterMutationPayload payload) {
        buffer.writeBlockPos(payload.pos);
        buffer.writeVarInt(payload.menuId);
        buffer.writeVarLong(payload.expectedRevision);
        buffer.writeEnum(payload.mode);
        // The count prefix tells decode how many entries follow.
        buffer.writeVarInt(payload.entries.size());
        payload.entries.forEach(entry -> FilterEntry.STREAM_CODEC.encode(buffer, entry));
    }

    private static FilterMutationPayload decode(RegistryFriendlyByteBuf buffer) {
        BlockPos pos = buffer.readBlockPos();
        int menuId = buffer.readVarInt();
        long revision = buffer.readVarLong();
        FilterMode mode = buffer.readEnum(FilterMode.class);
        int count = buffer.readVarInt();
        // Checked before allocating, so a count read from the wire such as 300 fails before any
        // list is sized or any entry is read.
        if (count < 0 || count > HARD_ENTRY_LIMIT) {
            throw new IllegalArgumentException("Invalid planter filter entry count: " + count);
        }
        List<FilterEntry> entries = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            entries.add(FilterEntry.STREAM_CODEC.decode(buffer));
        }
        return new FilterMutationPayload(pos, menuId, revision, mode, entries);
    }
}
