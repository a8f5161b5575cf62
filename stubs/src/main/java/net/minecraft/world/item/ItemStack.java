// Stand-in for Minecraft's ItemStack: a counted item with data components (item defaults plus a patch).
package net.minecraft.world.item;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.ItemAbility;

public final class ItemStack {
    /** Component changes against the item's defaults; an empty Optional marks a removed default. */
    private static final Codec<Map<DataComponentType<?>, Optional<?>>> PATCH_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Map<DataComponentType<?>, Optional<?>>, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();
                for (Iterator<Pair<T, T>> it = map.entries().iterator(); it.hasNext(); ) {
                    Pair<T, T> entry = it.next();
                    String key = ops.getStringValue(entry.getFirst()).result().orElse("");
                    boolean removed = key.startsWith("!");
                    ResourceLocation id = ResourceLocation.tryParse(removed ? key.substring(1) : key);
                    DataComponentType<?> type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
                    if (type == null || type.codec() == null) return DataResult.error(() -> "Unknown data component: " + key);
                    if (removed) {
                        patch.put(type, Optional.empty());
                        continue;
                    }
                    DataResult<?> value = type.codec().parse(ops, entry.getSecond());
                    if (value.error().isPresent()) {
                        return DataResult.error(() -> "Bad data component " + key + ": " + value.error().get().message());
                    }
                    patch.put(type, value.result());
                }
                return DataResult.success(Pair.of(patch, ops.empty()));
            });
        }

        @Override
        public <T> DataResult<T> encode(Map<DataComponentType<?>, Optional<?>> patch, DynamicOps<T> ops, T prefix) {
            Map<T, T> out = new LinkedHashMap<>();
            for (Map.Entry<DataComponentType<?>, Optional<?>> entry : patch.entrySet()) {
                if (entry.getKey().codec() == null) continue; // not persistent
                String id = String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey()));
                if (entry.getValue().isEmpty()) {
                    out.put(ops.createString("!" + id), ops.createMap(Map.of()));
                    continue;
                }
                DataResult<T> value = encodeValue(entry.getKey(), entry.getValue().get(), ops);
                if (value.error().isPresent()) return value;
                out.put(ops.createString(id), value.result().orElseThrow());
            }
            return DataResult.success(ops.createMap(out));
        }
    };
    private static final Codec<ItemStack> RAW_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("id").forGetter(ItemStack::getItem),
            Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            PATCH_CODEC.optionalFieldOf("components", Map.of()).forGetter(ItemStack::patch)
    ).apply(instance, ItemStack::fromPatch));
    /** Empty stacks are written as an empty map; a map without "id" reads as empty. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<ItemStack, T>> decode(DynamicOps<T> ops, T input) {
            Optional<MapLike<T>> map = ops.getMap(input).result();
            // Any map lacking "id" counts as empty here; Minecraft's codec reads only a map with
            // no entries as empty and reports an error for other maps without an id.
            if (map.isPresent() && map.get().get("id") == null) return DataResult.success(Pair.of(EMPTY, ops.empty()));
            return RAW_CODEC.decode(ops, input);
        }

        @Override
        public <T> DataResult<T> encode(ItemStack stack, DynamicOps<T> ops, T prefix) {
            return stack.isEmpty() ? DataResult.success(ops.createMap(Map.of())) : RAW_CODEC.encode(stack, ops, prefix);
        }
    };
    public static final ItemStack EMPTY = new ItemStack(null, 0, new PatchedDataComponentMap(DataComponentMap.builder().build()));

    @Nullable
    private final Item item;
    private int count;
    private final PatchedDataComponentMap components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new PatchedDataComponentMap(item.asItem().components()));
    }

    private ItemStack(@Nullable Item item, int count, PatchedDataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    @SuppressWarnings("unchecked")
    private static <T, V> DataResult<T> encodeValue(DataComponentType<V> type, Object value, DynamicOps<T> ops) {
        return type.codec().encodeStart(ops, (V) value);
    }

    @SuppressWarnings("unchecked")
    private static ItemStack fromPatch(Item item, int count, Map<DataComponentType<?>, Optional<?>> patch) {
        if (item == Items.AIR) return EMPTY;
        ItemStack stack = new ItemStack(item, count);
        patch.forEach((type, value) -> stack.components.set((DataComponentType<Object>) type, value.orElse(null)));
        return stack;
    }

    private Map<DataComponentType<?>, Optional<?>> patch() {
        DataComponentMap prototype = this.getItem().components();
        Set<DataComponentType<?>> types = new HashSet<>(prototype.keySet());
        types.addAll(this.components.keySet());
        Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();
        for (DataComponentType<?> type : types) {
            Object value = this.components.get(type);
            if (!Objects.equals(value, prototype.get(type))) patch.put(type, Optional.ofNullable(value));
        }
        return patch;
    }

    public boolean isEmpty() {
        return this.item == null || this.item == Items.AIR || this.count <= 0;
    }

    public Item getItem() {
        return this.isEmpty() ? Items.AIR : this.item;
    }

    public int getCount() {
        return this.isEmpty() ? 0 : this.count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int amount) {
        this.setCount(this.count + amount);
    }

    public void shrink(int amount) {
        this.grow(-amount);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, this.getCount());
        ItemStack part = this.copyWithCount(taken);
        this.shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return this.isEmpty() ? EMPTY : new ItemStack(this.item, this.count, this.components.copy());
    }

    public ItemStack copyWithCount(int count) {
        ItemStack copy = this.copy();
        copy.setCount(count);
        return copy.isEmpty() ? EMPTY : copy;
    }

    public boolean is(Item item) {
        return this.getItem() == item;
    }

    public boolean is(TagKey<Item> tag) {
        return BuiltInRegistries.ITEM.wrapAsHolder(this.getItem()).is(tag);
    }

    @Nullable
    public <T> T get(DataComponentType<? extends T> type) {
        return this.components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        return this.components.getOrDefault(type, fallback);
    }

    public boolean has(DataComponentType<?> type) {
        return this.components.has(type);
    }

    /** Sets a component (null removes it) and returns the previous value; the shared EMPTY stays unchanged. */
    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        return this == EMPTY ? null : this.components.set(type, value);
    }

    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        return this == EMPTY ? null : this.components.remove(type);
    }

    public int getMaxStackSize() {
        return this.getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public int getMaxDamage() {
        return this.getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public boolean isDamageableItem() {
        return !this.isEmpty() && this.getMaxDamage() > 0;
    }

    public int getDamageValue() {
        return Math.clamp(this.getOrDefault(DataComponents.DAMAGE, 0), 0, this.getMaxDamage());
    }

    public void setDamageValue(int damage) {
        this.set(DataComponents.DAMAGE, Math.clamp(damage, 0, this.getMaxDamage()));
    }

    /** Damages the item unless the entity is a creative player; reaching max damage breaks it. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!this.isDamageableItem() || amount <= 0 || entity instanceof Player player && player.isCreative()) return;
        // Unbreaking and other enchantments never reduce the damage, it applies on either side,
        // and breaking sends no break event to the holder, unlike the real method.
        int damage = this.getDamageValue() + amount;
        if (damage >= this.getMaxDamage()) {
            this.shrink(1);
            this.setDamageValue(0);
        } else {
            this.setDamageValue(damage);
        }
    }

    /** NeoForge's extension: asks the item whether it can perform the tool action. */
    public boolean canPerformAction(ItemAbility ability) {
        return this.getItem().canPerformAction(this, ability);
    }

    public Component getHoverName() {
        // Custom and item-name components are ignored; the real stack shows those before the
        // translated description id.
        return Component.translatable(this.getItem().getDescriptionId());
    }

    public static boolean matches(ItemStack first, ItemStack second) {
        return first == second || first.getCount() == second.getCount() && isSameItemSameComponents(first, second);
    }

    public static boolean isSameItem(ItemStack first, ItemStack second) {
        return first.is(second.getItem());
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        if (!first.is(second.getItem())) return false;
        return first.isEmpty() && second.isEmpty() || first.components.equals(second.components);
    }

    public static int hashItemAndComponents(@Nullable ItemStack stack) {
        if (stack == null) return 0;
        return 31 * stack.getItem().hashCode() + (stack.isEmpty() ? 0 : stack.components.hashCode());
    }

    @Override
    public String toString() {
        return this.getCount() + " " + this.getItem();
    }
}
