/*
 * Accepts a block item whose path ends in _sapling and pairs it with the one other block item in
 * the same namespace whose path is the sapling's path minus that suffix, so mymod:bamboo_sapling
 * pairs with mymod:bamboo; otherwise it reports the seed as unsupported.
 */
package de.bridedor.tdplanter.detect;

import java.util.Comparator;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public final class WoodyPlantDetector {
    public DetectionReport detect(ResourceLocation seedId, Item seed, List<CropDetector.ItemCandidate> availableItems) {
        String path = seedId.getPath();
        if (!path.endsWith("_sapling") || !(seed instanceof BlockItem)) {
            return new DetectionReport.Unsupported(seedId, "Woody plant seed needs a _sapling name");
        }
        String outputPath = path.substring(0, path.length() - "_sapling".length());
        List<CropDetector.ItemCandidate> outputs = availableItems.stream().filter(candidate -> candidate.id().getNamespace().equals(seedId.getNamespace()))
                .filter(candidate -> candidate.id().getPath().equals(outputPath))
                .filter(candidate -> candidate.item() != seed)
                .filter(candidate -> candidate.item() instanceof BlockItem)
                .sorted(Comparator.comparing(candidate -> candidate.id().toString()))
                .toList();
        // Both no match and more than one match give Unsupported; sorting only fixes the order of
        // the list.
        if (outputs.size() != 1) {
            return new DetectionReport.Unsupported(seedId, "No unique stem block for woody plant");
        }
        CropDetector.ItemCandidate output = outputs.getFirst();
        return new DetectionReport.DetectedWoodyPlant(seedId, seed, output.id(), output.item());
    }

}
