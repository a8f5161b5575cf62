/*
 * Holds one possible drop of a growth recipe: an item, an inclusive count range, a chance, a named
 * group and an optional tool tag. The map codec reads it from recipe data. The stream codec reuses
 * that same codec, with registry access, for network transfer. The compact constructor repeats the
 * range checks, so instances built directly keep the same bounds.
 */
package de.bridedor.tdplanter.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public record DropSpec(
        Item item,
        int minimumCount,
        int maximumCount,
        double chance,
        String group,
        Optional<ResourceLocation> requiredToolTag
) {
    public static final int MAX_COUNT = 4096;
    public static final MapCodec<DropSpec> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").forGetter(DropSpec::item),
            Codec.intRange(0, MAX_COUNT).fieldOf("min").forGetter(DropSpec::minimumCount),
            Codec.intRange(0, MAX_COUNT).fieldOf("max").forGetter(DropSpec::maximumCount),
            Codec.doubleRange(0.0, 1.0).optionalFieldOf("chance", 1.0).forGetter(DropSpec::chance),
            RecipeCodecs.nonBlankString("drop group").fieldOf("group").forGetter(DropSpec::group),
            ResourceLocation.CODEC.optionalFieldOf("tool_tag").forGetter(DropSpec::requiredToolTag)
    ).apply(instance, DropSpec::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, DropSpec> STREAM_CODEC =
            ByteBufCodecs.fromCodecWithRegistries(CODEC.codec());

    public DropSpec {
        item = Objects.requireNonNull(item, "item");
        // The group is trimmed before the blank check, so a value of only spaces becomes empty and
        // is rejected. Stored groups never keep outer whitespace.
        group = Objects.requireNonNull(group, "group").trim();
        requiredToolTag = Objects.requireNonNull(requiredToolTag, "requiredToolTag");
        if (minimumCount < 0 || maximumCount < minimumCount || maximumCount > MAX_COUNT) {
            throw new IllegalArgumentException("Invalid drop count range");
        }
        // The isFinite test catches NaN, which would pass both comparisons because every
        // comparison with NaN is false.
        if (!Double.isFinite(chance) || chance < 0.0 || chance > 1.0) {
            throw new IllegalArgumentException("Drop chance must be between zero and one");
        }
        if (group.isEmpty()) {
            throw new IllegalArgumentException("Drop group must not be blank");
        }
    }

    /**
     * Builds a drop that always yields exactly count items and needs no tool. The count must still
     * lie within 0 to MAX_COUNT.
     */
    public static DropSpec fixed(Item item, int count, String group) {
        return new DropSpec(item, count, count, 1.0, group, Optional.empty());
    }

    /**
     * Returns a new drop that differs only in its tool tag.
     */
    public DropSpec requiringTool(ResourceLocation toolTag) {
        return new DropSpec(item, minimumCount, maximumCount, chance, group, Optional.of(toolTag));
    }
}
