// Stand-in for Minecraft's ConfiguredFeature: a feature with its settings, e.g. an oak tree.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F feature, FC config) {
    /** {"type": feature id, "config": the feature's settings}. */
    public static final Codec<ConfiguredFeature<?, ?>> DIRECT_CODEC =
            Feature.CODEC.dispatch("type", configured -> configured.feature(), Feature::configuredCodec);
}
