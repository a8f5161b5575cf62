// Stand-in for Minecraft's TreeConfiguration: a tree feature's trunk and foliage blocks.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public class TreeConfiguration implements FeatureConfiguration {
    /**
     * Only two providers; Minecraft's codec also requires trunk and foliage placers and a minimum
     * size.
     */
    public static final Codec<TreeConfiguration> CODEC = RecordCodecBuilder.create(i -> i.group(
            BlockStateProvider.CODEC.fieldOf("trunk_provider").forGetter(c -> c.trunkProvider),
            BlockStateProvider.CODEC.fieldOf("foliage_provider").forGetter(c -> c.foliageProvider)
    ).apply(i, TreeConfiguration::new));

    public final BlockStateProvider trunkProvider;
    public final BlockStateProvider foliageProvider;

    public TreeConfiguration(BlockStateProvider trunkProvider, BlockStateProvider foliageProvider) {
        this.trunkProvider = trunkProvider;
        this.foliageProvider = foliageProvider;
    }
}
