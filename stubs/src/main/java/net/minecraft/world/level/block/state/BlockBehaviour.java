// Stand-in for Minecraft's BlockBehaviour: block settings and the overridable world hooks of a block.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** "namespace:blocks/path" for a registered block, EMPTY with noLootTable(). */
    public ResourceKey<LootTable> getLootTable() {
        if (properties.noLootTable) return BuiltInLootTables.EMPTY;
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey((Block) this);
        return ResourceKey.create(ResourceKey.createRegistryKey(BuiltInLootTables.EMPTY.registry()),
                ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath()));
    }

    protected abstract MapCodec<? extends Block> codec();

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
    }

    /** Runs when the state at pos changes; by default drops the block entity once the block itself goes. */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean moving) {
    }

    public static class Properties {
        boolean noLootTable;
        float destroyTime;
        float explosionResistance;
        boolean canOcclude = true;

        public static Properties of() {
            return new Properties();
        }

        /** How long breaking takes and how well the block resists explosions. */
        public Properties strength(float strength) {
            destroyTime = strength;
            explosionResistance = strength;
            return this;
        }

        /** The block does not hide the faces of its neighbours (e.g. glass). */
        public Properties noOcclusion() {
            canOcclude = false;
            return this;
        }

        public Properties noLootTable() {
            noLootTable = true;
            return this;
        }
    }
}
