/*
 * Axolotl familiar: picks one of six colour variants when spawned, keeps that choice in synced
 * entity data and in saved NBT, and moves through PADDLE, LOAF or STARE acts that FamiliarEntity
 * runs. PADDLE steers toward a roaming waypoint with a sideways sway and a slight vertical bob.
 * LOAF sits on the ground at its own spot and now and then releases a bubble. The variant id lives
 * only in DATA_VARIANT, so the sync registration, save and load methods, and finalizeSpawn all
 * read or write that one field.
 */
package com.evtevan.wispwillow.entity;

import com.google.common.collect.Maps;
import com.evtevan.wispwillow.entity.familiar.FamiliarBoon;
import com.evtevan.wispwillow.entity.familiar.FamiliarEntity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.ByIdMap;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LerpingModel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.VariantHolder;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class AxolotlFamiliarEntity extends FamiliarEntity implements LerpingModel, VariantHolder<AxolotlFamiliarEntity.Variant> {
    public static final AnimationState idleAnimationState = new AnimationState();

    public static final String VARIANT_TAG = "Variant";

    /**
     * Synced integer holding the Variant id; the client decodes it through Variant.byId, so any
     * value from this field resolves to some variant.
     */
    private static final EntityDataAccessor<Integer> DATA_VARIANT = SynchedEntityData.defineId(AxolotlFamiliarEntity.class, EntityDataSerializers.INT);
    /**
     * Backing map for LerpingModel; the same mutable instance is returned on every call, so
     * entries written by one reader are seen by the next.
     */
    private final Map<String, Vector3f> modelRotationValues = Maps.newHashMap();

    public AxolotlFamiliarEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public FamiliarBoon boon() {
        return FamiliarBoon.FRUGAL;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createFamiliarAttributes();
    }

    /**
     * Waypoint act with slow steering (0.07, below the bat's FLIT at 0.26).
     */
    private static final Act PADDLE = new Act("paddle") {
        @Override
        public Vec3 target(FamiliarEntity self, Vec3 altar, int age) {
            // A new random waypoint is chosen when none is set or whenever age is a multiple of
            // 70, including age 0.
            if (self.waypoint() == null || age % 70 == 0) {
                self.waypoint(self.randomVicinityPoint());
            }
            Vec3 to = self.waypoint();
            // Only the horizontal offset counts. When it is nearly zero (squared length under
            // 1.0E-4, within 0.01 blocks) the x axis is used, because a zero vector cannot be
            // normalised. Otherwise (-z, x) turns the heading a quarter turn: a heading of (3, 0,
            // 4) gives a side vector of (-0.8, 0, 0.6).
            Vec3 flat = new Vec3(to.x - self.getX(), 0, to.z - self.getZ());
            // Sway sideways, perpendicular to the heading toward the waypoint.
            Vec3 side = flat.lengthSqr() < 1.0E-4 ? new Vec3(1, 0, 0) : new Vec3(-flat.z, 0, flat.x).normalize();
            // Side offset of up to ±0.45, with a period of about 2π/0.11 ≈ 57 age steps; phase()
            // shifts the wave for each entity.
            double sway = Math.sin(age * 0.11 + self.phase()) * 0.45;
            // Vertical bob of ±0.2, with a slower period of about 105 age steps that ignores
            // phase.
            return to.add(side.scale(sway)).add(0, Math.sin(age * 0.06) * 0.2, 0);
        }

        @Override
        public double responsiveness() {
            return 0.07;
        }

        @Override
        public int duration(RandomSource rng) {
            // Between 140 and 299 inclusive, since nextInt(160) returns 0..159.
            return 140 + rng.nextInt(160);
        }
    };

    /**
     * Grounded rest at personalSpot(1.8, 0), lasting 160 to 359.
     */
    private static final Act LOAF = new Act("loaf") {
        @Override
        public Vec3 target(FamiliarEntity self, Vec3 altar, int age) {
            return self.personalSpot(1.8, 0);
        }

        @Override
        public boolean grounded() {
            return true;
        }

        @Override
        public int duration(RandomSource rng) {
            return 160 + rng.nextInt(200);
        }

        @Override
        public void tick(FamiliarEntity self, ServerLevel level, int age) {
            // One BUBBLE_POP particle every 45 age steps, 0.3 above the feet, with a small spread
            // and zero speed.
            if (age % 45 != 0) return;
            level.sendParticles(ParticleTypes.BUBBLE_POP, self.getX(), self.getY() + 0.3, self.getZ(),
                    1, 0.1, 0.05, 0.1, 0);
        }
    };

    @Override
    protected List<Act> repertoire() {
        // Five entries: PADDLE and LOAF twice each and STARE once. STARE is not declared in this
        // class.
        return List.of(PADDLE, PADDLE, LOAF, LOAF, STARE);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Starts at 0, which is AMETHYST, until finalizeSpawn or a load replaces it.
        builder.define(DATA_VARIANT, 0);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.putInt(VARIANT_TAG, this.getVariant().getId());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // A missing tag reads as 0 (AMETHYST). Out-of-range ids are clamped, so 9 becomes RUBY and
        // -1 becomes AMETHYST.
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
        // Uniform pick among the six variants. It is stored before super.finalizeSpawn runs, so
        // the rest of the spawn sees the chosen variant.
        this.setVariant(variantValues[level.getRandom().nextInt(variantValues.length)]);
        return super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);
    }

    /**
     * Together with getMaxHeadYRot, caps how far the head may turn from the body to 1 degree for
     * Mob's look control.
     */
    public int getMaxHeadXRot() {
        return 1;
    }

    public int getMaxHeadYRot() {
        return 1;
    }

    public SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.AXOLOTL_HURT;
    }

    @Nullable
    public SoundEvent getDeathSound() {
        return SoundEvents.AXOLOTL_DEATH;
    }

    @Nullable
    public SoundEvent getAmbientSound() {
        return SoundEvents.AXOLOTL_IDLE_AIR;
    }

    @NotNull
    public SoundEvent getSwimSplashSound() {
        return SoundEvents.AXOLOTL_SPLASH;
    }

    @NotNull
    public SoundEvent getSwimSound() {
        return SoundEvents.AXOLOTL_SWIM;
    }

    @Override
    public Map<String, Vector3f> getModelRotationValues() {
        return modelRotationValues;
    }

    public enum Variant implements StringRepresentable {
        AMETHYST(0, "amethyst"),
        AZURITE(1, "azurite"),
        CITRINE(2, "citrine"),
        EMERALD(3, "emerald"),
        OPAL(4, "opal"),
        RUBY(5, "ruby");

        /**
         * ByIdMap.continuous needs the ids to run 0..n-1 without gaps. CLAMP maps ids below the
         * range to the first entry and ids above it to the last.
         */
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

        public static Variant[] allVariants() {
            // Returns a new array on each call, so changing it leaves the enum untouched.
            return Arrays.copyOf(values(), values().length);
        }
    }
}
