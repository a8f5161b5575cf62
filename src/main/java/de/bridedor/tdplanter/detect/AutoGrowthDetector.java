/*
 * Scans the item and block registries to build automatic growth definitions for crops, trees and
 * woody plants, plus a report for each candidate examined. A crop pass runs CropDetector over
 * bonemealable or stem blocks, skipping any block whose item counts as a tree seed. A tree pass
 * then takes each tree seed's log and leaves from TreeFeatureResolver when it has an entry,
 * otherwise from TreeDetector by name, and tries WoodyPlantDetector when that reports Unsupported.
 * Each detection becomes a GrowthRecipe with fixed timing, display and drop settings under an
 * auto/<kind>/<namespace>/<path> id.
 */
package de.bridedor.tdplanter.detect;

import de.bridedor.tdplanter.TDPlanterMod;
import de.bridedor.tdplanter.recipe.DisplayDefinition;
import de.bridedor.tdplanter.recipe.DropSpec;
import de.bridedor.tdplanter.recipe.GrowthDefinition;
import de.bridedor.tdplanter.recipe.GrowthRecipe;
import de.bridedor.tdplanter.recipe.GrowthSource;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.StemBlock;

public final class AutoGrowthDetector {
  /**
   * Passed as the optional tag of the leaves drop in treeDefinition; no other drop built here sets
   * one.
   */
  private static final ResourceLocation SHEARS_TAG = ResourceLocation.parse("c:tools/shear");
  /**
   * One instance of each detector is reused across every detect call on this object.
   */
  private final CropDetector cropDetector = new CropDetector();
  private final TreeDetector treeDetector = new TreeDetector();
  private final WoodyPlantDetector woodyPlantDetector = new WoodyPlantDetector();

  public Result detect() {
    // Every item in the dirt item tag becomes the soil accepted by each generated recipe.
    return detect(Ingredient.of(ItemTags.DIRT));
  }

  public Result detect(Ingredient supportedSoils) {
    return detect(supportedSoils, null);
  }

  public Result detect(Ingredient supportedSoils, @Nullable RegistryAccess registries) {
    // Log and leaves pairs keyed by sapling item id; a hit here bypasses name matching in the tree
    // pass.
    var featureParts = TreeFeatureResolver.resolveAll(registries);
    // Every registered item is a candidate for seed and output matching in CropDetector and
    // WoodyPlantDetector.
    var items = BuiltInRegistries.ITEM.entrySet().stream()
        .map(entry -> new CropDetector.ItemCandidate(entry.getKey().location(), entry.getValue()))
        .toList();
    var treeParts = treePartCandidates();
    // A linked set keeps registry order, so the tree pass, and with it the reports and
    // definitions, follow registry order with each item listed at most once.
    var treeSeedItems = new LinkedHashSet<Item>();
    for (var entry : BuiltInRegistries.ITEM.entrySet()) {
      var item = entry.getValue();
      if (isTreeSeedCandidate(entry.getKey().location(), item, treeParts)) {
        treeSeedItems.add(item);
      }
    }

    var definitions = new ArrayList<GrowthDefinition>();
    var reports = new ArrayList<DetectionReport>();
    for (var entry : BuiltInRegistries.BLOCK.entrySet()) {
      var blockId = entry.getKey().location();
      var block = entry.getValue();
      // Only bonemealable or stem blocks reach CropDetector; other blocks get no report at all.
      if (!(block instanceof BonemealableBlock) && !(block instanceof StemBlock)) {
        continue;
      }
      // Saplings are handled by the tree pass below
      if (treeSeedItems.contains(block.asItem())) {
        continue;
      }
      // Every crop report is kept, including Unsupported ones, but only a DetectedCrop yields a
      // definition.
      var report = cropDetector.detect(blockId, block, items);
      reports.add(report);
      if (report instanceof DetectionReport.DetectedCrop crop) {
        definitions.add(cropDefinition(crop, supportedSoils));
      }
    }

    for (var item : treeSeedItems) {
      var itemId = BuiltInRegistries.ITEM.getKey(item);
      // resolved is null when the feature data has no entry for this item id.
      var resolved = featureParts.get(itemId);
      DetectionReport report = resolved == null
          ? treeDetector.detect(itemId, item, treeParts)
          : new DetectionReport.DetectedTree(
              itemId, item, resolved.logId(), resolved.log(), resolved.leavesId(), resolved.leaves());
      // Only Unsupported falls through to the woody-plant check; an AmbiguousTree is reported as
      // it is and yields no definition.
      if (report instanceof DetectionReport.Unsupported) {
        report = woodyPlantDetector.detect(itemId, item, items);
      }
      reports.add(report);
      if (report instanceof DetectionReport.DetectedTree tree) {
        definitions.add(treeDefinition(tree, supportedSoils));
      } else if (report instanceof DetectionReport.DetectedWoodyPlant plant) {
        definitions.add(woodyPlantDefinition(plant, supportedSoils));
      }
    }
    return new Result(definitions, reports);
  }

  public static boolean isConventionallySupportedTreeSeed(Item item) {
    if (item == Items.AIR) {
      return false;
    }
    // Applies the same test as the tree pass, with AIR rejected before any registry lookup.
    return isTreeSeedCandidate(BuiltInRegistries.ITEM.getKey(item), item, treePartCandidates());
  }

  private static boolean isTreeSeedCandidate(
      ResourceLocation itemId, Item item, List<TreeDetector.Candidate> treeParts) {
    // Any one of three signals makes a tree seed: the saplings tag, a path ending in _sapling, or
    // a block item whose block is a SaplingBlock.
    if (!BuiltInRegistries.ITEM.wrapAsHolder(item).is(ItemTags.SAPLINGS)
        && !itemId.getPath().endsWith("_sapling")
        && (!(item instanceof BlockItem blockItem) || !(blockItem.getBlock() instanceof SaplingBlock))) {
      // Without those signals, only block items whose path starts with tiny_, small_ or dwarf_
      // qualify, and only when TreeDetector finds exactly one log and one leaves candidate for
      // them.
      if (!(item instanceof BlockItem)) {
        return false;
      }
      boolean miniatureTreeName = itemId.getPath().matches("^(tiny|small|dwarf)_.+");
      return miniatureTreeName
          && new TreeDetector().detect(itemId, item, treeParts) instanceof DetectionReport.DetectedTree;
    }
    return true;
  }

  /**
   * Marks an item as a log part when it is in the logs tag or its path ends in _log, _wood, _stem
   * or _hyphae, and as a leaves part when it is in the leaves tag or ends in _leaves or _leaf; an
   * item matching both is added once per part. The list is rebuilt on each call from the current
   * registry.
   */
  private static List<TreeDetector.Candidate> treePartCandidates() {
    var candidates = new ArrayList<TreeDetector.Candidate>();
    for (var entry : BuiltInRegistries.ITEM.entrySet()) {
      var item = entry.getValue();
      var path = entry.getKey().location().getPath();
      // orElseThrow cannot fire here because the key comes from the registry's own entry set.
      var holder = BuiltInRegistries.ITEM.getHolder(entry.getKey()).orElseThrow();
      if (holder.is(ItemTags.LOGS) || path.matches(".*_(log|wood|stem|hyphae)$")) {
        candidates.add(
            new TreeDetector.Candidate(entry.getKey().location(), item, TreeDetector.Part.LOG));
      }
      if (holder.is(ItemTags.LEAVES) || path.matches(".*_(leaves|leaf)$")) {
        candidates.add(
            new TreeDetector.Candidate(entry.getKey().location(), item, TreeDetector.Part.LEAVES));
      }
    }
    return candidates;
  }

  private static GrowthDefinition cropDefinition(
      DetectionReport.DetectedCrop crop, Ingredient supportedSoils) {
    // Crops get 1200 where trees and woody plants get 2400; the display is FIELD mode with the
    // crop's age-stage count, and the single drop is the mature output under the crops label.
    var recipe = new GrowthRecipe(
        Ingredient.of(crop.seed()),
        supportedSoils,
        1200,
        List.of(),
        new DisplayDefinition(crop.cropId(), DisplayDefinition.RenderMode.FIELD, crop.stages()),
        List.of(new DropSpec(crop.output(), 1, 3, 1.0, "crops", Optional.empty())),
        false,
        false,
        0,
        false);
    return new GrowthDefinition(autoId("crop", crop.cropId()), recipe, GrowthSource.AUTO);
  }

  private static GrowthDefinition treeDefinition(
      DetectionReport.DetectedTree tree, Ingredient supportedSoils) {
    // Four drop entries: logs, leaves carrying the shears tag, the sapling itself and one fixed
    // stick; the display is a four-stage BONSAI of the sapling.
    var recipe = new GrowthRecipe(
        Ingredient.of(tree.sapling()),
        supportedSoils,
        2400,
        List.of(),
        new DisplayDefinition(tree.saplingId(), DisplayDefinition.RenderMode.BONSAI, 4),
        List.of(
            new DropSpec(tree.log(), 2, 5, 1.0, "logs", Optional.empty()),
            new DropSpec(tree.leaves(), 1, 3, 0.5, "leaves", Optional.of(SHEARS_TAG)),
            new DropSpec(tree.sapling(), 0, 1, 0.35, "saplings", Optional.empty()),
            DropSpec.fixed(Items.STICK, 1, "sticks")),
        false,
        false,
        0,
        false);
    return new GrowthDefinition(autoId("tree", tree.saplingId()), recipe, GrowthSource.AUTO);
  }

  private static GrowthDefinition woodyPlantDefinition(
      DetectionReport.DetectedWoodyPlant plant, Ingredient supportedSoils) {
    // Same timing and display as a tree, but only two drops: the detected output labelled logs and
    // the seed labelled saplings, with no leaves or sticks.
    var recipe = new GrowthRecipe(
        Ingredient.of(plant.seed()),
        supportedSoils,
        2400,
        List.of(),
        new DisplayDefinition(plant.seedId(), DisplayDefinition.RenderMode.BONSAI, 4),
        List.of(
            new DropSpec(plant.output(), 2, 5, 1.0, "logs", Optional.empty()),
            new DropSpec(plant.seed(), 0, 1, 0.35, "saplings", Optional.empty())),
        false,
        false,
        0,
        false);
    return new GrowthDefinition(autoId("woody_plant", plant.seedId()), recipe, GrowthSource.AUTO);
  }

  private static ResourceLocation autoId(String kind, ResourceLocation source) {
    // For example kind crop and source minecraft:wheat give the path auto/crop/minecraft/wheat
    // handed to TDPlanterMod.id.
    return TDPlanterMod.id("auto/" + kind + "/" + source.getNamespace() + "/" + source.getPath());
  }

  public record Result(List<GrowthDefinition> definitions, List<DetectionReport> reports) {
    public Result {
      // Both lists are copied into unmodifiable lists, so later changes to the caller's lists
      // don't show here; List.copyOf throws on null elements.
      definitions = List.copyOf(definitions);
      reports = List.copyOf(reports);
    }
  }
}
