// Stand-in for the host's net.minecraft.util.ColorRGBA: a plain replacement written from the mod's calls.
package net.minecraft.util;

import com.mojang.serialization.Codec;

/** A colour packed as 0xRRGGBBAA. */
public record ColorRGBA(int rgba) {
    public static final Codec<ColorRGBA> CODEC = Codec.INT.xmap(ColorRGBA::new, ColorRGBA::rgba);

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "0x%08X", rgba);
    }
}
