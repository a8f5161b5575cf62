/*
 * Pairs a sapling with one log item and one leaves item by comparing normalised registry paths.
 * Logs are resolved first, and a missing or tied log ends the search before leaves are examined.
 * Each part is scored within the sapling's namespace first; only when nothing there scores above
 * zero are other namespaces searched, and then only for exact matches on the sapling stem or its
 * trailing words. The top-scoring candidates must come down to a single item to count as a match.
 */
package de.bridedor.tdplanter.detect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class TreeDetector {
  public DetectionReport detect(
      ResourceLocation saplingId, Item sapling, List<Candidate> available) {
    var logs = best(saplingId, available, Part.LOG);
    if (logs.candidates().isEmpty()) {
      return new DetectionReport.Unsupported(saplingId, "No unique log candidate");
    }
    if (logs.candidates().size() > 1) {
      // Ties at the top score are reported with their ids so the conflict is visible rather than
      // picked arbitrarily.
      return new DetectionReport.AmbiguousTree(saplingId, Part.LOG, ids(logs.candidates()));
    }
    var leaves = best(saplingId, available, Part.LEAVES);
    if (leaves.candidates().isEmpty()) {
      return new DetectionReport.Unsupported(saplingId, "No unique leaves candidate");
    }
    if (leaves.candidates().size() > 1) {
      return new DetectionReport.AmbiguousTree(saplingId, Part.LEAVES, ids(leaves.candidates()));
    }
    var log = logs.candidates().getFirst();
    var leaf = leaves.candidates().getFirst();
    return new DetectionReport.DetectedTree(
        saplingId, sapling, log.id(), log.item(), leaf.id(), leaf.item());
  }

  private static Match best(ResourceLocation saplingId, List<Candidate> available, Part part) {
    // For example oak_sapling gives the stem oak.
    var stem = normalize(saplingId.getPath());
    var sameNamespace = scored(stem, available, part,
        candidate -> candidate.id().getNamespace().equals(saplingId.getNamespace()));
    if (!sameNamespace.isEmpty()) {
      return winner(sameNamespace);
    }
    // Fall back to other namespaces, matching only exact stems or their trailing word sequences
    var variantStems = variantStems(stem);
    var crossNamespace = available.stream()
        .filter(candidate -> candidate.part() == part)
        .map(candidate -> new Scored(candidate,
            variantStems.contains(normalize(candidate.id().getPath()))
                ? 100 + suffixPreference(candidate.id().getPath(), part)
                : 0))
        .filter(value -> value.score() > 0)
        .toList();
    return winner(crossNamespace);
  }

  private static List<Scored> scored(
      String stem, List<Candidate> available, Part part, Predicate<Candidate> filter) {
    return available.stream()
        .filter(filter)
        .filter(candidate -> candidate.part() == part)
        .map(candidate ->
            new Scored(candidate, score(stem, candidate.id().getPath(), part)))
        .filter(value -> value.score() > 0)
        .toList();
  }

  private static Match winner(List<Scored> scored) {
    // An empty list yields best 0 and an empty Match, because every scored entry is above zero;
    // ties are sorted by id string for a stable order.
    int best = scored.stream().mapToInt(Scored::score).max().orElse(0);
    return new Match(
        scored.stream()
            .filter(value -> value.score() == best)
            .map(Scored::candidate)
            .sorted(Comparator.comparing(value -> value.id().toString()))
            .toList());
  }

  private static List<String> variantStems(String stem) {
    var variants = new ArrayList<String>();
    var tokens = stem.split("_");
    // Each pass drops one more leading word, ending with the last word alone.
    for (int i = 0; i < tokens.length; i++) {
      variants.add(String.join("_", Arrays.copyOfRange(tokens, i, tokens.length)));
    }
    return variants;
  }

  private static int suffixPreference(String candidatePath, Part part) {
    // Only logs get a suffix bonus: _log or _stem adds 10 and _wood or _hyphae adds 5, so oak_log
    // beats oak_wood for the same tree.
    if (part != Part.LOG) {
      return 0;
    }
    return candidatePath.matches(".*_(log|stem)$") ? 10 : candidatePath.matches(".*_(wood|hyphae)$") ? 5 : 0;
  }

  // Exact stem match scores highest, then prefix overlap, then any substring overlap
  private static int score(String saplingStem, String candidatePath, Part part) {
    var candidateStem = normalize(candidatePath);
    var suffixPreference = suffixPreference(candidatePath, part);
    // For stem oak: oak_log scores 110, oak_wood 105 and oak_leaves 100, while stripped_oak_log
    // and dark_oak_log only contain oak and score 30.
    if (saplingStem.equals(candidateStem)) {
      return 100 + suffixPreference;
    }
    if (candidateStem.startsWith(saplingStem) || saplingStem.startsWith(candidateStem)) {
      return 60 + suffixPreference;
    }
    return candidateStem.contains(saplingStem) || saplingStem.contains(candidateStem)
        ? 20 + suffixPreference
        : 0;
  }

  private static String normalize(String path) {
    // Only one trailing part suffix is cut, so sapling, log, wood, stem, hyphae, leaves and leaf
    // names reduce to the stem they share.
    return path.replaceAll("_(sapling|log|wood|stem|hyphae|leaves|leaf)$", "");
  }

  private static List<ResourceLocation> ids(List<Candidate> candidates) {
    return candidates.stream().map(Candidate::id).toList();
  }

  public enum Part {
    LOG,
    LEAVES
  }

  /**
   * The same item may appear twice, once as LOG and once as LEAVES.
   */
  public record Candidate(ResourceLocation id, Item item, Part part) {}

  private record Scored(Candidate candidate, int score) {}

  private record Match(List<Candidate> candidates) {}
}
