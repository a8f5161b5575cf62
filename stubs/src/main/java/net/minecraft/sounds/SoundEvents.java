// Stand-in for Minecraft's SoundEvents: the vanilla sounds in use.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent HOE_TILL = new SoundEvent(ResourceLocation.withDefaultNamespace("item.hoe.till"));

    private SoundEvents() {
    }
}
