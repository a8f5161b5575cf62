// Stand-in for Minecraft's DataComponents: the vanilla component types in use, registered by id.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;

public final class DataComponents {
    public static final DataComponentType<Integer> MAX_STACK_SIZE = integer("max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = integer("max_damage");
    public static final DataComponentType<Integer> DAMAGE = integer("damage");

    private DataComponents() {
    }

    /**
     * Codec.INT accepts any int here, while Minecraft's codecs bound these values, for example
     * stack size to 1 through 99.
     */
    private static DataComponentType<Integer> integer(String name) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name),
                DataComponentType.<Integer>builder().persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT).build());
    }
}
