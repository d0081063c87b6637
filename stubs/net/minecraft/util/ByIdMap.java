// Stand-in for the host's net.minecraft.util.ByIdMap: a plain replacement written from the mod's calls.
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

/** Lookups of values by their integer id. */
public final class ByIdMap {
    private ByIdMap() {
    }

    /** Ids must run 0..n-1; out-of-range ids follow the strategy. */
    public static <T> IntFunction<T> continuous(ToIntFunction<T> idOf, T[] values, OutOfBoundsStrategy strategy) {
        int n = values.length;
        if (n == 0) throw new IllegalArgumentException("Empty value list");
        Object[] byId = new Object[n];
        for (T v : values) {
            int id = idOf.applyAsInt(v);
            if (id < 0 || id >= n) throw new IllegalArgumentException("Values are not continuous, found index " + id + " for value: " + v);
            if (byId[id] != null) throw new IllegalArgumentException("Duplicate entry on id " + id + ": " + v);
            byId[id] = v;
        }
        for (int i = 0; i < n; i++) if (byId[i] == null) throw new IllegalArgumentException("Missing value at index: " + i);
        @SuppressWarnings("unchecked")
        T[] table = (T[]) byId;
        return id -> switch (strategy) {
            case ZERO -> table[id >= 0 && id < n ? id : 0];
            case WRAP -> table[Math.floorMod(id, n)];
            case CLAMP -> table[Math.min(Math.max(id, 0), n - 1)];
        };
    }

    /** Any ids; unknown ids give the default. */
    public static <T> IntFunction<T> sparse(ToIntFunction<T> idOf, T[] values, T defaultValue) {
        Map<Integer, T> map = new HashMap<>();
        for (T v : values) map.put(idOf.applyAsInt(v), v);
        return id -> map.getOrDefault(id, defaultValue);
    }

    public enum OutOfBoundsStrategy {
        ZERO,
        WRAP,
        CLAMP
    }
}
