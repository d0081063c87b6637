// Stand-in for the host's net.minecraft.core.component.DataComponentPatch: a plain replacement written from the mod's calls.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import javax.annotation.Nullable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Changes to a prototype component map: a type set to a value, or removed (Optional.empty()).
 * Saved as a map "ns:id" -> value, "!ns:id" -> {} for removals.
 */
public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());

    public static final Codec<DataComponentPatch> CODEC = Codec.lazyInitialized(() -> Codec.<String, Object>dispatchedMap(Codec.STRING, key -> {
        if (key.startsWith("!")) return Codec.unit(Unit.INSTANCE);
        DataComponentType<?> type = typeOf(key);
        if (type == null) return Codec.STRING.<Object>comapFlatMap(s -> DataResult.error(() -> "Unknown component " + key), o -> "");
        // For a type with no save codec, this throws IllegalStateException during decoding. The
        // game's patch codec returns an error result for such a key instead. A "!" key for that
        // type is still read here as a removal, which the game rejects too.
        return type.codecOrThrow();
    }).comapFlatMap(DataComponentPatch::fromSaved, DataComponentPatch::toSaved));

    private enum Unit { INSTANCE }

    private final Map<DataComponentType<?>, Optional<?>> changes;

    DataComponentPatch(Map<DataComponentType<?>, Optional<?>> changes) {
        this.changes = Collections.unmodifiableMap(new LinkedHashMap<>(changes));
    }

    @Nullable
    private static DataComponentType<?> typeOf(String key) {
        DataComponents.bootstrap();
        ResourceLocation id = ResourceLocation.tryParse(key.startsWith("!") ? key.substring(1) : key);
        return id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
    }

    private static DataResult<DataComponentPatch> fromSaved(Map<String, Object> saved) {
        Builder b = builder();
        for (Map.Entry<String, Object> e : saved.entrySet()) {
            DataComponentType<?> type = typeOf(e.getKey());
            if (type == null) return DataResult.error(() -> "Unknown component " + e.getKey());
            if (e.getKey().startsWith("!")) b.changes.put(type, Optional.empty());
            else b.changes.put(type, Optional.of(e.getValue()));
        }
        return DataResult.success(b.build());
    }

    private Map<String, Object> toSaved() {
        Map<String, Object> out = new LinkedHashMap<>();
        changes.forEach((type, value) -> {
            if (type.isTransient()) return;
            ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
            if (id == null) throw new IllegalStateException("Unregistered component type " + type);
            if (value.isPresent()) out.put(id.toString(), value.get());
            else out.put("!" + id, Unit.INSTANCE);
        });
        return out;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The change for a type: null = unchanged, empty = removed, else the new value. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> Optional<? extends T> get(DataComponentType<? extends T> type) {
        return (Optional<? extends T>) changes.get(type);
    }

    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() {
        return changes.entrySet();
    }

    public int size() {
        return changes.size();
    }

    public boolean isEmpty() {
        return changes.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataComponentPatch p && changes.equals(p.changes);
    }

    @Override
    public int hashCode() {
        return changes.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : changes.entrySet()) {
            if (!first) sb.append(", ");
            first = false;
            if (e.getValue().isPresent()) sb.append(e.getKey()).append("=>").append(e.getValue().get());
            else sb.append('!').append(e.getKey());
        }
        return sb.append('}').toString();
    }

    public static class Builder {
        private final Map<DataComponentType<?>, Optional<?>> changes = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            changes.put(type, Optional.of(value));
            return this;
        }

        /** Sets a value whose type is only known at run time. */
        public Builder setUnchecked(DataComponentType<?> type, Object value) {
            changes.put(type, Optional.of(value));
            return this;
        }

        public <T> Builder remove(DataComponentType<T> type) {
            changes.put(type, Optional.empty());
            return this;
        }

        public DataComponentPatch build() {
            return changes.isEmpty() ? EMPTY : new DataComponentPatch(changes);
        }
    }
}
