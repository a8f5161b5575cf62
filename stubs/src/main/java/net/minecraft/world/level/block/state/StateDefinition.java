// Stand-in for Minecraft's StateDefinition: every state of an owner (a block), one interned instance per value combination.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final Map<Map<Property<?>, Comparable<?>>, S> states;

    private StateDefinition(List<Property<?>> properties, Map<Map<Property<?>, Comparable<?>>, S> states) {
        this.properties = properties;
        this.states = states;
    }

    public Collection<Property<?>> getProperties() {
        return properties;
    }

    /** The first state: every property at its first value. */
    public S any() {
        return states.values().iterator().next();
    }

    /** The interned state for a full set of property values. */
    S lookup(Map<Property<?>, Comparable<?>> values) {
        S state = states.get(values);
        if (state == null) throw new IllegalArgumentException("No state with " + values);
        return state;
    }

    public static final class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... added) {
            for (Property<?> property : added) {
                // Only a repeated name is rejected here; Minecraft also rejects property or value
                // names outside lowercase letters, digits and underscores, and properties with
                // fewer than two values.
                if (properties.stream().anyMatch(p -> p.getName().equals(property.getName())))
                    throw new IllegalArgumentException(owner + " has property " + property.getName() + " twice");
                properties.add(property);
            }
            return this;
        }

        /** Builds every combination of property values, each made once by the factory. */
        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            // Takes one factory instead of Minecraft's two functions and links no neighbouring
            // states, which Minecraft builds here for setValue.
            List<Map<Property<?>, Comparable<?>>> combinations = List.of(Map.of());
            for (Property<?> property : properties) {
                List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
                for (Map<Property<?>, Comparable<?>> partial : combinations) {
                    for (Comparable<?> value : property.getPossibleValues()) {
                        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>(partial);
                        values.put(property, value);
                        next.add(values);
                    }
                }
                combinations = next;
            }
            Map<Map<Property<?>, Comparable<?>>, S> states = new LinkedHashMap<>();
            for (Map<Property<?>, Comparable<?>> values : combinations) {
                Map<Property<?>, Comparable<?>> fixed = Collections.unmodifiableMap(values);
                states.put(fixed, factory.apply(owner, fixed));
            }
            return new StateDefinition<>(List.copyOf(properties), states);
        }
    }
}
