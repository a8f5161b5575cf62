/*
 * Server-to-client message carrying the filter the server accepted for a given menu id. It is
 * encoded as the menu id varint followed by the PlanterFilter codec and decoded in the same order.
 * The server sends it after a successful update, and the client applies it only when the id
 * matches its open menu.
 */
package de.bridedor.tdplanter.network;

import de.bridedor.tdplanter.TDPlanterMod;
import de.bridedor.tdplanter.domain.filter.PlanterFilter;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record FilterModuleSyncPayload(
    int menuId,
    PlanterFilter filter
) implements CustomPacketPayload {
    public static final Type<FilterModuleSyncPayload> TYPE =
        new Type<>(TDPlanterMod.id("filter_module_sync"));
    public static final StreamCodec<RegistryFriendlyByteBuf, FilterModuleSyncPayload> STREAM_CODEC =
        StreamCodec.of(
            (buffer, payload) -> {
                buffer.writeVarInt(payload.menuId);
                PlanterFilter.STREAM_CODEC.encode(buffer, payload.filter);
            },
            buffer -> new FilterModuleSyncPayload(
                buffer.readVarInt(),
                PlanterFilter.STREAM_CODEC.decode(buffer)
            )
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
