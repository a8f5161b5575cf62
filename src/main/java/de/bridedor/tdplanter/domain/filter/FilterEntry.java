/*
 * Describes one filter rule that matches a harvest drop by item id, by tag or by group name. It
 * serializes each rule in two ways: as a type-tagged map for data, and as a compact byte-tagged
 * form for the network. The map codec reads the "type" string and picks the field codec through
 * codecFor. The stream codec writes a 0, 1 or 2 marker byte followed by the id or the group text.
 * Callers test a drop through matches, passing a TagResolver that only tag entries consult.
 */
package de.bridedor.tdplanter.domain.filter;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.bridedor.tdplanter.recipe.DropSpec;
import de.bridedor.tdplanter.recipe.RecipeCodecs;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public sealed interface FilterEntry permits FilterEntry.ItemEntry, FilterEntry.TagEntry, FilterEntry.GroupEntry {
    MapCodec<ItemEntry> ITEM_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("item").forGetter(ItemEntry::itemId)
    ).apply(instance, ItemEntry::new));

    MapCodec<TagEntry> TAG_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("tag").forGetter(TagEntry::tagId)
    ).apply(instance, TagEntry::new));

    MapCodec<GroupEntry> GROUP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            RecipeCodecs.nonBlankString("Filter group").fieldOf("group").forGetter(GroupEntry::group)
    ).apply(instance, GroupEntry::new));

    /**
     * Each serialized entry carries a "type" field whose value comes from type() on encode. On
     * decode that value selects ITEM_CODEC, TAG_CODEC or GROUP_CODEC, and an unrecognized string
     * makes codecFor throw.
     */
    Codec<FilterEntry> CODEC = Codec.STRING.dispatch("type", FilterEntry::type, FilterEntry::codecFor);

    StreamCodec<RegistryFriendlyByteBuf, FilterEntry> STREAM_CODEC = StreamCodec.of(FilterEntry::encode, FilterEntry::decode);

    boolean matches(DropSpec drop, TagResolver tagResolver);

    String type();

    /**
     * The item is stored by its registry key, so matching later compares ids rather than Item
     * instances.
     */
    static FilterEntry item(Item item) {
        return new ItemEntry(BuiltInRegistries.ITEM.getKey(item));
    }

    static FilterEntry tag(ResourceLocation tagId) {
        return new TagEntry(tagId);
    }

    static FilterEntry group(String group) {
        return new GroupEntry(group);
    }

    private static MapCodec<? extends FilterEntry> codecFor(String type) {
        return switch (type) {
            case "item" -> ITEM_CODEC;
            case "tag" -> TAG_CODEC;
            case "group" -> GROUP_CODEC;
            default -> throw new IllegalArgumentException("Unknown filter entry type: " + type);
        };
    }

    /**
     * The marker bytes (0 item, 1 tag, 2 group) must stay in step with decode. Group text is
     * written with a 128-character cap, the same limit FilterEntryParser.group enforces.
     */
    private static void encode(RegistryFriendlyByteBuf buffer, FilterEntry entry) {
        switch (entry) {
            case ItemEntry item -> {
                buffer.writeByte(0);
                buffer.writeResourceLocation(item.itemId());
            }
            case TagEntry tag -> {
                buffer.writeByte(1);
                buffer.writeResourceLocation(tag.tagId());
            }
            case GroupEntry group -> {
                buffer.writeByte(2);
                buffer.writeUtf(group.group(), 128);
            }
        }
    }

    private static FilterEntry decode(RegistryFriendlyByteBuf buffer) {
        // The byte is read as unsigned, so any value outside 0 to 2 lands on the default branch
        // and fails rather than being misread.
        return switch (buffer.readUnsignedByte()) {
            case 0 -> new ItemEntry(buffer.readResourceLocation());
            case 1 -> new TagEntry(buffer.readResourceLocation());
            case 2 -> new GroupEntry(buffer.readUtf(128));
            default -> throw new IllegalArgumentException("Unknown filter entry network type");
        };
    }

    record ItemEntry(ResourceLocation itemId) implements FilterEntry {
        public ItemEntry {
            // Rejecting a null id lets matches and isRegistered use the id without null checks.
            Objects.requireNonNull(itemId, "itemId");
        }

        public boolean isRegistered() {
            // Reports whether the stored id names a currently registered item; an entry is kept
            // even when it does not.
            return BuiltInRegistries.ITEM.containsKey(itemId);
        }

        @Override
        public boolean matches(DropSpec drop, TagResolver tagResolver) {
            // Compares the drop item's registry key to the stored id, so an id with no registered
            // item simply never matches.
            return BuiltInRegistries.ITEM.getKey(drop.item()).equals(itemId);
        }

        @Override
        public String type() {
            return "item";
        }
    }

    record TagEntry(ResourceLocation tagId) implements FilterEntry {
        @Override
        public boolean matches(DropSpec drop, TagResolver tagResolver) {
            return tagResolver.contains(drop.item(), tagId);
        }

        @Override
        public String type() {
            return "tag";
        }
    }

    record GroupEntry(String group) implements FilterEntry {
        public GroupEntry {
            // Trimming happens before the blank check, so "  farm " is stored as "farm" and "   "
            // is rejected; a null group throws from trim.
            group = group.trim();

            if (group.isEmpty()) {
                throw new IllegalArgumentException("Filter group must not be blank");
            }
        }

        @Override
        public boolean matches(DropSpec drop, TagResolver tagResolver) {
            // Compares the drop's group to the trimmed name using equals.
            return drop.group().equals(group);
        }

        @Override
        public String type() {
            return "group";
        }
    }
}
