// Stand-in for NeoForge's DeferredHolder: a registry entry that exists once its registry is filled.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final ResourceLocation id;
    private volatile T value;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        this.registryKey = registryKey;
        this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        T found = value;
        if (found == null) {
            Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(registryKey.location());
            // containsKey first: a defaulted registry would answer its default for a missing id.
            if (registry == null || !registry.containsKey(id)) {
                throw new IllegalStateException("Registry object not present: " + id);
            }
            found = (T) registry.get(id);
            value = found;
        }
        return found;
    }
}
