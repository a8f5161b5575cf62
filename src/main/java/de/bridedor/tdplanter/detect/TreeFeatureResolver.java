/*
 * Maps each sapling item id to the item ids of the log and leaves its tree grows, by looking up
 * the configured feature its tree grower picks with a fixed random seed. Tree configurations are
 * read straight from their trunk and foliage providers; any other feature is encoded to JSON and
 * searched for provider fields, and the block that best matches the sapling's name is chosen.
 * Results live in one shared immutable map: resolveAll rebuilds it when a configured-feature
 * registry is available, accept overwrites it with a synced map, and cached reads it.
 */
package de.bridedor.tdplanter.detect;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public final class TreeFeatureResolver {
    /**
     * Volatile so a map written by resolveAll or accept is seen by other threads; it is always
     * replaced whole and never mutated, and starts empty.
     */
    private static volatile Map<ResourceLocation, TreeParts> cache = Map.of();
    /**
     * Holds item ids, not items; log() and leaves() look the items up at each call.
     */
    public record TreeParts(ResourceLocation logId, ResourceLocation leavesId) {
        public Item log() { return BuiltInRegistries.ITEM.get(logId); }
        public Item leaves() { return BuiltInRegistries.ITEM.get(leavesId); } }
    /**
     * Block ids found in encoded JSON, before they are turned into item ids by resolveItems.
     */
    record ProviderParts(ResourceLocation logBlockId, ResourceLocation leavesBlockId) {}
    private TreeFeatureResolver() {
    }

    public static Map<ResourceLocation, TreeParts> resolveAll(@Nullable RegistryAccess registries) {
        // Null registries or a registry access without configured features both leave the cache
        // untouched and return it as is.
        Optional<Registry<ConfiguredFeature<?, ?>>> features = registries == null ? Optional.empty() : registries.registry(Registries.CONFIGURED_FEATURE);
        if (features.isEmpty()) {
            return cache;
        }
        Map<ResourceLocation, TreeParts> resolved = new LinkedHashMap<>();
        for (Map.Entry<ResourceKey<Block>, Block> entry : BuiltInRegistries.BLOCK.entrySet()) {
            if (!(entry.getValue() instanceof SaplingBlock sapling)) {
                continue;
            }
            Item item = sapling.asItem();
            // A sapling with no item would have no usable key, so it is skipped.
            if (item == Items.AIR) {
                continue;
            }
            // Saplings whose parts cannot be resolved get no entry at all rather than an empty
            // one.
            parts(sapling, features.get(), registries).ifPresent(value -> resolved.put(BuiltInRegistries.ITEM.getKey(item), value));
        }
        // Map.copyOf makes the result immutable, so readers never see a half-built map.
        cache = Map.copyOf(resolved);
        return cache;
    }

    public static Map<ResourceLocation, TreeParts> cached() {
        return cache;
    }

    /**
     * Map.copyOf throws on null keys or values, so a synced map containing nulls leaves the cache
     * unchanged.
     */
    public static void accept(Map<ResourceLocation, TreeParts> synced) {
        cache = Map.copyOf(synced);
    }

    private static Optional<TreeParts> parts(SaplingBlock sapling, Registry<ConfiguredFeature<?, ?>> features, RegistryAccess registries) {
        // Seed 0 and the fixed flag make the grower's choice repeatable, so every call picks the
        // same feature for a given sapling.
        RandomSource random = RandomSource.create(0);
        ResourceKey<ConfiguredFeature<?, ?>> key = sapling.treeGrower.getConfiguredFeature(random, false);
        if (key == null) {
            return Optional.empty();
        }
        ConfiguredFeature<?, ?> feature = features.get(key);
        if (feature == null) {
            return Optional.empty();
        }
        if (feature.config() instanceof TreeConfiguration tree) {
            return partsOf(tree);
        }
        // Non-tree features: search the encoded JSON for block state providers
        ResourceLocation saplingId = BuiltInRegistries.ITEM.getKey(sapling.asItem());
        // RegistryOps lets registry references encode; an encoding error gives an empty result and
        // so no parts.
        return ConfiguredFeature.DIRECT_CODEC.encodeStart(RegistryOps.create(JsonOps.INSTANCE, registries), feature).result()
                .flatMap(json -> partsOfEncoded(json, saplingId))
                .flatMap(TreeFeatureResolver::resolveItems);
    }

    /**
     * Samples each provider once at the origin with seed 0; if either block has no item, no parts
     * are returned.
     */
    static Optional<TreeParts> partsOf(TreeConfiguration tree) {
        RandomSource random = RandomSource.create(0);
        ResourceLocation log = itemId(tree.trunkProvider.getState(random, BlockPos.ZERO).getBlock().asItem());
        ResourceLocation leaves = itemId(tree.foliageProvider.getState(random, BlockPos.ZERO).getBlock().asItem());
        return log != null && leaves != null ? Optional.of(new TreeParts(log, leaves)) : Optional.empty();
    }

    /**
     * Both lists must be non-empty; from each, the candidate closest to the sapling's name is
     * kept.
     */
    static Optional<ProviderParts> partsOfEncoded(JsonElement feature, ResourceLocation saplingId) {
        List<ResourceLocation> logs = providerBlocks(feature, Set.of("trunk_provider", "log_provider"));
        List<ResourceLocation> leaves = providerBlocks(feature, Set.of("foliage_provider", "leaves_provider"));
        return logs.isEmpty() || leaves.isEmpty()
                ? Optional.empty()
                : Optional.of(new ProviderParts(preferred(logs, saplingId, true), preferred(leaves, saplingId, false)));
    }

    private static List<ResourceLocation> providerBlocks(JsonElement element, Set<String> providerNames) {
        // LinkedHashSet drops repeated ids while keeping the order they were first found in.
        LinkedHashSet<ResourceLocation> blocks = new LinkedHashSet<>();
        findProviders(element, providerNames, blocks);
        return List.copyOf(blocks);
    }

    private static void findProviders(@Nullable JsonElement element, Set<String> providerNames, Set<ResourceLocation> blocks) {
        if (element == null || element.isJsonNull() || element.isJsonPrimitive()) {
            return;
        }
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(value -> findProviders(value, providerNames, blocks));
            return;
        }
        JsonObject object = element.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            // Once a provider key matches, its whole subtree goes to collectBlockIds and is not
            // searched again for provider keys.
            if (providerNames.contains(entry.getKey())) {
                collectBlockIds(entry.getValue(), null, blocks);
            } else {
                findProviders(entry.getValue(), providerNames, blocks);
            }
        }
    }

    /**
     * Strings count only at the top or under Name, name or block; for a state like
     * {"Name":"minecraft:oak_log","Properties":{"axis":"y"}}, the id is taken and "y" is skipped
     * because its key is axis, and a provider's own type string is skipped the same way.
     */
    private static void collectBlockIds(@Nullable JsonElement element, @Nullable String property, Set<ResourceLocation> blocks) {
        if (element == null || element.isJsonNull()) {
            return;
        }
        if (element.isJsonPrimitive()) {
            boolean blockProperty = property == null || property.equals("Name") || property.equals("name") || property.equals("block");
            if (element.getAsJsonPrimitive().isString() && blockProperty) {
                ResourceLocation id = ResourceLocation.tryParse(element.getAsString());
                if (id != null) {
                    blocks.add(id);
                }
            }
            return;
        }
        if (element.isJsonArray()) {
            // Array elements inherit the key of the array that holds them.
            element.getAsJsonArray().forEach(value -> collectBlockIds(value, property, blocks));
            return;
        }
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            collectBlockIds(entry.getValue(), entry.getKey(), blocks);
        }
    }

    /**
     * Callers pass non-empty lists, so orElseThrow does not fire; on equal scores the reversed
     * string order makes max pick the alphabetically first id.
     */
    private static ResourceLocation preferred(List<ResourceLocation> candidates, ResourceLocation saplingId, boolean log) {
        String saplingStem = normalize(saplingId.getPath());
        return candidates.stream().max(Comparator
                        .comparingInt((ResourceLocation candidate) -> preference(candidate, saplingId, saplingStem, log))
                        .thenComparing(ResourceLocation::toString, Comparator.reverseOrder()))
                .orElseThrow();
    }

    // Higher scores for same namespace and matching wood type; shorter paths win ties
    private static int preference(ResourceLocation candidate, ResourceLocation saplingId, String saplingStem, boolean log) {
        // For minecraft:cherry_sapling (stem cherry), minecraft:cherry_log scores 100 + 1000 + 20
        // - 10 = 1110 and minecraft:cherry_wood scores 100 + 1000 - 11 = 1089, so the log wins.
        String path = candidate.getPath();
        String candidateStem = normalize(path);
        int score = candidate.getNamespace().equals(saplingId.getNamespace()) ? 100 : 0;
        if (candidateStem.equals(saplingStem)) {
            score += 1000;
        } else if (saplingStem.contains(candidateStem) || candidateStem.contains(saplingStem)) {
            score += 200;
        }
        if (log && path.endsWith("_log")) {
            score += 20;
        }
        return score - path.length();
    }

    // Strips part suffixes and state prefixes to get the wood type name
    private static String normalize(String path) {
        // Only one trailing suffix and one leading prefix are removed: flowering_azalea_leaves
        // becomes flowering_azalea, then azalea.
        return path.replaceAll("_(sapling|log|wood|stem|hyphae|leaves|leaf)$", "").replaceFirst("^(flowering|ripe)_", "");
    }

    private static Optional<TreeParts> resolveItems(ProviderParts blocks) {
        ResourceLocation log = blockItemId(blocks.logBlockId());
        ResourceLocation leaves = blockItemId(blocks.leavesBlockId());
        return log != null && leaves != null ? Optional.of(new TreeParts(log, leaves)) : Optional.empty();
    }

    /**
     * Turns a block id into the id of its item, or null when the block has no item.
     */
    private static @Nullable ResourceLocation blockItemId(ResourceLocation blockId) {
        Block block = BuiltInRegistries.BLOCK.get(blockId);
        return block == null ? null : itemId(block.asItem());
    }

    /**
     * Air stands for a block without an item, so it maps to null instead of an id.
     */
    private static @Nullable ResourceLocation itemId(Item item) {
        return item == Items.AIR ? null : BuiltInRegistries.ITEM.getKey(item);
    }

}
