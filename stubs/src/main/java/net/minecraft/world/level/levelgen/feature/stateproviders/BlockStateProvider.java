// Stand-in for Minecraft's BlockStateProvider: picks the block state a feature places (only the simple, single-state kind).
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockStateProvider {
    private static final ResourceLocation SIMPLE = ResourceLocation.withDefaultNamespace("simple_state_provider");
    private static final MapCodec<BlockStateProvider> SIMPLE_CODEC =
            BlockState.CODEC.fieldOf("state").xmap(BlockStateProvider::new, provider -> provider.state);
    /**
     * Only the simple type decodes, and any other type throws here; Minecraft's registry-backed
     * codec decodes other provider types and reports an unknown type as a decoding error.
     */
    public static final Codec<BlockStateProvider> CODEC = ResourceLocation.CODEC.dispatch("type", provider -> SIMPLE, type -> {
        if (!type.equals(SIMPLE)) throw new IllegalArgumentException("Unknown block state provider type " + type);
        return SIMPLE_CODEC;
    });

    private final BlockState state;

    private BlockStateProvider(BlockState state) {
        this.state = state;
    }

    public static BlockStateProvider simple(Block block) {
        return new BlockStateProvider(block.defaultBlockState());
    }

    public BlockState getState(RandomSource random, BlockPos pos) {
        return state;
    }
}
