// Stand-in for Minecraft's Blocks: the vanilla blocks the stand-ins provide, registered under their minecraft ids.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().noLootTable()));
    public static final Block FARMLAND = register("farmland", new FarmBlock(Properties.of()));
    public static final Block DIRT = register("dirt", new Tillable(Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Tillable(Properties.of()));
    public static final Block TERRACOTTA = register("terracotta", new Block(Properties.of()));
    public static final Block BRICKS = register("bricks", new Block(Properties.of()));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of()));
    public static final Block CARROTS = register("carrots", new CropBlock(Properties.of()));
    public static final Block MELON = register("melon", new Block(Properties.of()));
    public static final Block MELON_STEM = register("melon_stem", new StemBlock(Properties.of()));
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of()));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.of()));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(new TreeGrower(
            ResourceKey.create(Registries.CONFIGURED_FEATURE, ResourceLocation.withDefaultNamespace("oak"))), Properties.of()));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of()));

    private Blocks() {
    }

    private static Block register(String path, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(path), block);
    }

    /** Dirt and grass: a hoe tills them into farmland when the block above is air. */
    private static final class Tillable extends Block {
        Tillable(Properties properties) {
            super(properties);
        }

        @Override
        public BlockState getToolModifiedState(BlockState state, UseOnContext context, ItemAbility ability, boolean simulate) {
            // Ignores the clicked face: Minecraft's hoe refuses to till when the bottom face is
            // clicked, while here a click from below still gives farmland.
            return ability == ItemAbilities.HOE_TILL && context.getLevel().getBlockState(context.getClickedPos().above()).isAir()
                    ? FARMLAND.defaultBlockState() : null;
        }
    }
}
