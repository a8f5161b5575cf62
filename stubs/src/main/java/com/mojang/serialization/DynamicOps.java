// Stand-in for DataFixerUpper's DynamicOps: the operations of one serialized format (JSON, NBT, ...).
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createString(String value);

    T createList(Stream<T> values);

    /** Keys are strings made with createString. */
    T createMap(Map<T, T> values);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<MapLike<T>> getMap(T input);

    <U> U convertTo(DynamicOps<U> outOps, T input);

    /** Adds the entries to a map value; an empty prefix gives a new map. */
    default DataResult<T> mergeToMap(T map, Map<T, T> values) {
        if (map.equals(empty())) {
            return DataResult.success(createMap(values));
        }
        return getMap(map).map(existing -> {
            Map<T, T> all = new LinkedHashMap<>();
            existing.entries().forEach(p -> all.put(p.getFirst(), p.getSecond()));
            all.putAll(values);
            return createMap(all);
        });
    }
}
