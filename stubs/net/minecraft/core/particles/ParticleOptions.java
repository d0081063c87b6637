// Stand-in for the host's net.minecraft.core.particles.ParticleOptions: a plain replacement written from the mod's calls.
package net.minecraft.core.particles;

/** A particle to spawn: its type and options. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
