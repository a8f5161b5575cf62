// Stand-in for Minecraft's PatchedDataComponentMap: a mutable component map over fixed prototype values.
package net.minecraft.core.component;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;

public final class PatchedDataComponentMap implements DataComponentMap {
    private static final Object REMOVED = new Object();
    private final DataComponentMap prototype;
    // Changed values; REMOVED marks a prototype component taken away.
    private final Map<DataComponentType<?>, Object> patch = new IdentityHashMap<>();

    public PatchedDataComponentMap(DataComponentMap prototype) {
        this.prototype = prototype;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        Object value = patch.get(type);
        if (value == REMOVED) {
            return null;
        }
        return value != null ? (T) value : prototype.get(type);
    }

    @Override
    public Set<DataComponentType<?>> keySet() {
        Set<DataComponentType<?>> keys = new HashSet<>(prototype.keySet());
        patch.forEach((type, value) -> {
            if (value == REMOVED) {
                keys.remove(type);
            } else {
                keys.add(type);
            }
        });
        return keys;
    }

    /** Sets the value (null removes it) and returns the previous value. */
    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        @SuppressWarnings("unchecked")
        T previous = (T) get(type);
        patch.put(type, value == null ? REMOVED : value);
        return previous;
    }

    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        T previous = get(type);
        patch.put(type, REMOVED);
        return previous;
    }

    public PatchedDataComponentMap copy() {
        PatchedDataComponentMap copy = new PatchedDataComponentMap(prototype);
        copy.patch.putAll(patch);
        return copy;
    }

    /**
     * Compares only the resulting values, unlike Minecraft, which compares prototype and patch, so
     * here maps with different prototypes but equal values are equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof PatchedDataComponentMap other && keySet().equals(other.keySet())
                && keySet().stream().allMatch(type -> java.util.Objects.equals(get(type), other.get(type)));
    }

    @Override
    public int hashCode() {
        return keySet().stream().mapToInt(type -> System.identityHashCode(type) ^ java.util.Objects.hashCode(get(type))).sum();
    }
}
