/*
 * Server-to-client sync mapping each sapling id to the log and leaves ids of its tree, handed to
 * TreeFeatureResolver when it arrives. The wire format is an entry count followed by the sapling,
 * log and leaves resource locations for each entry. The decoder rejects counts outside 0 to
 * HARD_ENTRY_LIMIT before reading any entries, and the compact constructor stores an immutable
 * copy of the map.
 */
package de.bridedor.tdplanter.network;

import de.bridedor.tdplanter.TDPlanterMod;
import de.bridedor.tdplanter.detect.TreeFeatureResolver;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record TreePartsSyncPayload(
    Map<ResourceLocation, TreeFeatureResolver.TreeParts> parts
) implements CustomPacketPayload {
    public static final int HARD_ENTRY_LIMIT = 16_384;
    public static final Type<TreePartsSyncPayload> TYPE = new Type<>(TDPlanterMod.id("tree_parts_sync"));
    public static final StreamCodec<RegistryFriendlyByteBuf, TreePartsSyncPayload> STREAM_CODEC =
        StreamCodec.of((buffer, payload) -> {
            buffer.writeVarInt(payload.parts.size());
            payload.parts.forEach((sapling, parts) -> {
                buffer.writeResourceLocation(sapling);
                buffer.writeResourceLocation(parts.logId());
                buffer.writeResourceLocation(parts.leavesId());
            });
        }, buffer -> {
            final int size = buffer.readVarInt();
            if (size < 0 || size > HARD_ENTRY_LIMIT) {
                throw new IllegalArgumentException("Invalid tree parts entry count: " + size);
            }
            // A repeated sapling id overwrites its earlier entry, so the map can end up with fewer
            // entries than size.
            final Map<ResourceLocation, TreeFeatureResolver.TreeParts> parts = new LinkedHashMap<>();
            for (int index = 0; index < size; index++) {
                final ResourceLocation sapling = buffer.readResourceLocation();
                // The two inner reads run left to right, so the log id is read before the leaves
                // id, matching the encoder.
                parts.put(sapling, new TreeFeatureResolver.TreeParts(
                    buffer.readResourceLocation(), buffer.readResourceLocation()));
            }
            return new TreePartsSyncPayload(parts);
        });

    public TreePartsSyncPayload {
        // Map.copyOf throws on null keys or values and returns an unmodifiable map, so the record
        // never holds the caller's mutable map.
        parts = Map.copyOf(parts);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
