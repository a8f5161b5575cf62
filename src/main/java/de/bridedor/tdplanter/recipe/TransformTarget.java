/*
 * Holds the tier and material a transform changes a planter to. Both fields are optional while
 * decoding, and validation then rejects a target in which both are absent. Encoding passes values
 * through unchecked.
 */
package de.bridedor.tdplanter.recipe;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.bridedor.tdplanter.domain.PlanterTier;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Tier and/or material a transform changes to; an empty target is invalid. */
public record TransformTarget(Optional<PlanterTier> tier, Optional<ResourceLocation> material) {

    private static final MapCodec<TransformTarget> RAW_CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    RecipeCodecs.enumCodec(PlanterTier.class).optionalFieldOf("tier")
                            .forGetter(TransformTarget::tier),
                    ResourceLocation.CODEC.optionalFieldOf("material").forGetter(TransformTarget::material))
                    .apply(instance, TransformTarget::new));

    /** Strict transform-target codec. */
    public static final MapCodec<TransformTarget> CODEC = RAW_CODEC.flatXmap(TransformTarget::validate,
            DataResult::success);

    /**
     * An empty object fails here, while a target that gives only "tier" or only "material" is
     * accepted.
     */
    private static DataResult<TransformTarget> validate(TransformTarget target) {
        return target.tier.isEmpty() && target.material.isEmpty()
                ? DataResult.error(() -> "Transform target must change tier or material")
                : DataResult.success(target);
    }
}
