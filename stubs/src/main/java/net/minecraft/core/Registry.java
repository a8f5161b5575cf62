// Stand-in for Minecraft's Registry: id <-> value lookups with holders and a by-name codec.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    ResourceKey<? extends Registry<T>> key();

    /** The value for the id; a defaulted registry answers its default for unknown ids, others null. */
    T get(ResourceLocation id);

    T get(ResourceKey<T> key);

    /** The id of the value; a defaulted registry answers its default id for unknown values, others null. */
    ResourceLocation getKey(T value);

    boolean containsKey(ResourceLocation id);

    Set<Map.Entry<ResourceKey<T>, T>> entrySet();

    Stream<T> stream();

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    Holder<T> wrapAsHolder(T value);

    Codec<T> byNameCodec();

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(ResourceKey.create(registry.key(), id), value);
        return value;
    }
}
