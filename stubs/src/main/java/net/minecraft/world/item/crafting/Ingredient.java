// Stand-in for Minecraft's Ingredient: accepts stacks by item or item tag.
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    /** One {"item": id} / {"tag": id} entry or a list of them; the list may be empty. */
    public static final Codec<Ingredient> CODEC = codec(true);
    public static final Codec<Ingredient> CODEC_NONEMPTY = codec(false);
    private final List<Value> values;

    private Ingredient(List<Value> values) {
        this.values = List.copyOf(values);
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(item -> (Value) new ItemValue(item.asItem())).toList());
    }

    public static Ingredient of(Stream<ItemStack> stacks) {
        return new Ingredient(stacks.filter(stack -> !stack.isEmpty()).map(stack -> (Value) new ItemValue(stack.getItem())).toList());
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(new TagValue(tag)));
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (this.values.isEmpty()) return stack.isEmpty();
        return !stack.isEmpty() && this.values.stream().anyMatch(value -> value.test(stack));
    }

    /** The matching stacks, with tags resolved against the current item tags. */
    public ItemStack[] getItems() {
        // The array is rebuilt on every call and keeps repeats, whereas vanilla caches it once
        // with duplicates dropped; an item listed twice appears twice here.
        return this.values.stream().flatMap(Value::items).map(ItemStack::new).toArray(ItemStack[]::new);
    }

    public boolean isEmpty() {
        return this.values.isEmpty();
    }

    private static Codec<Ingredient> codec(boolean allowEmpty) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Ingredient, T>> decode(DynamicOps<T> ops, T input) {
                List<T> elements = ops.getStream(input).result().map(Stream::toList).orElse(List.of(input));
                List<Value> values = new ArrayList<>();
                for (T element : elements) {
                    DataResult<Value> value = decodeValue(ops, element);
                    if (value.error().isPresent()) return DataResult.error(() -> value.error().get().message());
                    values.add(value.result().orElseThrow());
                }
                if (!allowEmpty && values.isEmpty()) return DataResult.error(() -> "Item array cannot be empty, at least one item must be defined");
                return DataResult.success(Pair.of(new Ingredient(values), ops.empty()));
            }

            @Override
            public <T> DataResult<T> encode(Ingredient ingredient, DynamicOps<T> ops, T prefix) {
                if (!allowEmpty && ingredient.isEmpty()) return DataResult.error(() -> "Cannot encode an empty ingredient");
                List<T> values = ingredient.values.stream().map(value -> value.encode(ops)).toList();
                return DataResult.success(values.size() == 1 ? values.getFirst() : ops.createList(values.stream()));
            }
        };
    }

    private static <T> DataResult<Value> decodeValue(DynamicOps<T> ops, T input) {
        return ops.getMap(input).flatMap(map -> {
            T item = map.get("item");
            T tag = map.get("tag");
            // Entries are read only as item or tag objects; NeoForge's typed custom ingredients
            // are not decoded by this stub.
            if ((item == null) == (tag == null)) return DataResult.error(() -> "An ingredient entry needs exactly one of \"item\" or \"tag\"");
            if (tag != null) return ResourceLocation.CODEC.parse(ops, tag).map(id -> new TagValue(TagKey.create(Registries.ITEM, id)));
            return BuiltInRegistries.ITEM.byNameCodec().parse(ops, item).flatMap(value -> value == Items.AIR
                    ? DataResult.error(() -> "Item must not be minecraft:air") : DataResult.success(new ItemValue(value)));
        });
    }

    private sealed interface Value permits ItemValue, TagValue {
        Stream<Item> items();

        boolean test(ItemStack stack);

        <T> T encode(DynamicOps<T> ops);
    }

    private record ItemValue(Item item) implements Value {
        @Override
        public Stream<Item> items() {
            return Stream.of(this.item);
        }

        @Override
        public boolean test(ItemStack stack) {
            return stack.is(this.item);
        }

        @Override
        public <T> T encode(DynamicOps<T> ops) {
            return ops.createMap(Map.of(ops.createString("item"), ops.createString(BuiltInRegistries.ITEM.getKey(this.item).toString())));
        }
    }

    private record TagValue(TagKey<Item> tag) implements Value {
        @Override
        public Stream<Item> items() {
            return BuiltInRegistries.ITEM.stream().filter(item -> BuiltInRegistries.ITEM.wrapAsHolder(item).is(this.tag));
        }

        @Override
        public boolean test(ItemStack stack) {
            return stack.is(this.tag);
        }

        @Override
        public <T> T encode(DynamicOps<T> ops) {
            return ops.createMap(Map.of(ops.createString("tag"), ops.createString(this.tag.location().toString())));
        }
    }
}
