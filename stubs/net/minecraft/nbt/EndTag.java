// Stand-in for the host's net.minecraft.nbt.EndTag: a plain replacement written from the mod's calls.
package net.minecraft.nbt;

/** The empty tag (NbtOps.empty()). */
public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {}

    @Override public byte getId() { return TAG_END; }

    @Override public EndTag copy() { return this; }

    @Override public String getAsString() { return ""; }

    @Override public String toString() { return "END"; }
}
