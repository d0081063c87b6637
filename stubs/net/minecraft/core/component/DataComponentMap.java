// Stand-in for the host's net.minecraft.core.component.DataComponentMap: a plain replacement written from the mod's calls.
package net.minecraft.core.component;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/** Read access to a set of data components (type -> value). */
public interface DataComponentMap extends Iterable<TypedDataComponent<?>> {
    DataComponentMap EMPTY = new Simple(Map.of());

    @Nullable
    <T> T get(DataComponentType<? extends T> type);

    Set<DataComponentType<?>> keySet();

    default boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    default <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T v = get(type);
        return v != null ? v : defaultValue;
    }

    default int size() {
        return keySet().size();
    }

    default boolean isEmpty() {
        return size() == 0;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    default <T> TypedDataComponent<T> getTyped(DataComponentType<T> type) {
        T v = get(type);
        return v == null ? null : new TypedDataComponent<>(type, v);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    default Iterator<TypedDataComponent<?>> iterator() {
        List<TypedDataComponent<?>> out = new ArrayList<>();
        for (DataComponentType<?> t : keySet()) out.add(new TypedDataComponent(t, get(t)));
        return out.iterator();
    }

    default Stream<TypedDataComponent<?>> stream() {
        List<TypedDataComponent<?>> out = new ArrayList<>();
        forEach(out::add);
        return out.stream();
    }

    static Builder builder() {
        return new Builder();
    }

    /** The prototype's components, overridden by the overrides' ones. */
    static DataComponentMap composite(DataComponentMap prototype, DataComponentMap overrides) {
        // Both maps are copied now, so later changes to either are not seen, whereas the game's
        // composite map is a live view that reads the overrides first and then the prototype.
        Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();
        for (DataComponentType<?> t : prototype.keySet()) map.put(t, prototype.get(t));
        for (DataComponentType<?> t : overrides.keySet()) map.put(t, overrides.get(t));
        return new Simple(map);
    }

    class Builder {
        private final Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, @Nullable T value) {
            if (value == null) map.remove(type);
            else map.put(type, value);
            return this;
        }

        public Builder addAll(DataComponentMap other) {
            for (DataComponentType<?> t : other.keySet()) map.put(t, other.get(t));
            return this;
        }

        public DataComponentMap build() {
            return map.isEmpty() ? EMPTY : new Simple(map);
        }
    }

    /** An immutable map. */
    final class Simple implements DataComponentMap {
        private final Map<DataComponentType<?>, Object> map;

        Simple(Map<DataComponentType<?>, Object> map) {
            this.map = Collections.unmodifiableMap(new LinkedHashMap<>(map));
        }

        @Nullable
        @SuppressWarnings("unchecked")
        @Override
        public <T> T get(DataComponentType<? extends T> type) {
            return (T) map.get(type);
        }

        @Override
        public Set<DataComponentType<?>> keySet() {
            return new LinkedHashSet<>(map.keySet());
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Simple s && map.equals(s.map);
        }

        @Override
        public int hashCode() {
            return map.hashCode();
        }

        @Override
        public String toString() {
            return map.toString();
        }
    }
}
