// Stand-in for Minecraft's LootTable: named by ResourceKey<LootTable>; rolling drops comes with the stand-in host.
package net.minecraft.world.level.storage.loot;

public final class LootTable {
    private LootTable() {
    }
}
