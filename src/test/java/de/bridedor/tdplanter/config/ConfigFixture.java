/*
 * Builds a ServerConfigSnapshot from the defaults with chosen record components replaced. It reads
 * every component of the defaults through its accessor and overwrites those named in the pairs. It
 * then calls the constructor whose parameter types match the components in declared order.
 * validated is not called, so out-of-range values stay as given.
 */
package de.bridedor.tdplanter.config;

import java.lang.reflect.RecordComponent;
import java.util.Arrays;

/** The default server config with some components replaced, given as name/value pairs. */
public final class ConfigFixture {
    private ConfigFixture() {
    }

    public static ServerConfigSnapshot with(Object... namesAndValues) {
        ServerConfigSnapshot base = ServerConfigSnapshot.defaults();
        RecordComponent[] components = ServerConfigSnapshot.class.getRecordComponents();
        try {
            Object[] values = new Object[components.length];
            for (int i = 0; i < components.length; i++) {
                values[i] = components[i].getAccessor().invoke(base);
            }
            for (int i = 0; i < namesAndValues.length; i += 2) {
                String name = (String) namesAndValues[i];
                int index = Arrays.stream(components).map(RecordComponent::getName).toList().indexOf(name);
                // A misspelt component name fails here instead of being ignored.
                if (index < 0) throw new IllegalArgumentException("No config component " + name);
                values[index] = namesAndValues[i + 1];
            }
            Class<?>[] types = Arrays.stream(components).map(RecordComponent::getType).toArray(Class<?>[]::new);
            // Arguments must alternate name then value, and each value must fit its component's
            // type.
            return ServerConfigSnapshot.class.getDeclaredConstructor(types).newInstance(values);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are wrapped in an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
