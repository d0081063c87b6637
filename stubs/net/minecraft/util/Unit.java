// Stand-in for the host's net.minecraft.util.Unit: a plain replacement written from the mod's calls.
package net.minecraft.util;

import com.mojang.serialization.Codec;

/** The single "present" value (e.g. a marker component). */
public enum Unit {
    INSTANCE;

    public static final Codec<Unit> CODEC = Codec.unit(INSTANCE);
}
