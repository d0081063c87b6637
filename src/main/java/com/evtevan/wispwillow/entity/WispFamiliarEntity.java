package com.evtevan.wispwillow.entity;

import com.evtevan.wispwillow.entity.familiar.FamiliarBoon;
import com.evtevan.wispwillow.entity.familiar.FamiliarEntity;

import java.util.List;
import java.util.function.IntFunction;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ByIdMap;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.VariantHolder;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * Wisp familiar, bound from an allay's soul: a small floating light with a capacious boon and a
 * client-synced, saved colour variant.
 *
 * Its repertoire: a weave through loose loops round a drifting waypoint, a hover low over its own
 * spot, and a rise high over the altar, shedding light as it goes.
 */
public class WispFamiliarEntity extends FamiliarEntity implements VariantHolder<WispFamiliarEntity.Variant> {
    public static final String VARIANT_TAG = "Variant";

    /**
     * Holds the Variant id as a synced int for client rendering.
     */
    private static final EntityDataAccessor<Integer> DATA_VARIANT = SynchedEntityData.defineId(WispFamiliarEntity.class, EntityDataSerializers.INT);

    public WispFamiliarEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    @Override
    public FamiliarBoon boon() {
        return FamiliarBoon.CAPACIOUS;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createFamiliarAttributes();
    }

    @Override
    public boolean isNoGravity() {
        // Always true: a wisp floats, so it holds every point its acts pick.
        return true;
    }

    private static final Act WEAVE = new Act("weave") {
        @Override
        public Vec3 target(FamiliarEntity self, Vec3 altar, int age) {
            // A new waypoint at act start (age 0), then every 60 ticks.
            if (self.waypoint() == null || age % 60 == 0) {
                self.waypoint(self.randomVicinityPoint());
            }
            // Loops of radius 0.6 round the waypoint, one about every 52 ticks (2π / 0.12).
            double angle = age * 0.12 + self.phase();
            return self.waypoint().add(Math.cos(angle) * 0.6, Math.sin(age * 0.09) * 0.3, Math.sin(angle) * 0.6);
        }

        @Override
        public double responsiveness() {
            return 0.16;
        }

        @Override
        public int duration(RandomSource rng) {
            // Lasts 120 to 259 ticks.
            return 120 + rng.nextInt(140);
        }

        @Override
        public void tick(FamiliarEntity self, ServerLevel level, int age) {
            // A trail of soul light every 4 ticks.
            if (age % 4 == 0) {
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, self.getX(), self.getY() + 0.2, self.getZ(),
                        1, 0.05, 0.05, 0.05, 0.0);
            }
        }
    };

    private static final Act HOVER = new Act("hover") {
        @Override
        public Vec3 target(FamiliarEntity self, Vec3 altar, int age) {
            // Hovers 0.8 up at its own spot, bobbing ±0.15 with a period of about 126 ticks.
            return self.personalSpot(1.6, 0.8 + Math.sin(age * 0.05 + self.phase()) * 0.15);
        }

        @Override
        public double responsiveness() {
            return 0.08;
        }

        @Override
        public int duration(RandomSource rng) {
            // Lasts 140 to 299 ticks.
            return 140 + rng.nextInt(160);
        }

        @Override
        public void tick(FamiliarEntity self, ServerLevel level, int age) {
            // A soft chime at ages 50, 140, 230 and so on.
            if (age % 90 == 50) {
                level.playSound(null, self.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.NEUTRAL,
                        0.3F, 1.4F + level.random.nextFloat() * 0.3F);
            }
        }
    };

    private static final Act RISE = new Act("rise") {
        @Override
        public Vec3 target(FamiliarEntity self, Vec3 altar, int age) {
            // Climbs over 60 ticks from 1 to 3.5 blocks above the altar, close in over it.
            double t = Math.min(age / 60.0, 1.0);
            return self.personalSpot(0.8, 1.0 + t * 2.5);
        }

        @Override
        public double responsiveness() {
            return 0.1;
        }

        @Override
        public int duration(RandomSource rng) {
            // Lasts 80 to 139 ticks, so it holds at the top for a while.
            return 80 + rng.nextInt(60);
        }

        @Override
        public void tick(FamiliarEntity self, ServerLevel level, int age) {
            // Glow sheds downward while it rises.
            if (age % 6 == 0) {
                level.sendParticles(ParticleTypes.GLOW, self.getX(), self.getY(), self.getZ(),
                        1, 0.1, 0.1, 0.1, 0.0);
            }
        }
    };

    @Override
    protected List<Act> repertoire() {
        // Each entry is a separate slot: WEAVE fills 3 of 7, HOVER 2, RISE and STARE 1 each.
        return List.of(WEAVE, WEAVE, WEAVE, HOVER, HOVER, RISE, STARE);
    }

    @Nullable
    @Override
    public SoundEvent getAmbientSound() {
        return SoundEvents.ALLAY_AMBIENT_WITHOUT_ITEM;
    }

    @Override
    public SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.ALLAY_HURT;
    }

    @Nullable
    @Override
    public SoundEvent getDeathSound() {
        return SoundEvents.ALLAY_DEATH;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Default 0 reads back as AZURE until a variant is assigned.
        builder.define(DATA_VARIANT, 0);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // Stored as the numeric id, so the enum ids must stay fixed for saved wisps.
        compound.putInt(VARIANT_TAG, this.getVariant().getId());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // A missing tag reads as 0 (AZURE). Out-of-range ids clamp to the nearest variant.
        this.setVariant(Variant.byId(compound.getInt(VARIANT_TAG)));
    }

    @Override
    public Variant getVariant() {
        return Variant.byId(this.entityData.get(DATA_VARIANT));
    }

    @Override
    public void setVariant(Variant variant) {
        this.entityData.set(DATA_VARIANT, variant.getId());
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData) {
        Variant[] variantValues = Variant.values();
        // Every variant is equally likely. This runs before super.finalizeSpawn.
        this.setVariant(variantValues[level.getRandom().nextInt(variantValues.length)]);
        return super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);
    }

    /**
     * Ids must stay contiguous from 0 for ByIdMap.continuous.
     */
    public enum Variant implements StringRepresentable {
        AZURE(0, "azure"),
        EMBER(1, "ember"),
        VERDANT(2, "verdant");

        private static final IntFunction<Variant> BY_ID = ByIdMap.continuous(Variant::getId, values(), ByIdMap.OutOfBoundsStrategy.CLAMP);
        private final int id;
        private final String name;

        Variant(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public String getSerializedName() {
            return this.name;
        }

        public static Variant byId(int id) {
            return BY_ID.apply(id);
        }
    }
}
