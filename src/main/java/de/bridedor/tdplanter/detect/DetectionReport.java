/*
 * A sealed set of outcomes for one detection candidate, which AutoGrowthDetector matches with
 * instanceof to pick which definition, if any, to build.
 */
package de.bridedor.tdplanter.detect;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public sealed interface DetectionReport
    permits DetectionReport.DetectedCrop,
        DetectionReport.DetectedTree,
        DetectionReport.DetectedWoodyPlant,
        DetectionReport.AmbiguousTree,
        DetectionReport.Unsupported {
  /**
   * stages is the number of values of the crop's age property.
   */
  record DetectedCrop(
      ResourceLocation cropId,
      ResourceLocation seedId,
      Item seed,
      ResourceLocation outputId,
      Item output,
      int stages)
      implements DetectionReport {}

  record DetectedTree(
      ResourceLocation saplingId,
      Item sapling,
      ResourceLocation logId,
      Item log,
      ResourceLocation leavesId,
      Item leaves)
      implements DetectionReport {}

  record DetectedWoodyPlant(ResourceLocation seedId, Item seed, ResourceLocation outputId, Item output)
      implements DetectionReport {}

  /**
   * Holds every candidate for the tied part that shared the top score, sorted by id and copied
   * into an unmodifiable list.
   */
  record AmbiguousTree(
      ResourceLocation saplingId, TreeDetector.Part part, List<ResourceLocation> candidateIds)
      implements DetectionReport {
    public AmbiguousTree {
      candidateIds = List.copyOf(candidateIds);
    }
  }

  /**
   * seedId holds whichever id was examined, which is the crop block id when CropDetector rejects a
   * block.
   */
  record Unsupported(ResourceLocation seedId, String reason) implements DetectionReport {}
}
