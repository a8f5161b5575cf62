// Stand-in for NeoForge's ModConfigSpec: typed config values with defaults and ranges, read from a
// night-config (TOML) config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    @Override
    public boolean acceptConfig(CommentedConfig config) {
        boolean corrected = false;
        for (ConfigValue<?> value : values) {
            corrected |= value.load(config);
        }
        return corrected;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E defaultValue) {
            return add(new EnumValue<>(path, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    /** A value at a dotted path; get() answers the loaded value, or the default before loading. */
    public abstract static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T defaultValue;
        private final String comment;
        private volatile T value;

        ConfigValue(String path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /**
         * Before any load this stub answers the default, unlike NeoForge, which throws an
         * IllegalStateException when a value is read before its config is loaded.
         */
        @Override
        public T get() {
            T loaded = value;
            return loaded == null ? defaultValue : loaded;
        }

        /** The usable (clamped) value for what the file holds, or null if it cannot be used. */
        abstract T convert(Object raw);

        Object stored(T v) {
            return v;
        }

        boolean load(CommentedConfig config) {
            Object raw = config.get(path);
            T converted = raw == null ? null : convert(raw);
            value = converted == null ? defaultValue : converted;
            Object stored = stored(value);
            boolean corrected = !stored.equals(raw);
            if (corrected) {
                config.set(path, stored);
            }
            config.setComment(path, comment);
            return corrected;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, "Range: " + min + " ~ " + max);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer convert(Object raw) {
            return raw instanceof Integer || raw instanceof Long
                    ? (int) Math.clamp(((Number) raw).longValue(), min, max) : null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue, "Range: " + min + " ~ " + max);
            this.min = min;
            this.max = max;
        }

        @Override
        Double convert(Object raw) {
            return raw instanceof Number n && !Double.isNaN(n.doubleValue())
                    ? Math.clamp(n.doubleValue(), min, max) : null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, "Allowed values: true, false");
        }

        @Override
        Boolean convert(Object raw) {
            return raw instanceof Boolean b ? b : null;
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        private final Class<E> type;

        EnumValue(String path, E defaultValue) {
            super(path, defaultValue, "Allowed values: " + String.join(", ",
                    Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants()).map(Enum::name).toList()));
            this.type = defaultValue.getDeclaringClass();
        }

        @Override
        E convert(Object raw) {
            for (E constant : type.getEnumConstants()) {
                if (constant == raw || constant.name().equalsIgnoreCase(String.valueOf(raw))) {
                    return constant;
                }
            }
            return null;
        }

        @Override
        Object stored(E v) {
            return v.name();
        }
    }
}
