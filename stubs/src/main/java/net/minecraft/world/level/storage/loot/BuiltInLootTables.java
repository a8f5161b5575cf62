// Stand-in for Minecraft's BuiltInLootTables: keys of the built-in loot tables.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class BuiltInLootTables {
    /** The table of blocks that drop nothing. */
    public static final ResourceKey<LootTable> EMPTY = ResourceKey.create(
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("loot_table")), ResourceLocation.withDefaultNamespace("empty"));

    private BuiltInLootTables() {
    }
}
