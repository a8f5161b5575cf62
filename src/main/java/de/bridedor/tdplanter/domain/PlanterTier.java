/*
 * The four planter tiers, encoded by their lowercase serialized names.
 */
package de.bridedor.tdplanter.domain;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

public enum PlanterTier implements StringRepresentable {
    BASIC("basic"),
    ADVANCED("advanced"),
    ELITE("elite"),
    ULTRA("ultra");

    public static final Codec<PlanterTier> CODEC = StringRepresentable.fromEnum(PlanterTier::values);
    private final String serializedName;
    PlanterTier(String name) {
        this.serializedName = name;
    }

    @Override
    public String getSerializedName() {
        return serializedName;
    }

    /**
     * Built from the serialized name, so ELITE gives tier.tdplanter.elite.
     */
    public String translationKey() {
        return "tier.tdplanter." + serializedName;
    }

}
