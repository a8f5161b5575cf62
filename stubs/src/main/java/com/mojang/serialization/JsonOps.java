// Stand-in for DataFixerUpper's JsonOps: DynamicOps over gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    @Override
    public JsonElement empty() {
        return JsonNull.INSTANCE;
    }

    @Override
    public JsonElement createNumeric(Number value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createBoolean(boolean value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createList(Stream<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    @Override
    public JsonElement createMap(Map<JsonElement, JsonElement> values) {
        JsonObject object = new JsonObject();
        values.forEach((key, value) -> object.add(key.getAsString(), value));
        return object;
    }

    @Override
    public DataResult<Number> getNumberValue(JsonElement input) {
        // Only number primitives pass here; DataFixerUpper's JsonOps also reads a boolean as 1 or
        // 0, so true decodes to 1 there but fails here.
        return input instanceof JsonPrimitive p && p.isNumber() ? DataResult.success(p.getAsNumber())
                : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(JsonElement input) {
        // Only boolean primitives pass here; DataFixerUpper's JsonOps also reads a number as true
        // when its byte value is not 0, so 2 decodes to true there but fails here.
        return input instanceof JsonPrimitive p && p.isBoolean() ? DataResult.success(p.getAsBoolean())
                : DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        return input instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString())
                : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
        return input instanceof JsonArray array ? DataResult.success(array.asList().stream())
                : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<MapLike<JsonElement>> getMap(JsonElement input) {
        if (!(input instanceof JsonObject object)) {
            return DataResult.error(() -> "Not a map: " + input);
        }
        Map<JsonElement, JsonElement> map = new LinkedHashMap<>();
        object.entrySet().forEach(e -> map.put(new JsonPrimitive(e.getKey()), e.getValue()));
        return DataResult.success(MapLike.forMap(map, this));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) {
        if (outOps == this) {
            return (U) input;
        }
        return switch (input) {
            case JsonObject object -> {
                Map<U, U> map = new LinkedHashMap<>();
                object.entrySet().forEach(e -> map.put(outOps.createString(e.getKey()), convertTo(outOps, e.getValue())));
                yield outOps.createMap(map);
            }
            case JsonArray array -> outOps.createList(array.asList().stream().map(e -> convertTo(outOps, e)));
            case JsonPrimitive p when p.isBoolean() -> outOps.createBoolean(p.getAsBoolean());
            case JsonPrimitive p when p.isNumber() -> outOps.createNumeric(p.getAsNumber());
            case JsonPrimitive p -> outOps.createString(p.getAsString());
            default -> outOps.empty();
        };
    }
}
