/*
 * Immutable record of a planter's growth progress: work done so far, its phase, and whether the
 * one hoe bonus has been spent, with a codec for saving it.
 */
package de.bridedor.tdplanter.domain;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.StringRepresentable;

public record GrowthState(double workDone, GrowthPhase phase, boolean hoeBonusUsed) {
    public static final Codec<GrowthState> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.DOUBLE.fieldOf("work_done").forGetter(GrowthState::workDone),
            GrowthPhase.CODEC.fieldOf("phase").forGetter(GrowthState::phase),
            Codec.BOOL.optionalFieldOf("hoe_bonus_used", false).forGetter(GrowthState::hoeBonusUsed)
    ).apply(i, GrowthState::new));

    public GrowthState {
        // Every constructor call, including from the codec and the with-methods, rejects NaN,
        // infinite or negative work.
        if (!Double.isFinite(workDone) || workDone < 0) throw new IllegalArgumentException("Growth work must be finite and non-negative");
    }

    public static GrowthState growing(double workDone) {
        return new GrowthState(workDone, GrowthPhase.GROWING, false);
    }

    public static GrowthState unconfigured() {
        return new GrowthState(0, GrowthPhase.UNCONFIGURED, false);
    }

    public GrowthState withWork(double work) {
        return new GrowthState(work, phase, hoeBonusUsed);
    }

    public GrowthState withPhase(GrowthPhase next) {
        return new GrowthState(workDone, next, hoeBonusUsed);
    }

    public GrowthState markHoeBonusUsed() {
        // Returns the same instance when the bonus is already marked.
        return hoeBonusUsed ? this : new GrowthState(workDone, phase, true);
    }

    /**
     * Keeps the fraction of progress when the required work changes: 30 of 60 rebased to 200 gives
     * 100, and work past the old target is capped at the new target; a non-finite or non-positive
     * requirement resets work to 0.
     */
    public GrowthState rebase(double oldRequiredWork, double newRequiredWork) {
        if (!Double.isFinite(oldRequiredWork) || !Double.isFinite(newRequiredWork) || oldRequiredWork <= 0 || newRequiredWork <= 0) {
            return new GrowthState(0, phase, hoeBonusUsed);
        }
        double ratio = Math.clamp(workDone / oldRequiredWork, 0, 1);
        return new GrowthState(ratio * newRequiredWork, phase, hoeBonusUsed);
    }

    public enum GrowthPhase implements StringRepresentable {
        UNCONFIGURED("unconfigured"),
        GROWING("growing"),
        READY_TO_HARVEST("ready_to_harvest");

        public static final Codec<GrowthPhase> CODEC = StringRepresentable.fromEnum(GrowthPhase::values);
        private final String serializedName;
        GrowthPhase(String name) {
            this.serializedName = name;
        }

        @Override
        public String getSerializedName() {
            return serializedName;
        }
    }
}
