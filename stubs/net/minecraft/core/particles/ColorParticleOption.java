// Stand-in for the host's net.minecraft.core.particles.ColorParticleOption: a plain replacement written from the mod's calls.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** A particle tinted with an ARGB colour. */
public class ColorParticleOption implements ParticleOptions {
    private final ParticleType<ColorParticleOption> type;
    private final int argb;

    private ColorParticleOption(ParticleType<ColorParticleOption> type, int argb) {
        this.type = type;
        this.argb = argb;
    }

    public static MapCodec<ColorParticleOption> codec(ParticleType<ColorParticleOption> type) {
        // The colour is read only as one int; the game's colour codec also accepts a list of four
        // floats.
        return Codec.INT.xmap(c -> new ColorParticleOption(type, c), o -> o.argb).fieldOf("color");
    }

    public static StreamCodec<? super RegistryFriendlyByteBuf, ColorParticleOption> streamCodec(ParticleType<ColorParticleOption> type) {
        return ByteBufCodecs.INT.map(c -> new ColorParticleOption(type, c), o -> o.argb);
    }

    public static ColorParticleOption create(ParticleType<ColorParticleOption> type, int argb) {
        return new ColorParticleOption(type, argb);
    }

    public static ColorParticleOption create(ParticleType<ColorParticleOption> type, float r, float g, float b) {
        return create(type, 0xFF000000 | to255(r) << 16 | to255(g) << 8 | to255(b));
    }

    private static int to255(float v) {
        return Math.max(0, Math.min(255, (int) (v * 255.0F)));
    }

    public int getColor() {
        return argb;
    }

    @Override
    public ParticleType<ColorParticleOption> getType() {
        return type;
    }
}
