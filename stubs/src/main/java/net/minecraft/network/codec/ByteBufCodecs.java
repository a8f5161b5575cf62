// Stand-in for Minecraft's ByteBufCodecs: stream codecs built from other codecs.
package net.minecraft.network.codec;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.RegistryOps;

public final class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);

    private ByteBufCodecs() {
    }

    /** Sends the value as the JSON text its codec produces (with the buffer's registries). */
    public static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        return StreamCodec.of(
                (buffer, value) -> {
                    // The value travels as JSON text built with JsonOps and written as a string,
                    // whereas Minecraft's fromCodecWithRegistries encodes it with NbtOps and
                    // writes an NBT tag.
                    JsonElement json = codec.encodeStart(RegistryOps.create(JsonOps.INSTANCE, buffer.registryAccess()), value)
                            .resultOrPartial(message -> {
                                throw new IllegalStateException("Failed to encode " + value + ": " + message);
                            }).orElseThrow();
                    buffer.writeUtf(json.toString(), Integer.MAX_VALUE);
                },
                buffer -> {
                    JsonElement json = JsonParser.parseString(buffer.readUtf(Integer.MAX_VALUE));
                    return codec.parse(RegistryOps.create(JsonOps.INSTANCE, buffer.registryAccess()), json)
                            .resultOrPartial(message -> {
                                throw new IllegalStateException("Failed to decode " + json + ": " + message);
                            }).orElseThrow();
                });
    }
}
