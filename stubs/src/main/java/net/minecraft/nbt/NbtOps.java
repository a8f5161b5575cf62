// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags (booleans are bytes).
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    @Override
    public Tag empty() {
        return EndTag.INSTANCE;
    }

    /** Keeps int, long, double and byte; other numbers (e.g. from JSON) become int, long or double tags. */
    @Override
    public Tag createNumeric(Number value) {
        // Unlike Minecraft's NbtOps, which makes a double tag of any Number here, this keeps the
        // boxed type; other numbers are sorted by value, so a BigDecimal of 3 gives d 3.0 equal to
        // l 3 and an IntTag, and one of 3.5 gives a DoubleTag.
        return switch (value) {
            case Integer i -> new IntTag(i);
            case Long l -> new LongTag(l);
            case Double d -> new DoubleTag(d);
            case Byte b -> new ByteTag(b);
            default -> {
                double d = value.doubleValue();
                long l = value.longValue();
                yield d != l ? new DoubleTag(d) : l == (int) l ? new IntTag((int) l) : new LongTag(l);
            }
        };
    }

    @Override
    public Tag createBoolean(boolean value) {
        return new ByteTag((byte) (value ? 1 : 0));
    }

    @Override
    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    @Override
    public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    @Override
    public Tag createMap(Map<Tag, Tag> values) {
        CompoundTag compound = new CompoundTag();
        // A key that is not a StringTag throws ClassCastException here, while Minecraft's NbtOps
        // uses the key's string form.
        values.forEach((key, value) -> compound.put(((StringTag) key).value(), value));
        return compound;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber())
                : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber().intValue() != 0)
                : DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value())
                : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        return input instanceof ListTag list ? DataResult.success(list.stream())
                : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<MapLike<Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag compound)) {
            return DataResult.error(() -> "Not a map: " + input);
        }
        Map<Tag, Tag> map = new LinkedHashMap<>();
        compound.getAllKeys().forEach(key -> map.put(StringTag.valueOf(key), compound.get(key)));
        return DataResult.success(MapLike.forMap(map, this));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <U> U convertTo(DynamicOps<U> outOps, Tag input) {
        if (outOps == this) {
            return (U) input;
        }
        return switch (input) {
            case CompoundTag compound -> {
                Map<U, U> map = new LinkedHashMap<>();
                compound.getAllKeys().forEach(key -> map.put(outOps.createString(key), convertTo(outOps, compound.get(key))));
                yield outOps.createMap(map);
            }
            case ListTag list -> outOps.createList(list.stream().map(t -> convertTo(outOps, t)));
            case StringTag s -> outOps.createString(s.value());
            case NumericTag n -> outOps.createNumeric(n.getAsNumber());
            default -> outOps.empty();
        };
    }
}
