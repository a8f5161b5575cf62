/*
 * Decides whether a growable block is a crop with one seed and one mature output by matching
 * same-namespace items on normalised names and on which block item places the crop. The block must
 * be bonemealable, not a sapling, have exactly one multi-valued integer age property, and, unless
 * it is a stem, a non-empty loot table. Items that place the block win over name-matched seeds,
 * and among seeds a _seeds name beats a _seed name, which beats any other.
 */
package de.bridedor.tdplanter.detect;

import java.util.Comparator;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;

public final class CropDetector {
  public DetectionReport detect(
      ResourceLocation cropId, Block crop, List<ItemCandidate> availableItems) {
    if (crop instanceof SaplingBlock) {
      return new DetectionReport.Unsupported(cropId, "Saplings use tree detection");
    }
    if (!(crop instanceof BonemealableBlock)) {
      return new DetectionReport.Unsupported(cropId, "Crop is not growable");
    }
    // Exactly one integer property named age with more than one value is allowed; its value count
    // becomes the stage count, so age 0 to 7 gives 8 stages.
    var ages = crop.getStateDefinition().getProperties().stream()
        .filter(IntegerProperty.class::isInstance)
        .map(IntegerProperty.class::cast)
        .filter(property -> property.getName().equals("age") && property.getPossibleValues().size() > 1)
        .toList();
    if (ages.size() != 1) {
      return new DetectionReport.Unsupported(cropId, "Crop needs one age property and a loot table");
    }
    // Stem blocks skip the loot table check.
    if (!(crop instanceof StemBlock) && crop.getLootTable().equals(BuiltInLootTables.EMPTY)) {
      return new DetectionReport.Unsupported(cropId, "Crop needs one age property and a loot table");
    }

    // For example potatoes gives potato, carrots gives carrot and melon_stem gives melon.
    var stem = normalize(cropId.getPath());
    var sameNamespace = availableItems.stream()
        .filter(candidate -> candidate.id().getNamespace().equals(cropId.getNamespace()))
        .toList();
    // Outputs share the crop's normalised name but aren't seed-named, so for wheat the item wheat
    // matches while wheat_seeds is excluded.
    var outputs = sameNamespace.stream()
        .filter(candidate -> normalize(candidate.id().getPath()).equals(stem))
        .filter(candidate -> !candidate.id().getPath().endsWith("_seed")
            && !candidate.id().getPath().endsWith("_seeds"))
        .toList();
    var plantedItems = sameNamespace.stream()
        .filter(candidate -> candidate.item() instanceof BlockItem blockItem && blockItem.getBlock() == crop)
        .toList();
    var namedSeeds = sameNamespace.stream()
        .filter(candidate -> normalizeSeed(candidate.id().getPath()).equals(stem))
        .sorted(Comparator.comparingInt(candidate -> seedScore(candidate.id().getPath())))
        .toList();
    // Items that place the crop block directly take precedence over name-matched seeds
    var seeds = plantedItems.isEmpty() ? namedSeeds : plantedItems;
    if (seeds.isEmpty()) {
      return new DetectionReport.Unsupported(cropId, "Seed or mature output is not unique");
    }
    // The lowest score wins; a tie at that score, such as two planted items both ending in _seeds,
    // is reported as ambiguous.
    int bestSeedScore = seeds.stream().mapToInt(candidate -> seedScore(candidate.id().getPath())).min().getAsInt();
    var bestSeeds = seeds.stream()
        .filter(candidate -> seedScore(candidate.id().getPath()) == bestSeedScore)
        .toList();
    if (bestSeeds.size() != 1) {
      return new DetectionReport.Unsupported(cropId, "Seed relation is ambiguous");
    }
    var seed = bestSeeds.getFirst();
    ItemCandidate output;
    if (outputs.size() == 1) {
      output = outputs.getFirst();
    } else if (outputs.isEmpty() && plantedItems.size() == 1) {
      output = seed;
    } else {
      return new DetectionReport.Unsupported(cropId, "Mature output is not unique");
    }
    return new DetectionReport.DetectedCrop(
        cropId, seed.id(), seed.item(), output.id(), output.item(), ages.getFirst().getPossibleValues().size());
  }

  private static int seedScore(String path) {
    // 0 for _seeds, 1 for _seed and 2 otherwise, so lower is better.
    return path.endsWith("_seeds") ? 0 : path.endsWith("_seed") ? 1 : 2;
  }

  private static String normalizeSeed(String path) {
    // wheat_seeds loses _seeds to become wheat before going through normalize.
    return normalize(path.replaceAll("_seeds?$", ""));
  }

  private static String normalize(String path) {
    // A path ending in oes loses two letters and any other s ending loses one, then a trailing
    // _crop, _plant or _stem is cut; beetroots gives beetroot.
    String singular = path.endsWith("oes")
        ? path.substring(0, path.length() - 2)
        : path.endsWith("s") ? path.substring(0, path.length() - 1) : path;
    return singular.replaceAll("_(crop|plant|stem)$", "");
  }

  public record ItemCandidate(ResourceLocation id, Item item) {}
}
