/*
 * Frog familiar: grounded and hopping, with three colour variants. At spawn it draws a random
 * variant, stores its id in synced entity data and saves it to NBT under VARIANT_TAG.
 * FamiliarEntity runs the acts listed by repertoire(). HOP keeps one fixed destination per run and
 * hops at a steady rhythm. SIT croaks and bubbles at intervals at its own spot.
 */
package com.evtevan.wispwillow.entity;

import com.evtevan.wispwillow.entity.familiar.FamiliarBoon;
import com.evtevan.wispwillow.entity.familiar.FamiliarEntity;

import java.util.Arrays;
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

public class FrogFamiliarEntity extends FamiliarEntity implements VariantHolder<FrogFamiliarEntity.Variant> {
    public static final String VARIANT_TAG = "Variant";

    /**
     * Synced integer holding the Variant id, decoded by the clamping Variant.byId.
     */
    private static final EntityDataAccessor<Integer> DATA_VARIANT = SynchedEntityData.defineId(FrogFamiliarEntity.class, EntityDataSerializers.INT);

    public FrogFamiliarEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    @Override
    public FamiliarBoon boon() {
        return FamiliarBoon.BOUNTIFUL;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createFamiliarAttributes();
    }

    /**
     * Unlike the axolotl's and bat's waypoint acts, target never refreshes a waypoint that is
     * already set. The destination changes only when begin runs.
     */
    private static final Act HOP = new Act("hop") {
        @Override
        public Vec3 target(FamiliarEntity self, Vec3 altar, int age) {
            // Fallback for when target runs with no waypoint set.
            if (self.waypoint() == null) {
                self.waypoint(self.randomVicinityPoint());
            }
            return self.waypoint();
        }

        @Override
        public boolean grounded() {
            return true;
        }

        // Running begin first leaves the act with a fresh waypoint, which target then keeps
        // returning for the whole act.
        @Override
        public void begin(FamiliarEntity self) {
            self.waypoint(self.randomVicinityPoint()); // new spot each time the act starts
        }

        @Override
        public void tick(FamiliarEntity self, ServerLevel level, int age) {
            // Calls hop(0.42) whenever age is a multiple of 22. If tick sees every age from 0,
            // that is 0, 22, 44 and so on.
            if (age % 22 == 0) {
                self.hop(0.42); // a small hop
            }
        }

        @Override
        public int duration(RandomSource rng) {
            // 120 to 259 age steps.
            return 120 + rng.nextInt(140);
        }
    };

    /**
     * Grounded rest at personalSpot(2.0, 0) lasting 100 to 279 age steps, with a periodic croak.
     */
    private static final Act SIT = new Act("sit") {
        @Override
        public Vec3 target(FamiliarEntity self, Vec3 altar, int age) {
            return self.personalSpot(2.0, 0);
        }

        @Override
        public boolean grounded() {
            return true;
        }

        @Override
        public int duration(RandomSource rng) {
            return 100 + rng.nextInt(180);
        }

        @Override
        public void tick(FamiliarEntity self, ServerLevel level, int age) {
            // Fires only when age % 60 equals 40, that is at 40, 100, 160 and so on, so the first
            // croak comes 40 steps in.
            if (age % 60 != 40) return;
            // The null player means no player is left out of the sound. Volume is 0.4 and pitch
            // falls between 0.9 and just under 1.2, since nextFloat returns a value in [0, 1).
            level.playSound(null, self.blockPosition(), SoundEvents.FROG_AMBIENT, SoundSource.NEUTRAL,
                    0.4F, 0.9F + level.random.nextFloat() * 0.3F);
            // Two BUBBLE_POP particles 0.4 above the feet, sent together with the croak.
            level.sendParticles(ParticleTypes.BUBBLE_POP, self.getX(), self.getY() + 0.4, self.getZ(),
                    2, 0.1, 0.05, 0.1, 0);
        }
    };

    @Override
    protected List<Act> repertoire() {
        // Six entries: HOP three times, SIT twice and STARE once.
        return List.of(HOP, HOP, HOP, SIT, SIT, STARE);
    }

    @Nullable
    @Override
    public SoundEvent getAmbientSound() {
        return SoundEvents.FROG_AMBIENT;
    }

    @Override
    public SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.FROG_HURT;
    }

    @Nullable
    @Override
    public SoundEvent getDeathSound() {
        return SoundEvents.FROG_DEATH;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Starts at 0 (TEMPERATE) until finalizeSpawn or a load sets it.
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
        // A missing tag reads as 0 (TEMPERATE). Out-of-range ids clamp, so 5 becomes COLD.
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
        // Uniform pick among three variants, made before super.finalizeSpawn.
        setVariant(variantValues[level.getRandom().nextInt(variantValues.length)]);
        return super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);
    }

    public enum Variant implements StringRepresentable {
        TEMPERATE(0, "temperate"),
        WARM(1, "warm"),
        COLD(2, "cold");

        /**
         * The ids 0..2 must stay gap-free for ByIdMap.continuous. CLAMP maps any other id to
         * TEMPERATE or COLD.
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
            // Returns a new array on each call, so callers may change it freely.
            return Arrays.copyOf(values(), values().length);
        }
    }
}
