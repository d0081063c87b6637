// Stand-in for the host's net.minecraft.nbt.ListTag: a plain replacement written from the mod's calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** An ordered list of tags; its element type is the type of its first element. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;

    public ListTag() { this.list = new ArrayList<>(); }

    public ListTag(List<Tag> list) { this.list = new ArrayList<>(list); }

    public byte getElementType() { return list.isEmpty() ? TAG_END : list.get(0).getId(); }

    @Override public Tag get(int index) { return list.get(index); }

    @Override public int size() { return list.size(); }

    /**
     * Set and add accept any tag type here, while vanilla throws UnsupportedOperationException for
     * a tag unlike the list's element type.
     */
    @Override public Tag set(int index, Tag tag) { return list.set(index, tag); }

    @Override public void add(int index, Tag tag) { list.add(index, tag); }

    @Override public Tag remove(int index) { return list.remove(index); }

    @Override public void clear() { list.clear(); }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag getList(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof ListTag l ? l : new ListTag();
    }

    public String getString(int i) {
        if (i < 0 || i >= list.size()) return "";
        Tag t = list.get(i);
        return t instanceof StringTag ? t.getAsString() : t.toString();
    }

    public int getInt(int i) { return number(i).intValue(); }

    public long getLong(int i) { return number(i).longValue(); }

    public float getFloat(int i) { return number(i).floatValue(); }

    public double getDouble(int i) { return number(i).doubleValue(); }

    /**
     * Any numeric element counts here, so getInt of DoubleTag 2.7 gives 2, while vanilla's getInt,
     * getFloat and getDouble give 0 for other types.
     */
    private Number number(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag n ? n.getAsNumber() : 0;
    }

    @Override public byte getId() { return TAG_LIST; }

    @Override
    public ListTag copy() {
        ListTag out = new ListTag();
        for (Tag t : list) out.list.add(t.copy());
        return out;
    }

    @Override public String getAsString() { return toString(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) sb.append(i == 0 ? "" : ",").append(list.get(i));
        return sb.append(']').toString();
    }
}
