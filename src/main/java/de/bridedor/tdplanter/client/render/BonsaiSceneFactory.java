/*
 * Builds a small voxel tree as a list of trunk and leaf nodes in local grid units, seeded from the
 * definition id and the packed position, so equal inputs give an equal layout. A vertical trunk
 * column comes first, then a canopy over its top rows; both stop once the budget, clamped to
 * 1..256, is used up. Scene copies the list so callers cannot change it.
 */
package de.bridedor.tdplanter.client.render;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public final class BonsaiSceneFactory {
    public Scene create(ResourceLocation definitionId, BlockPos position, int stage, int budget) {
        int limit = Math.clamp(budget, 1, 256);
        RandomSource random = RandomSource.create(
                definitionId.hashCode() * 31L + position.asLong()
        );
        List<Node> nodes = new ArrayList<>(limit);
        // Example: stage 4 gives a height of 2 + 2 = 4, and stage 8 reaches the cap of 6.
        int height = Math.clamp(2 + stage / 2, 2, 6);

        for (int y = 0; y < height && nodes.size() < limit; y++) {
            nodes.add(new Node(0, y, 0, NodeType.TRUNK));
        }

        int radius = Math.clamp(1 + stage / 3, 1, 3);
        // Canopy rows run from three below the trunk top up to one row above it, and never below
        // row 1. Cells within Manhattan distance radius+1 are kept with a 78% chance, e.g. stage 4
        // gives radius 2.
        for (int y = Math.max(1, height - 3); y <= height && nodes.size() < limit; y++) {
            for (int x = -radius; x <= radius && nodes.size() < limit; x++) {
                for (int z = -radius; z <= radius && nodes.size() < limit; z++) {
                    if (Math.abs(x) + Math.abs(z) <= radius + 1
                            && random.nextFloat() > 0.22F) {
                        nodes.add(new Node(x, y, z, NodeType.LEAVES));
                    }
                }
            }
        }

        return new Scene(nodes);
    }

    public record Scene(List<Node> nodes) {
        public Scene {
            nodes = List.copyOf(nodes);
        }
    }

    public record Node(int x, int y, int z, NodeType type) {
    }

    public enum NodeType {
        TRUNK,
        LEAVES
    }
}
