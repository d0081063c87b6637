// Stand-in for the host's net.minecraft.nbt.LongArrayTag: a plain replacement written from the mod's calls.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.List;

public final class LongArrayTag implements Tag {
    private final long[] data;

    public LongArrayTag(long[] data) { this.data = data; }

    public LongArrayTag(List<Long> data) { this(data.stream().mapToLong(Long::longValue).toArray()); }

    public long[] getAsLongArray() { return data; }

    public int size() { return data.length; }

    @Override public byte getId() { return TAG_LONG_ARRAY; }

    @Override public LongArrayTag copy() { return new LongArrayTag(data.clone()); }

    @Override public String getAsString() { return toString(); }

    @Override public boolean equals(Object o) { return o instanceof LongArrayTag t && Arrays.equals(t.data, data); }

    @Override public int hashCode() { return Arrays.hashCode(data); }

    /**
     * Prints the elements without the game's L suffix and with a space after each comma, e.g.
     * [L;1, 2].
     */
    @Override public String toString() { return "[L;" + Arrays.toString(data).replace("[", "").replace("]", "") + "]"; }
}
