// Stand-in for DataFixerUpper's primitive codecs (booleans, numbers, strings).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.function.Function;

final class PrimitiveCodec<A> implements Codec<A> {
    private final Class<A> type;
    private final Function<Number, A> fromNumber;

    PrimitiveCodec(Class<A> type, Function<Number, A> fromNumber) {
        this.type = type;
        this.fromNumber = fromNumber;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
        DataResult<A> value = type == Boolean.class ? (DataResult<A>) ops.getBooleanValue(input)
                : type == String.class ? (DataResult<A>) ops.getStringValue(input)
                : ops.getNumberValue(input).map(fromNumber);
        return value.map(v -> Pair.of(v, ops.empty()));
    }

    @Override
    public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
        // Ignores prefix; DataFixerUpper's primitive codecs merge into it and fail unless it is
        // empty.
        return DataResult.success(input instanceof Boolean b ? ops.createBoolean(b)
                : input instanceof String s ? ops.createString(s) : ops.createNumeric((Number) input));
    }
}
