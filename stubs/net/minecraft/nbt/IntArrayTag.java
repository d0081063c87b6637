// Stand-in for the host's net.minecraft.nbt.IntArrayTag: a plain replacement written from the mod's calls.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.List;

public final class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    public IntArrayTag(List<Integer> data) { this(data.stream().mapToInt(Integer::intValue).toArray()); }

    public int[] getAsIntArray() { return data; }

    public int size() { return data.length; }

    @Override public byte getId() { return TAG_INT_ARRAY; }

    @Override public IntArrayTag copy() { return new IntArrayTag(data.clone()); }

    @Override public String getAsString() { return toString(); }

    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.data, data); }

    @Override public int hashCode() { return Arrays.hashCode(data); }

    /**
     * Elements are joined with ", " from Arrays.toString, giving [I;1, 2], while vanilla SNBT
     * gives [I;1,2].
     */
    @Override public String toString() { return "[I;" + Arrays.toString(data).replace("[", "").replace("]", "") + "]"; }
}
