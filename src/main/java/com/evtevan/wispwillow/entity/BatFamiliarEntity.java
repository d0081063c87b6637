/*
 * Bat familiar: hovers with gravity off and switches between darting FLIT waypoints, a bobbing
 * ROOST perch and STARE, which FamiliarEntity runs. One of three colour variants is chosen at
 * spawn and stored as an id in synced data. The same id is written to and read from NBT under
 * VARIANT_TAG, so it survives a reload. The behaviour comes from the Act objects and repertoire();
 * the rest wires the variant and the sounds.
 */
package com.evtevan.wispwillow.entity;

import com.evtevan.wispwillow.entity.familiar.FamiliarBoon;
import com.evtevan.wispwillow.entity.familiar.FamiliarEntity;

import java.util.Arrays;
import java.util.List;
import java.util.function.IntFunction;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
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

public class BatFamiliarEntity extends FamiliarEntity implements VariantHolder<BatFamiliarEntity.Variant> {
    public static final String VARIANT_TAG = "Variant";

    /**
     * Synced integer holding the Variant id, read back through the clamping Variant.byId.
     */
    private static final EntityDataAccessor<Integer> DATA_VARIANT = SynchedEntityData.defineId(BatFamiliarEntity.class, EntityDataSerializers.INT);

    public BatFamiliarEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    @Override
    public FamiliarBoon boon() {
        return FamiliarBoon.BALANCED;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createFamiliarAttributes();
    }

    /**
     * Waypoint act that retargets often: a new point every 18 age steps, or at once if none is
     * set.
     */
    private static final Act FLIT = new Act("flit") {
        @Override
        public Vec3 target(FamiliarEntity self, Vec3 altar, int age) {
            if (self.waypoint() == null || age % 18 == 0) {
                // Each point is raised 0.8 above a random vicinity point, so FLIT keeps the bat
                // airborne.
                self.waypoint(self.randomVicinityPoint().add(0, 0.8, 0));
            }
            return self.waypoint();
        }

        // At 0.26 this is the quickest steering among these familiars; ROOST uses 0.09.
        @Override
        public double responsiveness() {
            return 0.26; // darts
        }

        @Override
        public int duration(RandomSource rng) {
            // 100 to 219 age steps.
            return 100 + rng.nextInt(120);
        }
    };

    /**
     * The perch height bobs by ±0.08 around 2.6 with a period of about 2π/0.02 ≈ 314 age steps.
     * phase() offsets each bat's wave.
     */
    private static final Act ROOST = new Act("roost") {
        @Override
        public Vec3 target(FamiliarEntity self, Vec3 altar, int age) {
            // A high perch above its own spot, bobbing slightly.
            return self.personalSpot(2.4, 2.6 + Math.sin(age * 0.02 + self.phase()) * 0.08);
        }

        @Override
        public double responsiveness() {
            return 0.09;
        }

        @Override
        public int duration(RandomSource rng) {
            // 140 to 299 age steps.
            return 140 + rng.nextInt(160);
        }
    };

    @Override
    protected List<Act> repertoire() {
        // Six entries: FLIT three times, ROOST twice and STARE once.
        return List.of(FLIT, FLIT, FLIT, ROOST, ROOST, STARE);
    }

    @Override
    public boolean isNoGravity() {
        // Always true, so the bat hovers wherever its act steers it and never falls.
        return true;
    }

    @Nullable
    @Override
    public SoundEvent getAmbientSound() {
        return SoundEvents.BAT_AMBIENT;
    }

    @Override
    public SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.BAT_HURT;
    }

    @Nullable
    @Override
    public SoundEvent getDeathSound() {
        return SoundEvents.BAT_DEATH;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Starts at 0 (DUSK) until finalizeSpawn or a load sets it.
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
        // A missing tag gives 0 (DUSK). An id such as 7 clamps to UMBRAL.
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
        // Uniform choice among the three variants, set before the superclass finishes the spawn.
        this.setVariant(variantValues[level.getRandom().nextInt(variantValues.length)]);
        return super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);
    }

    public enum Variant implements StringRepresentable {
        DUSK(0, "dusk"),
        ASHEN(1, "ashen"),
        UMBRAL(2, "umbral");

        /**
         * The ids 0..2 must stay continuous for ByIdMap. CLAMP folds any out-of-range id onto DUSK
         * or UMBRAL.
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
            // Returns a new array on each call.
            return Arrays.copyOf(values(), values().length);
        }
    }
}
