/*
 * Caches generated bonsai scenes per plant definition, growth stage and packed block position, so
 * a planter does not rebuild its voxel layout every frame. The map keeps access order and evicts
 * the least recently used scene once its size exceeds the configured cache size.
 */
package de.bridedor.tdplanter.client.render;

import de.bridedor.tdplanter.client.config.TDPlanterClientConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class BonsaiSceneCache {
    private final Map<Key, BonsaiSceneFactory.Scene> scenes;

    public BonsaiSceneCache() {
        this.scenes = new LinkedHashMap<>(32, 0.75F, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Key, BonsaiSceneFactory.Scene> eldest) {
                return size() > TDPlanterClientConfig.BONSAI_CACHE_SIZE;
            }
        };
    }

    /**
     * Synchronized because even a hit reorders the access-ordered map; the factory supplier runs
     * only on a miss.
     */
    public synchronized BonsaiSceneFactory.Scene get(Key key, Supplier<BonsaiSceneFactory.Scene> factory) {
        return scenes.computeIfAbsent(key, ignored -> factory.get());
    }

    public record Key(ResourceLocation definitionId, int stage, long position) {
    }
}
