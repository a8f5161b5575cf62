// Stand-in for DataFixerUpper's RecordBuilder: collects the fields (and errors) of a map being encoded.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private final Map<T, T> entries = new LinkedHashMap<>();
    private final List<String> errors = new ArrayList<>();

    RecordBuilder(DynamicOps<T> ops) {
        this.ops = ops;
    }

    public RecordBuilder<T> add(String key, DataResult<T> value) {
        value.resultOrPartial(errors::add).ifPresent(v -> entries.put(ops.createString(key), v));
        return this;
    }

    public RecordBuilder<T> withErrorsFrom(DataResult<?> result) {
        result.error().ifPresent(e -> errors.add(e.message()));
        return this;
    }

    /**
     * Entries and errors stay after build, so a second build repeats them; DataFixerUpper's
     * builders start fresh after each build.
     */
    public DataResult<T> build(T prefix) {
        Optional<T> merged = ops.mergeToMap(prefix, entries).resultOrPartial(errors::add);
        if (errors.isEmpty()) {
            return DataResult.success(merged.get());
        }
        String message = String.join("; ", errors);
        return merged.isPresent() ? DataResult.error(() -> message, merged.get()) : DataResult.error(() -> message);
    }
}
