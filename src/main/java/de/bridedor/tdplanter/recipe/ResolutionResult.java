package de.bridedor.tdplanter.recipe;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Outcome of resolving one planter state. */
public sealed interface ResolutionResult {

    /** Exactly one candidate matched. */
    record Resolved(ResourceLocation recipeId, GrowthRecipe recipe, GrowthSource source) implements ResolutionResult {}

    /** Several candidates matched. */
    record Ambiguous(List<ResourceLocation> recipeIds) implements ResolutionResult {
        /**
         * The ids are copied into an immutable list, which also rejects null elements.
         */
        public Ambiguous { recipeIds = List.copyOf(recipeIds); }
    }

    /** Growth is disabled. */
    enum Disabled implements ResolutionResult { INSTANCE }

    /** No supported candidate matched. */
    enum Unsupported implements ResolutionResult { INSTANCE }
}
