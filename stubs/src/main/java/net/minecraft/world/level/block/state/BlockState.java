// Stand-in for Minecraft's BlockState: one interned combination of a block's property values.
package net.minecraft.world.level.block.state;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.ItemAbility;

public final class BlockState {
    /** {"Name": block id, "Properties": {property: value}}, properties left out when the block has none. */
    public static final Codec<BlockState> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<BlockState, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                T name = map.get("Name");
                if (name == null) return DataResult.<BlockState>error(() -> "No Name in block state " + input);
                return BuiltInRegistries.BLOCK.byNameCodec().parse(ops, name).flatMap(block -> {
                    T properties = map.get("Properties");
                    return properties == null ? DataResult.success(block.defaultBlockState())
                            : ops.getMap(properties).flatMap(values -> withValues(block.defaultBlockState(), ops, values));
                });
            }).map(state -> Pair.of(state, ops.empty()));
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public <T> DataResult<T> encode(BlockState state, DynamicOps<T> ops, T prefix) {
            Map<T, T> properties = new LinkedHashMap<>();
            state.values.forEach((property, value) ->
                    properties.put(ops.createString(property.getName()), ops.createString(((Property) property).getName((Comparable) value))));
            return BuiltInRegistries.BLOCK.byNameCodec().encodeStart(ops, state.block).flatMap(name -> {
                Map<T, T> map = new LinkedHashMap<>();
                map.put(ops.createString("Name"), name);
                if (!properties.isEmpty()) map.put(ops.createString("Properties"), ops.createMap(properties));
                return ops.mergeToMap(prefix, map);
            });
        }
    };

    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + this);
        return (T) value;
    }

    /** Returns this same instance when the value is unchanged, otherwise the interned state with it. */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        Comparable<?> current = values.get(property);
        if (current == null) throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in " + this);
        if (current.equals(value)) return this;
        if (!property.getPossibleValues().contains(value))
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value + " on " + this);
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return block.getStateDefinition().lookup(changed);
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.wrapAsHolder(block).is(tag);
    }

    public boolean isAir() {
        // Only the one AIR block counts; Minecraft reads an air flag on the block, so cave air and
        // void air count too.
        return block == Blocks.AIR;
    }

    /** Whether placing a block here may overwrite this state (only air among the stand-in blocks). */
    public boolean canBeReplaced() {
        return isAir();
    }

    public boolean hasBlockEntity() {
        return block instanceof EntityBlock;
    }

    public BlockState getToolModifiedState(UseOnContext context, ItemAbility ability, boolean simulate) {
        // No NeoForge tool-modification event is fired first, so the block alone decides the
        // result.
        return block.getToolModifiedState(this, context, ability, simulate);
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean moving) {
        block.onPlace(this, level, pos, oldState, moving);
    }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moving) {
        block.onRemove(this, level, pos, newState, moving);
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean moving) {
        block.neighborChanged(this, level, pos, neighborBlock, neighborPos, moving);
    }

    private static <T> DataResult<BlockState> withValues(BlockState state, DynamicOps<T> ops, MapLike<T> values) {
        DataResult<BlockState> result = DataResult.success(state);
        // Fails the whole decode on a property name the block lacks or a value that does not
        // parse; Minecraft ignores unknown names and falls back to the property's default value.
        for (Pair<T, T> entry : values.entries().toList()) {
            result = result.flatMap(current -> ops.getStringValue(entry.getFirst()).flatMap(name ->
                    ops.getStringValue(entry.getSecond()).flatMap(value -> current.values.keySet().stream()
                            .filter(property -> property.getName().equals(name)).findFirst()
                            .map(property -> withValue(current, property, value))
                            .orElseGet(() -> DataResult.error(() -> "Unknown property " + name + " in " + current)))));
        }
        return result;
    }

    private static <V extends Comparable<V>> DataResult<BlockState> withValue(BlockState state, Property<V> property, String value) {
        return property.getValue(value).map(v -> DataResult.success(state.setValue(property, v)))
                .orElseGet(() -> DataResult.error(() -> "Invalid value " + value + " for " + property.getName()));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public String toString() {
        String name = String.valueOf(BuiltInRegistries.BLOCK.getKey(block));
        if (values.isEmpty()) return name;
        // Starts with the bare id, as minecraft:wheat[age=3]; Minecraft prints the block's own
        // toString first, giving Block{minecraft:wheat}[age=3].
        return name + values.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + ((Property) e.getKey()).getName((Comparable) e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }
}
