// Stand-in for NeoForge's PacketDistributor: sends payloads to the server or to a player.
package net.neoforged.neoforge.network;

import java.util.Objects;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        PayloadChannel.send(payload, null);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadChannel.send(payload, Objects.requireNonNull(player, "player"));
    }
}
