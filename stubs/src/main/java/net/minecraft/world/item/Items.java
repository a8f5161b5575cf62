// Stand-in for Minecraft's Items: the vanilla items named by callers, registered on class load.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Only these few items exist here, unlike the full vanilla list; carrot and melon slice carry no
 * food properties, and the wooden hoe and axe have durability but no tool tier or attack values.
 */
public final class Items {
    public static final Item AIR = register("air", new BlockItem(Blocks.AIR, new Item.Properties()));
    public static final Item HONEYCOMB = register("honeycomb", new Item(new Item.Properties()));
    public static final Item SHEARS = register("shears", new Item(new Item.Properties().durability(238)));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item BONE_MEAL = register("bone_meal", new Item(new Item.Properties()));
    public static final Item WOODEN_HOE = register("wooden_hoe", new HoeItem(new Item.Properties().durability(59)));
    public static final Item WOODEN_AXE = register("wooden_axe", new AxeItem(new Item.Properties().durability(59)));
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK);
    public static final Item FARMLAND = block(Blocks.FARMLAND);
    public static final Item TERRACOTTA = block(Blocks.TERRACOTTA);
    public static final Item BRICKS = block(Blocks.BRICKS);
    public static final Item OAK_LOG = block(Blocks.OAK_LOG);
    public static final Item OAK_LEAVES = block(Blocks.OAK_LEAVES);
    public static final Item OAK_SAPLING = block(Blocks.OAK_SAPLING);
    public static final Item MELON = block(Blocks.MELON);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new ItemNameBlockItem(Blocks.WHEAT, new Item.Properties()));
    public static final Item WHEAT = register("wheat", new Item(new Item.Properties()));
    public static final Item CARROT = register("carrot", new ItemNameBlockItem(Blocks.CARROTS, new Item.Properties()));
    public static final Item MELON_SEEDS = register("melon_seeds", new ItemNameBlockItem(Blocks.MELON_STEM, new Item.Properties()));
    public static final Item MELON_SLICE = register("melon_slice", new Item(new Item.Properties()));

    private Items() {
    }

    private static Item register(String path, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(path), item);
    }

    private static Item block(Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }
}
