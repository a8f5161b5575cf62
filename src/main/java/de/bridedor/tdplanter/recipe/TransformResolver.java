/*
 * Picks the transform recipe to apply. It keeps recipes that allow the requested surface, accept
 * the catalyst and fit the planter's stored tier and material. It returns a result only when
 * exactly one recipe is left.
 */
package de.bridedor.tdplanter.recipe;

import de.bridedor.tdplanter.block.PlanterStoredState;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/** Resolves exactly one enabled transform candidate for the requested surface. */
public final class TransformResolver {

    /** Returns the single matching transform, or empty when none or several match. */
    public Optional<RecipeHolder<TransformRecipe>> resolve(List<RecipeHolder<TransformRecipe>> recipes,
            PlanterStoredState state, ItemStack catalyst, Mode mode) {
        List<RecipeHolder<TransformRecipe>> matches = recipes.stream()
                .filter(holder -> mode == Mode.CRAFTING
                        ? holder.value().crafting() : holder.value().inWorld())
                .filter(holder -> holder.value().catalyst().test(catalyst))
                .filter(holder -> matches(holder.value().planter(), state))
                .sorted(Comparator.comparing(holder -> holder.id().toString())).toList();
        // Two or more matches are treated like none. For example, two recipes with the same
        // catalyst and no planter limits give an empty result.
        return matches.size() == 1 ? Optional.of(matches.getFirst()) : Optional.empty();
    }

    /**
     * An absent tier or material in the predicate accepts any state. The tier is compared by
     * identity and the material with equals. For example, a predicate with only a tier ignores the
     * planter's material.
     */
    private static boolean matches(PlanterPredicate predicate, PlanterStoredState state) {
        return predicate.tier().map(tier -> tier == state.tier()).orElse(true)
                && predicate.material().map(material -> material.equals(state.materialId())).orElse(true);
    }

    /** Selects the allowed transform trigger surface. */
    public enum Mode { CRAFTING, IN_WORLD }
}
