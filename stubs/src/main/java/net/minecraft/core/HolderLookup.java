// Stand-in for Minecraft's HolderLookup: access to registries passed to saving and loading code.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
