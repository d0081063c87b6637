// Stand-in for the host's net.minecraft.world.level.block.state.StateDefinition: a plain replacement written from the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

/**
 * The properties of an owner and its states. States are made on demand and interned by value map;
 * getPossibleStates() enumerates every combination.
 */
public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final Map<String, Property<?>> propertiesByName;
    private final Factory<O, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
    private List<S> allStates;

    private StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.propertiesByName = properties;
        this.factory = factory;
    }

    public O getOwner() {
        return owner;
    }

    public Collection<Property<?>> getProperties() {
        return propertiesByName.values();
    }

    public Property<?> getProperty(String name) {
        return propertiesByName.get(name);
    }

    /** The state with each property at its first possible value. */
    public S any() {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : propertiesByName.values()) values.put(p, p.getPossibleValues().iterator().next());
        return stateFor(values);
    }

    /** The interned state with exactly these values. */
    public synchronized S stateFor(Map<Property<?>, Comparable<?>> values) {
        S s = states.get(values);
        if (s == null) {
            Map<Property<?>, Comparable<?>> key = new LinkedHashMap<>(values);
            s = factory.create(owner, key);
            s.bind(this);
            states.put(key, s);
        }
        return s;
    }

    public synchronized List<S> getPossibleStates() {
        if (allStates == null) {
            List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
            combos.add(new LinkedHashMap<>());
            for (Property<?> p : propertiesByName.values()) {
                List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
                for (Map<Property<?>, Comparable<?>> c : combos) {
                    for (Comparable<?> v : p.getPossibleValues()) {
                        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                        m.put(p, v);
                        next.add(m);
                    }
                }
                combos = next;
            }
            List<S> out = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) out.add(stateFor(c));
            allStates = List.copyOf(out);
        }
        return allStates;
    }

    @Override
    public String toString() {
        return "StateDefinition{" + owner + ", " + propertiesByName.keySet() + "}";
    }

    /** Makes a state object for an owner and a value map. */
    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... props) {
            for (Property<?> p : props) {
                Property<?> old = properties.get(p.getName());
                // Adding the same Property instance twice is accepted here, and names and value
                // counts go unchecked. The game throws for a repeated name, a badly formed name,
                // or a property with one possible value or fewer.
                if (old != null && old != p) {
                    throw new IllegalArgumentException("Duplicate property name " + p.getName() + " in " + owner);
                }
                properties.put(p.getName(), p);
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            // Properties keep insertion order here, while the game sorts them by name, so
            // getProperties and getPossibleStates may list in a different order.
            return new StateDefinition<>(owner, new LinkedHashMap<>(properties), factory);
        }
    }
}
