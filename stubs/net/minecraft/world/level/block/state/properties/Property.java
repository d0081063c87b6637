// Stand-in for the host's net.minecraft.world.level.block.state.properties.Property: a plain replacement written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

/** A named state property with a fixed, ordered set of values. Compared by identity. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return clazz;
    }

    public abstract Collection<T> getPossibleValues();

    /** The serialized name of a value. */
    public abstract String getName(T value);

    /** Parses a serialized value name. */
    public abstract Optional<T> getValue(String name);

    @Override
    public String toString() {
        return "Property{name=" + name + ", clazz=" + clazz.getSimpleName() + ", values=" + getPossibleValues() + "}";
    }
}
