// Stand-in for the host's net.minecraft.util.valueproviders.IntProvider: a plain replacement written from the mod's calls.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;

/** An int value for world generation; the stand-in knows constant values only, written as a bare number. */
public abstract class IntProvider {
    public static final Codec<IntProvider> CODEC = Codec.INT.xmap(ConstantInt::of, IntProvider::getMinValue);

    public abstract int getMinValue();

    public abstract int getMaxValue();
}
