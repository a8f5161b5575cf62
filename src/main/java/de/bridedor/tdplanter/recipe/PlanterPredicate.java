/*
 * Filters planters by an optional tier and an optional material id. Each omitted field decodes to
 * empty.
 */
package de.bridedor.tdplanter.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.bridedor.tdplanter.domain.PlanterTier;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public record PlanterPredicate(Optional<PlanterTier> tier, Optional<ResourceLocation> material) {
    public static final MapCodec<PlanterPredicate> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            RecipeCodecs.enumCodec(PlanterTier.class).optionalFieldOf("tier").forGetter(PlanterPredicate::tier),
            ResourceLocation.CODEC.optionalFieldOf("material").forGetter(PlanterPredicate::material)
    ).apply(instance, PlanterPredicate::new));

    /**
     * Returns a predicate with neither constraint set, the same as decoding an empty object.
     */
    public static PlanterPredicate any() {
        return new PlanterPredicate(Optional.empty(), Optional.empty());
    }
}
