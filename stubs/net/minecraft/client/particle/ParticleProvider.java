// Stand-in for the host's net.minecraft.client.particle.ParticleProvider: a plain replacement written from the mod's calls.
package net.minecraft.client.particle;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

/** Creates the particle for a particle type's options. */
@FunctionalInterface
public interface ParticleProvider<T extends ParticleOptions> {
    @Nullable
    Particle createParticle(T type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed);

    /** A provider of single-sprite particles. */
    @FunctionalInterface
    interface Sprite<T extends ParticleOptions> {
        @Nullable
        TextureSheetParticle createParticle(T type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed);
    }
}
