// Stand-in for the host's net.minecraft.core.particles.DustParticleOptions: a plain replacement written from the mod's calls.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import org.joml.Vector3f;

import java.util.List;

/** Coloured dust: an RGB colour (0..1 each) and a size. */
public class DustParticleOptions implements ParticleOptions {
    public static final Vector3f REDSTONE_PARTICLE_COLOR = new Vector3f(1.0F, 0.0F, 0.0F);
    public static final DustParticleOptions REDSTONE = new DustParticleOptions(REDSTONE_PARTICLE_COLOR, 1.0F);
    /**
     * A list shorter than three throws IndexOutOfBoundsException here, and extra entries are
     * ignored; the game's codec requires exactly three.
     */
    private static final Codec<Vector3f> VECTOR3F = Codec.FLOAT.listOf().xmap(l -> new Vector3f(l.get(0), l.get(1), l.get(2)),
            v -> List.of(v.x(), v.y(), v.z()));
    /**
     * Any scale decodes and is then clamped by the constructor; the game's codec rejects a scale
     * outside 0.01 to 4.
     */
    public static final MapCodec<DustParticleOptions> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            VECTOR3F.fieldOf("color").forGetter(DustParticleOptions::getColor),
            Codec.FLOAT.fieldOf("scale").forGetter(DustParticleOptions::getScale)
    ).apply(inst, DustParticleOptions::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, DustParticleOptions> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, o -> o.getColor().x(),
            ByteBufCodecs.FLOAT, o -> o.getColor().y(),
            ByteBufCodecs.FLOAT, o -> o.getColor().z(),
            ByteBufCodecs.FLOAT, DustParticleOptions::getScale,
            (r, g, b, s) -> new DustParticleOptions(new Vector3f(r, g, b), s));

    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = new Vector3f(color);
        this.scale = Math.max(0.01F, Math.min(4.0F, scale));
    }

    public Vector3f getColor() {
        return color;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public ParticleType<DustParticleOptions> getType() {
        return ParticleTypes.DUST;
    }
}
