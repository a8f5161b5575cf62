/*
 * Chooses the growth definition for a seed and soil pair among a fixed list of definitions.
 * Explicit definitions take precedence over automatic ones, and a matching disabled explicit
 * definition blocks the pair entirely. Among the remaining candidates the highest priority wins. A
 * tie yields an ambiguous result that lists the tied ids in sorted order.
 */
package de.bridedor.tdplanter.recipe;

import java.util.Comparator;
import java.util.List;

public final class GrowthResolver {
    /**
     * Sorting by the id string keeps the ambiguous id list in a stable order.
     */
    private static final Comparator<GrowthDefinition> BY_ID =
            Comparator.comparing(definition -> definition.id().toString());
    private final List<GrowthDefinition> definitions;

    public GrowthResolver(List<GrowthDefinition> definitions) {
        this.definitions = List.copyOf(definitions);
    }

    public ResolutionResult resolve(PlanterRecipeInput input) {
        List<GrowthDefinition> matching = definitions.stream()
                .filter(definition -> definition.recipe().seed().test(input.seed())
                        && definition.recipe().soil().test(input.soil()))
                .toList();
        // This check runs before priorities are compared, so a disabled explicit definition wins
        // even over enabled explicit ones with a higher priority.
        if (matching.stream().anyMatch(definition -> definition.source() == GrowthSource.EXPLICIT && definition.recipe().disabled())) {
            return ResolutionResult.Disabled.INSTANCE;
        }
        List<GrowthDefinition> explicit = matching.stream()
                .filter(definition -> definition.source() == GrowthSource.EXPLICIT && !definition.recipe().disabled())
                .toList();
        // Auto definitions are used only when no enabled explicit definition matches. Disabled
        // auto definitions are not filtered out here.
        List<GrowthDefinition> candidates = explicit.isEmpty()
                ? matching.stream().filter(definition -> definition.source() == GrowthSource.AUTO).toList()
                : explicit;
        if (candidates.isEmpty()) {
            return ResolutionResult.Unsupported.INSTANCE;
        }
        int priority = candidates.stream().mapToInt(definition -> definition.recipe().priority()).max().orElseThrow();
        List<GrowthDefinition> best = candidates.stream()
                .filter(definition -> definition.recipe().priority() == priority)
                .sorted(BY_ID)
                .toList();
        if (best.size() > 1) {
            return new ResolutionResult.Ambiguous(best.stream().map(GrowthDefinition::id).toList());
        }
        GrowthDefinition resolved = best.getFirst();
        return new ResolutionResult.Resolved(resolved.id(), resolved.recipe(), resolved.source());
    }
}
