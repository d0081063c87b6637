/*
 * Defines a client-side spark particle with a small random size and lifetime that drifts with the
 * velocity it is given, slows each tick, and shrinks and fades on the same curve as it ages. The
 * nested Provider builds each spark and passes along the sprite set it was given.
 */
package com.evtevan.wispwillow.particles;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class FluxSpark extends TextureSheetParticle {

    private final SpriteSet sprites;

    protected FluxSpark(ClientLevel lvl, double x, double y, double z, double vx, double vy, double vz, SpriteSet sprites) {
        super(lvl, x, y, z, vx, vy, vz);
        this.sprites = sprites;

        // damp the random start velocity, add the given one, and jitter the position
        this.xd = this.xd * 0.01D + vx;
        this.yd = this.yd * 0.01D + vy;
        this.zd = this.zd * 0.01D + vz;

        // Each offset is the difference of two floats in [0,1), times 0.05, so the start point
        // moves less than 0.05 blocks on each axis.
        this.x += (this.random.nextFloat() - this.random.nextFloat()) * 0.05F;
        this.y += (this.random.nextFloat() - this.random.nextFloat()) * 0.05F;
        this.z += (this.random.nextFloat() - this.random.nextFloat()) * 0.05F;

        // Scales the base quad size by a factor from 0.2 up to just under 0.7.
        this.quadSize *= 0.2F + this.random.nextFloat() * 0.5F;
        // With r in [0,1) the divisor runs from 0.2 up to just under 1.0, so after truncation the
        // lifetime spans 40 down to 8 ticks; for example, r = 0.5 gives 8 / 0.6 = 13.
        this.lifetime = (int)(8.0D / (this.random.nextDouble() * 0.8D + 0.2D));
        this.setSize(0.5F, 0.5F);

        // fluxy purple
        this.rCol = 0.85F;
        this.gCol = 0.55F;
        this.bCol = 1.0F;

        // Picks one random sprite from the set once, so the sprite does not change with age.
        this.pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        // Skips the damping once super.tick has removed the particle at the end of its life.
        if (!this.removed) {
            // slow it down
            this.xd *= 0.96D;
            this.yd *= 0.96D;
            this.zd *= 0.96D;
        }
    }

    @Override
    public void render(VertexConsumer vc, Camera cam, float partialTicks) {
        // fade alpha as it ages
        float f = (this.age + partialTicks) / (float)this.lifetime;
        // Alpha drops from 1 at birth to 0.875 at half life and 0.5 at the end, so it never
        // reaches zero.
        this.alpha = 1.0F - f * f * 0.5F;
        super.render(vc, cam, partialTicks);
    }

    @Override
    public float getQuadSize(float scale) {
        // Follows the same curve as the alpha fade, with the argument added to age like a partial
        // tick, so at the end of its life the quad is half its starting size.
        float f = (this.age + scale) / (float)this.lifetime;
        return this.quadSize * (1.0F - f * f * 0.5F);
    }

    @Override
    public ParticleRenderType getRenderType() {
        // The translucent sheet blends the spark so its alpha fade shows.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /* -- Provider -- */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public Provider(SpriteSet s) { this.sprites = s; }
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel lvl, double x, double y, double z, double vx, double vy, double vz) {
            return new FluxSpark(lvl, x, y, z, vx, vy, vz, sprites);
        }
    }
}
