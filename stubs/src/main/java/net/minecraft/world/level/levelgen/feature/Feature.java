// Stand-in for Minecraft's Feature: a kind of world generation feature, named, with the codec of its settings.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

/**
 * Unlike Minecraft's abstract Feature, this class places nothing, and ids live in a private map
 * instead of the feature registry.
 */
public final class Feature<FC extends FeatureConfiguration> {
    private static final Map<ResourceLocation, Feature<?>> BY_ID = new HashMap<>();
    static final Codec<Feature<?>> CODEC = ResourceLocation.CODEC.comapFlatMap(
            id -> BY_ID.containsKey(id) ? DataResult.success(BY_ID.get(id)) : DataResult.error(() -> "Unknown feature " + id),
            feature -> feature.id);
    public static final Feature<TreeConfiguration> TREE = new Feature<>("tree", TreeConfiguration.CODEC);

    private final ResourceLocation id;
    private final MapCodec<ConfiguredFeature<FC, Feature<FC>>> configuredCodec;

    private Feature(String path, Codec<FC> configCodec) {
        this.id = ResourceLocation.withDefaultNamespace(path);
        this.configuredCodec = configCodec.fieldOf("config").xmap(config -> new ConfiguredFeature<>(this, config), ConfiguredFeature::config);
        BY_ID.put(id, this);
    }

    MapCodec<ConfiguredFeature<FC, Feature<FC>>> configuredCodec() {
        return configuredCodec;
    }
}
