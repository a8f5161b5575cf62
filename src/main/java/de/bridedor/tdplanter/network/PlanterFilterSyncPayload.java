/*
 * Sends a planter filter to a client together with its revision and the menu id it belongs to,
 * encoded as menu id, revision, then filter.
 */
package de.bridedor.tdplanter.network;

import de.bridedor.tdplanter.TDPlanterMod;
import de.bridedor.tdplanter.domain.filter.PlanterFilter;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Filter, revision and menu id delivered to a client. */
public record PlanterFilterSyncPayload(int menuId, long revision, PlanterFilter filter)
        implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<PlanterFilterSyncPayload> TYPE = new CustomPacketPayload.Type<>(
            TDPlanterMod.id("filter_sync"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PlanterFilterSyncPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                buffer.writeVarInt(payload.menuId);
                buffer.writeVarLong(payload.revision);
                PlanterFilter.STREAM_CODEC.encode(buffer, payload.filter);
            },
            buffer -> new PlanterFilterSyncPayload(buffer.readVarInt(), buffer.readVarLong(),
                    PlanterFilter.STREAM_CODEC.decode(buffer)));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
