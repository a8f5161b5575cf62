package de.bridedor.tdplanter.domain.filter;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * A whitelist lets only matching drops through, a blacklist holds matching drops back.
 */
public enum FilterMode implements StringRepresentable {
    WHITELIST("whitelist"),
    BLACKLIST("blacklist");

    /**
     * The serialized names are the stored form, so renaming them breaks decoding of saved data.
     */
    public static final Codec<FilterMode> CODEC = StringRepresentable.fromEnum(FilterMode::values);
    private final String serializedName;

    FilterMode(String name) {
        this.serializedName = name;
    }

    @Override
    public String getSerializedName() {
        return serializedName;
    }
}
