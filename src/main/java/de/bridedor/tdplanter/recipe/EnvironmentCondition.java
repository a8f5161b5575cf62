/*
 * Tests one environmental requirement, stored as a type and a string value, against a server level
 * at a block position. The value is parsed again on each call to matches, according to the type. A
 * malformed value from data therefore makes the condition fail instead of throwing.
 */
package de.bridedor.tdplanter.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.ResourceLocationException;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;

public record EnvironmentCondition(ConditionType type, String value) {
    public static final MapCodec<EnvironmentCondition> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            RecipeCodecs.enumCodec(ConditionType.class).fieldOf("type").forGetter(EnvironmentCondition::type),
            RecipeCodecs.nonBlankString("condition value").fieldOf("value").forGetter(EnvironmentCondition::value)
    ).apply(instance, EnvironmentCondition::new));

    /**
     * A NumberFormatException from parsing value is an IllegalArgumentException, so a bad number
     * yields false instead of throwing, as does a value that is no valid resource location.
     */
    public boolean matches(ServerLevel level, BlockPos position, boolean hoodPresent) {
        try {
            return switch (type) {
                // Passes when the maximum local raw brightness is at least the value. For example,
                // value "9" with brightness 12 passes.
                case LIGHT -> level.getMaxLocalRawBrightness(position) >= Integer.parseInt(value);
                case DIMENSION -> level.dimension().location().equals(ResourceLocation.parse(value));
                case BIOME_TAG -> level.getBiome(position).is(TagKey.create(
                        Registries.BIOME,
                        ResourceLocation.parse(value)));
                // Passes when the biome's base temperature is at least the parsed float.
                case TEMPERATURE -> level.getBiome(position).value().getBaseTemperature() >= Float.parseFloat(value);
                // Only the exact lowercase words clear, rain and thunder can match. Thundering
                // weather satisfies only thunder, not rain.
                case WEATHER -> switch (value) {
                    case "clear" -> !level.isRaining();
                    case "rain" -> level.isRaining() && !level.isThundering();
                    case "thunder" -> level.isThundering();
                    default -> false;
                };
                // Boolean.parseBoolean never throws. Any text other than "true", in any case,
                // means false, so such a value requires that no hood be present.
                case HOOD -> hoodPresent == Boolean.parseBoolean(value);
            };
        } catch (IllegalArgumentException | ResourceLocationException exception) {
            return false;
        }
    }

    public enum ConditionType {
        LIGHT,
        DIMENSION,
        BIOME_TAG,
        TEMPERATURE,
        WEATHER,
        HOOD
    }
}
