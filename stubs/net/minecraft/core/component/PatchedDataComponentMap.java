// Stand-in for the host's net.minecraft.core.component.PatchedDataComponentMap: a plain replacement written from the mod's calls.
package net.minecraft.core.component;

import javax.annotation.Nullable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/** A prototype map (e.g. an item's defaults) with changes on top; what a stack holds. */
public final class PatchedDataComponentMap implements DataComponentMap {
    private final DataComponentMap prototype;
    private final Map<DataComponentType<?>, Optional<?>> patch;

    public PatchedDataComponentMap(DataComponentMap prototype) {
        this(prototype, new LinkedHashMap<>());
    }

    private PatchedDataComponentMap(DataComponentMap prototype, Map<DataComponentType<?>, Optional<?>> patch) {
        this.prototype = prototype;
        this.patch = patch;
    }

    public static PatchedDataComponentMap fromPatch(DataComponentMap prototype, DataComponentPatch changes) {
        PatchedDataComponentMap map = new PatchedDataComponentMap(prototype);
        map.applyPatch(changes);
        return map;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> change = patch.get(type);
        if (change != null) return (T) change.orElse(null);
        return prototype.get(type);
    }

    /** Sets a value (null removes); answers the previous value. */
    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        @SuppressWarnings("unchecked")
        T old = (T) get(type);
        if (value == null) {
            remove(type);
            return old;
        }
        if (value.equals(prototype.get(type))) patch.remove(type);
        else patch.put(type, Optional.of(value));
        return old;
    }

    /** Removes a value; answers the previous value. */
    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        if (prototype.has(type)) patch.put(type, Optional.empty());
        else patch.remove(type);
        return old;
    }

    public void applyPatch(DataComponentPatch changes) {
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : changes.entrySet()) {
            applyChange(e.getKey(), e.getValue());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void applyChange(DataComponentType type, Optional<?> change) {
        if (change.isPresent()) set(type, change.get());
        else remove(type);
    }

    /** The changes against the prototype. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DataComponentPatch asPatch() {
        DataComponentPatch.Builder b = DataComponentPatch.builder();
        patch.forEach((type, change) -> {
            if (change.isPresent()) b.set((DataComponentType) type, change.get());
            else b.remove(type);
        });
        return b.build();
    }

    public PatchedDataComponentMap copy() {
        return new PatchedDataComponentMap(prototype, new LinkedHashMap<>(patch));
    }

    @Override
    public Set<DataComponentType<?>> keySet() {
        Set<DataComponentType<?>> keys = new LinkedHashSet<>(prototype.keySet());
        patch.forEach((type, change) -> {
            if (change.isPresent()) keys.add(type);
            else keys.remove(type);
        });
        return keys;
    }

    @Override
    public boolean equals(Object o) {
        // This compares resolved contents against any DataComponentMap. The game's version is
        // equal only to another PatchedDataComponentMap with an equal prototype and equal changes,
        // so maps showing the same values over different prototypes are equal here but not there.
        if (!(o instanceof DataComponentMap other)) return false;
        if (!keySet().equals(other.keySet())) return false;
        for (DataComponentType<?> t : keySet()) if (!java.util.Objects.equals(get(t), other.get(t))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (DataComponentType<?> t : keySet()) h += t.hashCode() ^ java.util.Objects.hashCode(get(t));
        return h;
    }

    @Override
    public String toString() {
        return "{" + prototype + " + " + asPatch() + "}";
    }
}
