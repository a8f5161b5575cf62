// Stand-in for NeoForge's payload channel: the registered payload types, encoding on send and
// decoding plus handling on receipt; the host connects the link that carries the bytes across.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PayloadChannel {
    /** Implemented by the host: carries encoded payloads to the other side, which calls receive. */
    public interface Link {
        RegistryAccess registryAccess();

        void toServer(ByteBuf data);

        void toPlayer(ServerPlayer player, ByteBuf data);
    }

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, boolean toServer) {
        @SuppressWarnings("unchecked")
        void encode(RegistryFriendlyByteBuf buf, CustomPacketPayload payload) {
            codec.encode(buf, (T) payload);
        }

        void decodeAndHandle(RegistryFriendlyByteBuf buf, IPayloadContext context) {
            handler.handle(codec.decode(buf), context);
        }
    }

    private static final Map<ResourceLocation, Registration<?>> REGISTRATIONS = new ConcurrentHashMap<>();
    private static volatile Link link;

    private PayloadChannel() {
    }

    public static void connect(Link newLink) {
        link = newLink;
    }

    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer) {
        if (REGISTRATIONS.putIfAbsent(type.id(), new Registration<>(codec, handler, toServer)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is registered twice");
        }
    }

    /** Encodes the payload; a null player means client to server. */
    static void send(CustomPacketPayload payload, ServerPlayer player) {
        Link current = link;
        // Sending needs a Link set by connect first and throws without one, while NeoForge sends
        // over the live network connection.
        if (current == null) {
            throw new UnsupportedOperationException("Payload delivery comes with the stand-in host");
        }
        ResourceLocation id = payload.type().id();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), current.registryAccess());
        buf.writeResourceLocation(id);
        registration(id, player == null).encode(buf, payload);
        if (player == null) {
            current.toServer(buf);
        } else {
            current.toPlayer(player, buf);
        }
    }

    /** Decodes bytes made by send and hands the payload to its handler on the receiving side. */
    public static void receive(ByteBuf data, boolean onServer, IPayloadContext context) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(data, link.registryAccess());
        ResourceLocation id = buf.readResourceLocation();
        registration(id, onServer).decodeAndHandle(buf, context);
    }

    private static Registration<?> registration(ResourceLocation id, boolean toServer) {
        Registration<?> found = REGISTRATIONS.get(id);
        if (found == null || found.toServer() != toServer) {
            throw new IllegalStateException("No payload " + id + " registered to the " + (toServer ? "server" : "client"));
        }
        return found;
    }
}
