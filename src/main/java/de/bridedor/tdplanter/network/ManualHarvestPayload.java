/*
 * Client request to harvest a ready planter at a block position from within an open menu.
 * Position, then menu id, are written and read in that order, and the server checks both against
 * the player's open menu before acting.
 */
package de.bridedor.tdplanter.network;

import de.bridedor.tdplanter.TDPlanterMod;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ManualHarvestPayload(BlockPos pos, int menuId) implements CustomPacketPayload {
    public static final Type<ManualHarvestPayload> TYPE = new Type<>(TDPlanterMod.id("manual_harvest"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ManualHarvestPayload> STREAM_CODEC =
        StreamCodec.of(
            (buffer, payload) -> {
                buffer.writeBlockPos(payload.pos);
                buffer.writeVarInt(payload.menuId);
            },
            buffer -> new ManualHarvestPayload(buffer.readBlockPos(), buffer.readVarInt())
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
