package com.evtevan.wispwillow.entity;

import com.evtevan.wispwillow.entity.familiar.FamiliarBoon;
import com.evtevan.wispwillow.entity.familiar.FamiliarEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The raven familiar — a gravity-free flyer with a balanced boon.
 *
 * Its repertoire: a glide circling the altar, a settle into a low hover at its
 * own spot, and a stoop that spirals down close to the altar and back up.
 */
public class RavenFamiliarEntity extends FamiliarEntity {

    // Ticks for one full cycle through the shimmer hues.
    private static final float HUE_PERIOD = 200.0F;

    /**
     * The entity type is kept generic so one registration can be shared with the base familiar
     * constructor.
     */
    public RavenFamiliarEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    @Override
    public FamiliarBoon boon() { return FamiliarBoon.BALANCED; }

    public static AttributeSupplier.Builder createAttributes() {
        return createFamiliarAttributes();
    }

    @Override
    public boolean isNoGravity() { return true; }

    /** The raven's shimmer cycles through hues over time, offset by its phase. */
    @Override
    public int shimmerColour(float partialTick) {
        // The hue advances by 1/200 per tick, and phase/2π offsets it. At tick 100 with phase 0
        // the hue is 0.5, and a phase of π shifts it by half a cycle.
        float hue = (((float) tickCount + partialTick) / HUE_PERIOD + (float) (phase() / (Math.PI * 2))) % 1.0F;
        return Mth.hsvToRgb(hue, 0.65F, 1.0F);
    }

    private void shimmer(ServerLevel level, float spread) {
        // hsvToRgb leaves the alpha byte empty, so it is forced to opaque for the particle colour.
        ColorParticleOption colour = ColorParticleOption.create(ParticleTypes.ENTITY_EFFECT, shimmerColour(0.0F) | 0xFF000000);
        // Two particles spawn 0.3 above the feet. Their vertical spread is 60% of the horizontal
        // one.
        level.sendParticles(colour, getX(), getY() + 0.3, getZ(), 2, spread, spread * 0.6, spread, 0.0);
    }

    /**
     * Lazy circling flight above the altar — wide, sweeping arcs, softly
     * radiating hues as it goes.
     */
    private static final Act GLIDE = new Act("glide") {
        @Override
        public Vec3 target(FamiliarEntity self, Vec3 altar, int age) {
            // At 0.026 rad per tick one lap takes about 242 ticks. The radius swings between 2.1
            // and 3.9, and the height stays 1.7 to 2.7 above the altar.
            double angle = age * 0.026 + self.phase();
            double radius = 3.0 + Math.sin(age * 0.011) * 0.9;
            return new Vec3(altar.x + Math.cos(angle) * radius,
                    altar.y + 2.2 + Math.sin(age * 0.017) * 0.5,
                    altar.z + Math.sin(angle) * radius);
        }

        @Override
        public double responsiveness() { return 0.14; }

        // The glide lasts 180 to 339 ticks.
        @Override
        public int duration(RandomSource rng) { return 180 + rng.nextInt(160); }

        @Override
        public void tick(FamiliarEntity self, ServerLevel level, int age) {
            // A soft, sparse shimmer every few ticks.
            if (age % 3 != 0 || !(self instanceof RavenFamiliarEntity raven)) return;
            raven.shimmer(level, 0.12F);
        }
    };

    /** Settling at its own spot — a longer, low, gently bobbing hover. */
    private static final Act SETTLE = new Act("settle") {
        @Override
        public Vec3 target(FamiliarEntity self, Vec3 altar, int age) {
            // The second argument bobs between 0.50 and 0.60, and phase keeps ravens out of sync.
            return self.personalSpot(1.5, 0.55 + Math.sin(age * 0.03 + self.phase()) * 0.05);
        }

        @Override
        public double responsiveness() { return 0.10; }

        // The settle lasts 140 to 319 ticks.
        @Override
        public int duration(RandomSource rng) { return 140 + rng.nextInt(180); }

        @Override
        public void tick(FamiliarEntity self, ServerLevel level, int age) {
            // An occasional slow pulse of shimmer as it settles.
            if (age % 9 == 0 && self instanceof RavenFamiliarEntity raven) {
                raven.shimmer(level, 0.06F);
            }
            // A quiet, low-pitched call now and then.
            if (age % 110 == 70) {
                level.playSound(null, self.blockPosition(), SoundEvents.PARROT_AMBIENT,
                        SoundSource.NEUTRAL, 0.3F, 0.55F);
            }
        }
    };

    /**
     * The stoop: a spiral that drops from high above down close to the altar
     * and climbs back up over 45 ticks.
     */
    private static final Act STOOP = new Act("stoop") {
        @Override
        public Vec3 target(FamiliarEntity self, Vec3 altar, int age) {
            // Clamping t holds the target at the end point once age passes 45.
            float t = Mth.clamp(age / 45F, 0F, 1F);
            // Height is 3.2 at both ends and bottoms out at 0.2 when t is 0.5, around age 22.
            double height = 3.2 - 3.0 * Math.sin(t * Math.PI);
            // The spiral sweeps 2.4 rad (about 137°) at a fixed radius of 2.
            double angle = self.phase() + t * 2.4;
            return new Vec3(altar.x + Math.cos(angle) * 2.0, altar.y + height, altar.z + Math.sin(angle) * 2.0);
        }

        @Override
        public double responsiveness() { return 0.30; }

        // This runs 5 ticks past the 45-tick path, so the raven hovers at the end point before the
        // next act.
        @Override
        public int duration(RandomSource rng) { return 50; }

        @Override
        public void tick(FamiliarEntity self, ServerLevel level, int age) {
            if (!(self instanceof RavenFamiliarEntity raven)) return;
            // A bold shimmer throughout the dive.
            raven.shimmer(level, 0.20F);
        }
    };

    @Override
    protected List<Act> repertoire() {
        // GLIDE is listed three times and SETTLE twice, against a single STOOP.
        return List.of(GLIDE, GLIDE, GLIDE, SETTLE, SETTLE, STOOP, STARE);
    }

    @Nullable
    @Override
    public SoundEvent getAmbientSound() {
        return SoundEvents.PARROT_AMBIENT;
    }

    @Override
    public SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.PARROT_HURT;
    }

    @Nullable
    @Override
    public SoundEvent getDeathSound() {
        return SoundEvents.PARROT_DEATH;
    }

}
