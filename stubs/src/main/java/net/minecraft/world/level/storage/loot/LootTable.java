// Stand-in for Minecraft's LootTable: the drops of a block, rolled from its state, the breaking tool and a random source.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

@FunctionalInterface
public interface LootTable {
    /** The loaded tables by key (filled by the stand-in's bootstrap with vanilla's block loot). */
    Map<ResourceKey<LootTable>, LootTable> TABLES = new HashMap<>();

    List<ItemStack> roll(BlockState state, ItemStack tool, RandomSource random);

    /** Rolls the table with that key; an unknown key is an empty table, as in the game. */
    static List<ItemStack> roll(ResourceKey<LootTable> key, BlockState state, ItemStack tool, RandomSource random) {
        LootTable table = TABLES.get(key);
        return table == null ? List.of() : table.roll(state, tool, random).stream().filter(stack -> !stack.isEmpty()).toList();
    }
}
