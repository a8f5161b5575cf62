// Stand-in for Minecraft's Bootstrap: registers the vanilla content (blocks, items, tags, the oak tree feature, block loot).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public final class Bootstrap {
    private static final TagKey<Item> SHEARS_TAG = TagKey.create(Registries.ITEM, ResourceLocation.parse("c:tools/shear"));
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Objects.requireNonNull(BlockEntityType.CHEST); // registers minecraft:chest; Items below loads Blocks
        // Tags are bound here from fixed lists, so each one holds only the entries named below. In
        // the game, tags come from data packs and are bound when the server loads its data.
        bindTags(BuiltInRegistries.ITEM, Map.of(
                "minecraft:hoes", List.of(Items.WOODEN_HOE),
                "minecraft:saplings", List.of(Items.OAK_SAPLING),
                "minecraft:logs", List.of(Items.OAK_LOG),
                "minecraft:leaves", List.of(Items.OAK_LEAVES),
                "minecraft:dirt", List.of(Items.DIRT, Items.GRASS_BLOCK),
                "c:seeds", List.of(Items.WHEAT_SEEDS, Items.MELON_SEEDS),
                "c:tools/shear", List.of(Items.SHEARS)));
        bindTags(BuiltInRegistries.BLOCK, Map.of(
                "minecraft:saplings", List.of(Blocks.OAK_SAPLING),
                "minecraft:logs", List.of(Blocks.OAK_LOG),
                "minecraft:leaves", List.of(Blocks.OAK_LEAVES),
                "minecraft:dirt", List.of(Blocks.DIRT, Blocks.GRASS_BLOCK)));
        // Configured features are a data registry in the game; here it sits beside the built-in ones,
        // so RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY) finds it.
        MappedRegistry<ConfiguredFeature<?, ?>> features = new MappedRegistry<>(Registries.CONFIGURED_FEATURE, null);
        BuiltInRegistries.REGISTRY.register(ResourceKey.create(BuiltInRegistries.REGISTRY.key(), Registries.CONFIGURED_FEATURE.location()), features);
        Registry.register(features, ResourceLocation.withDefaultNamespace("oak"), new ConfiguredFeature<>(Feature.TREE,
                new TreeConfiguration(BlockStateProvider.simple(Blocks.OAK_LOG), BlockStateProvider.simple(Blocks.OAK_LEAVES))));
        registerLoot();
    }

    /** NeoForge's own capability registrations for vanilla content: the chest's item handler. */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, BlockEntityType.CHEST, (chest, side) -> new InvWrapper(chest));
    }

    @SuppressWarnings("unchecked")
    private static <T> void bindTags(Registry<T> registry, Map<String, List<T>> tags) {
        Map<T, List<TagKey<T>>> byValue = new IdentityHashMap<>();
        tags.forEach((id, values) -> values.forEach(value ->
                byValue.computeIfAbsent(value, v -> new ArrayList<>()).add(TagKey.create(registry.key(), ResourceLocation.parse(id)))));
        byValue.forEach((value, keys) -> ((Holder.Reference<T>) registry.wrapAsHolder(value)).bindTags(keys));
    }

    /** Vanilla's block loot, written as code: blocks with an item drop it unless a table below says otherwise. */
    private static void registerLoot() {
        // Block loot is stored as code in LootTable.TABLES, whereas the game reads its block loot
        // tables from data packs.
        for (Block block : BuiltInRegistries.BLOCK.stream().toList()) {
            Item item = block.asItem();
            if (item != Items.AIR) LootTable.TABLES.put(block.getLootTable(), (state, tool, random) -> List.of(new ItemStack(item)));
        }
        // Grass blocks drop dirt here even to Silk Touch. The oak leaves table below ignores Silk
        // Touch, never gives apples and drops one stick at most, unlike the game's tables.
        loot(Blocks.GRASS_BLOCK, (state, tool, random) -> List.of(new ItemStack(Items.DIRT)));
        loot(Blocks.FARMLAND, (state, tool, random) -> List.of(new ItemStack(Items.DIRT)));
        loot(Blocks.MELON, (state, tool, random) -> List.of(new ItemStack(Items.MELON_SLICE, random.nextIntBetweenInclusive(3, 7))));
        loot(Blocks.WHEAT, (state, tool, random) -> mature(state) ? List.of(new ItemStack(Items.WHEAT),
                new ItemStack(Items.WHEAT_SEEDS, random.nextIntBetweenInclusive(0, 3))) : List.of(new ItemStack(Items.WHEAT_SEEDS)));
        loot(Blocks.CARROTS, (state, tool, random) ->
                List.of(new ItemStack(Items.CARROT, mature(state) ? random.nextIntBetweenInclusive(2, 5) : 1)));
        // Leaves drop themselves to shears, otherwise now and then a sapling or a stick.
        loot(Blocks.OAK_LEAVES, (state, tool, random) -> tool.is(SHEARS_TAG) ? List.of(new ItemStack(Items.OAK_LEAVES))
                : random.nextFloat() < 0.05f ? List.of(new ItemStack(Items.OAK_SAPLING))
                : random.nextFloat() < 0.02f ? List.of(new ItemStack(Items.STICK)) : List.of());
    }

    private static void loot(Block block, LootTable table) {
        LootTable.TABLES.put(block.getLootTable(), table);
    }

    private static boolean mature(BlockState state) {
        CropBlock crop = (CropBlock) state.getBlock();
        return state.getValue(CropBlock.AGE) >= crop.getMaxAge();
    }
}
