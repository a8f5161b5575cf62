/*
 * Groups growth definitions by every distinct item their seed ingredient matches, then finds, per
 * seed item, the definitions that tie for selection. Explicit-source definitions shadow all others
 * for a seed; among the remaining candidates only the top priority counts, and a tie of two or
 * more becomes one text line. The result pairs the total definition count with these lines in
 * sorted order.
 */
package de.bridedor.tdplanter.command;

import de.bridedor.tdplanter.recipe.GrowthDefinition;
import de.bridedor.tdplanter.recipe.GrowthSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Finds seeds whose highest-priority growth definitions are tied. */
public final class DefinitionDiagnostics {
    private DefinitionDiagnostics() {}

    public static Result analyze(List<GrowthDefinition> definitions) {
        // A definition whose seed matches several items lands in several groups; distinct() keeps
        // an ingredient that lists one item twice from adding the same definition twice to that
        // group.
        Map<Item, List<GrowthDefinition>> bySeed = definitions.stream()
                .flatMap(definition -> Arrays.stream(definition.recipe().seed().getItems())
                        .map(ItemStack::getItem)
                        .distinct()
                        .map(item -> Map.entry(item, definition)))
                .collect(Collectors.groupingBy(
                        Map.Entry::getKey,
                        Collectors.mapping(Map.Entry::getValue, Collectors.toList())
                ));

        List<String> ambiguities = new ArrayList<>();
        bySeed.forEach((seed, candidates) -> {
            List<GrowthDefinition> explicit = candidates.stream()
                    .filter(candidate -> candidate.source() == GrowthSource.EXPLICIT)
                    .toList();
            // Example: explicit a and b at priority 5 plus generated c at priority 10 gives
            // considered a, b and highest 5, so a and b are reported as tied even though c has the
            // larger number.
            List<GrowthDefinition> considered = explicit.isEmpty() ? candidates : explicit;
            int highest = considered.stream()
                    .mapToInt(candidate -> candidate.recipe().priority())
                    .max()
                    .orElse(0);
            List<GrowthDefinition> tied = considered.stream()
                    .filter(candidate -> candidate.recipe().priority() == highest)
                    .sorted(Comparator.comparing(candidate -> candidate.id().toString()))
                    .toList();
            if (tied.size() > 1) {
                ambiguities.add(BuiltInRegistries.ITEM.getKey(seed) + ": "
                        + tied.stream().map(candidate -> candidate.id().toString()).collect(Collectors.joining(", ")));
            }
        });
        // The grouping map is iterated in no defined order, so the lines are sorted to give the
        // same report for the same definitions.
        ambiguities.sort(String::compareTo);
        return new Result(definitions.size(), ambiguities);
    }

    public record Result(int definitionCount, List<String> ambiguities) {
        public Result {
            // The copy makes the stored list unmodifiable and independent of the caller's list.
            ambiguities = List.copyOf(ambiguities);
        }
    }
}
