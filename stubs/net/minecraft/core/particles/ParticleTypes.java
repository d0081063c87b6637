// Stand-in for the host's net.minecraft.core.particles.ParticleTypes: a plain replacement written from the mod's calls.
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import java.util.function.Function;

/** The vanilla particle types the mod spawns, registered in BuiltInRegistries.PARTICLE_TYPE. */
public final class ParticleTypes {
    /**
     * Only these particle types exist in this stub, unlike the game's class, which registers every
     * vanilla particle type, so a vanilla particle not listed here has no entry in
     * BuiltInRegistries.PARTICLE_TYPE.
     */
    public static final SimpleParticleType SOUL_FIRE_FLAME = simple("soul_fire_flame");
    public static final SimpleParticleType END_ROD = simple("end_rod");
    public static final SimpleParticleType FLASH = simple("flash");
    public static final SimpleParticleType SOUL = simple("soul");
    public static final SimpleParticleType SMOKE = simple("smoke");
    public static final SimpleParticleType HAPPY_VILLAGER = simple("happy_villager");
    public static final SimpleParticleType ELECTRIC_SPARK = simple("electric_spark");
    public static final SimpleParticleType BUBBLE_POP = simple("bubble_pop");
    public static final SimpleParticleType WITCH = simple("witch");
    public static final SimpleParticleType GLOW = simple("glow");
    public static final SimpleParticleType ENCHANT = simple("enchant");
    public static final SimpleParticleType FLAME = simple("flame");
    public static final SimpleParticleType PORTAL = simple("portal");
    public static final ParticleType<DustParticleOptions> DUST = register("dust", false,
            t -> DustParticleOptions.CODEC, t -> DustParticleOptions.STREAM_CODEC);
    public static final ParticleType<ColorParticleOption> ENTITY_EFFECT = register("entity_effect", false,
            ColorParticleOption::codec, ColorParticleOption::streamCodec);

    private ParticleTypes() {
    }

    private static SimpleParticleType simple(String name) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, "minecraft:" + name, new SimpleParticleType(false));
    }

    private static <T extends ParticleOptions> ParticleType<T> register(String name, boolean overrideLimiter,
            Function<ParticleType<T>, MapCodec<T>> codec,
            Function<ParticleType<T>, StreamCodec<? super RegistryFriendlyByteBuf, T>> streamCodec) {
        ParticleType<T> type = new ParticleType<>(overrideLimiter) {
            @Override
            public MapCodec<T> codec() {
                return codec.apply(this);
            }

            @Override
            public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() {
                return streamCodec.apply(this);
            }
        };
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, "minecraft:" + name, type);
    }
}
