package de.bridedor.tdplanter.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Arrays;
import java.util.Locale;

/**
 * Codecs shared by the recipe, filter and display formats.
 */
public final class RecipeCodecs {
    private RecipeCodecs() {
    }

    /**
     * Enum constants are written in lower case, as Minecraft's data files write them. For example,
     * BIOME_TAG is "biome_tag".
     */
    public static <E extends Enum<E>> Codec<E> enumCodec(Class<E> type) {
        return Codec.STRING.comapFlatMap(
            name -> Arrays.stream(type.getEnumConstants())
                .filter(constant -> serializedName(constant).equals(name))
                .findFirst()
                .map(DataResult::success)
                .orElseGet(() -> DataResult.error(() -> "Unknown " + type.getSimpleName() + ": " + name)),
            RecipeCodecs::serializedName
        );
    }

    /**
     * Refuses empty and whitespace-only strings. The description names the value in the error.
     */
    public static Codec<String> nonBlankString(String description) {
        return Codec.STRING.validate(value -> value.isBlank()
            ? DataResult.error(() -> "The " + description + " must not be blank")
            : DataResult.success(value));
    }

    private static String serializedName(Enum<?> constant) {
        return constant.name().toLowerCase(Locale.ROOT);
    }
}
