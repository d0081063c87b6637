package com.evtevan.wispwillow.entity.familiar;

import com.evtevan.wispwillow.blocks.AltarBlock;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * The base for every altar familiar — a creature bound to an altar.
 *
 * <p>A familiar does not patrol. It <b>hangs around its altar</b>, running small idle
 * <b>acts</b> one at a time — drifting to a waypoint, staring at a visitor — each holding
 * for a stretch, then giving way to another. Every position is held inside a
 * {@linkplain #VICINITY_RADIUS vicinity bubble} round the altar, and a familiar that
 * strays is carried home. Remove the altar and the familiar looks for another within
 * {@link #SEARCH_RADIUS}; if none is found it is {@linkplain #isHomeless() homeless}.
 *
 * <p>A familiar cannot be hurt. It leaves through the banish rite, which lasts
 * {@link #BANISH_TICKS} ticks.
 */
public abstract class FamiliarEntity extends PathfinderMob {

    /** Search radius for re-homing onto an altar. */
    public static final int SEARCH_RADIUS = 24;

    /** Orbit radius around the altar (currently unused). */
    private static final double ORBIT_RADIUS = 2.2;
    /** Orbit speed (currently unused). */
    private static final double ORBIT_SPEED = 0.012;
    /** The hard ceiling on any flight point's horizontal distance from the altar (blocks). */
    private static final double VICINITY_RADIUS = 5.0;

    /** Ticks the banish rite lasts before the familiar is gone. */
    public static final int BANISH_TICKS = 40;

    /** The synced "performing the rite" flag. */
    private static final EntityDataAccessor<Boolean> BANISHING =
            SynchedEntityData.defineId(FamiliarEntity.class, EntityDataSerializers.BOOLEAN);

    /** Synced so the client can render a homeless familiar differently. */
    private static final EntityDataAccessor<Boolean> HOMELESS =
            SynchedEntityData.defineId(FamiliarEntity.class, EntityDataSerializers.BOOLEAN);

    /** The altar this familiar serves, or {@code null} once homeless. */
    @Nullable
    private BlockPos boundAltar;

    /** Orbit phase in radians. */
    private double orbitPhase;

    /** The current idle act, chosen from the repertoire and held for a stretch. */
    private Act currentAct = DRIFT;
    /** Ticks remaining before the current act gives way to another. */
    private int idleTimer;
    /** Ticks the current act has run — handed to its {@link Act#target}. */
    private int actAge;
    /** The held flight/walk waypoint for acts that aim somewhere, else {@code null}. */
    @Nullable
    private Vec3 waypoint;

    /**
     * This familiar's own stable resting phase (radians) around the altar. Each familiar
     * rolls its own on first spawn and keeps it across saves, so it has its own fixed
     * compass point around its altar.
     */
    private double phaseOffset;

    /** Non-negative while the banish rite is playing out. */
    private int banishTimer = -1;
    /** Throttle for re-homing checks. */
    private int rehomeCooldown;

    protected FamiliarEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Both phases come from the level random. phaseOffset is replaced by the saved value on
        // load, when one exists.
        this.orbitPhase = level.random.nextDouble() * Math.PI * 2;
        this.phaseOffset = level.random.nextDouble() * Math.PI * 2;
        // A familiar is never despawned and cannot be harmed.
        this.setPersistenceRequired();
        // Backed by the hurt and isInvulnerableTo overrides below, so damage is refused even by
        // sources that bypass this flag.
        this.setInvulnerable(true);
    }

    /** The boon this familiar carries. */
    public abstract FamiliarBoon boon();

    /**
     * The RGB colour (no alpha) this familiar shimmers in at {@code partialTick}. The base holds its
     * boon's colour; a familiar may override it to shift over time.
     */
    public int shimmerColour(float partialTick) {
        return boon().color();
    }

    public static AttributeSupplier.Builder createFamiliarAttributes() {
        // FOLLOW_RANGE matches SEARCH_RADIUS (24 blocks).
        return PathfinderMob.createMobAttributes()
            .add(Attributes.MAX_HEALTH, 20.0)
            .add(Attributes.MOVEMENT_SPEED, 0.28)
            .add(Attributes.FOLLOW_RANGE, SEARCH_RADIUS);
    }

    @Override
    protected void registerGoals() {
        // No navigation goal: a familiar's motion is computed directly in tick().
        // Only light flavour goals here — no leash, no pursuit.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // LookAtPlayerGoal uses the same 8-block reach as nearestPlayer, so the head turns toward
        // whoever STARE would pick.
        this.goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(3, new RandomLookAroundGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(BANISHING, false);
        builder.define(HOMELESS, false);
    }

    /**
     * A familiar is <b>invulnerable</b> — it cannot be struck down. It only leaves through
     * the banish rite.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return true;
    }

    /** A familiar never despawns for idling far from a player — it stays where it was bound. */
    @Override
    public boolean removeWhenFarAway(double distSqr) {
        return false;
    }

    @Override
    public boolean requiresCustomPersistence() {
        return true;
    }

    /** It neither shoves nor is shoved. */
    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected void doPush(Entity entity) {
        // no-op: colliding bodies just pass by.
    }

    // ---- hazard immunity ----------------------------------------------------------------
    // A familiar cannot be leashed, is not removed in peaceful, does not burn and does not drown.

    /** Familiars cannot be leashed. */
    @Override
    public boolean canBeLeashed() {
        return false;
    }

    /** Familiars are persistent — peaceful mode must not remove them. */
    @Override
    protected boolean shouldDespawnInPeaceful() {
        return false;
    }

    /** No burning. */
    @Override
    public boolean fireImmune() {
        return true;
    }

    /** No drowning. */
    @Override
    public boolean canDrownInFluidType(FluidType type) {
        return false;
    }

    /** Bind (or, with {@code null}, strand) this familiar to an altar. */
    public void bindTo(@Nullable BlockPos altar) {
        this.boundAltar = altar == null ? null : altar.immutable();
        // HOMELESS is synced to clients and kept in step with boundAltar here. A null altar always
        // marks the familiar homeless.
        this.entityData.set(HOMELESS, altar == null);
        if (altar != null) {
            // The only leash is the vicinity radius around the altar.
            this.restrictTo(altar, (int) Math.ceil(VICINITY_RADIUS) + 1);
        }
    }

    /** @return the altar this familiar serves, or {@code null} when homeless. */
    @Nullable
    public BlockPos boundAltar() {
        return boundAltar;
    }

    public boolean isHomeless() {
        return this.entityData.get(HOMELESS);
    }

    public boolean isBanishing() {
        return this.entityData.get(BANISHING);
    }

    /** @return whether this familiar serves {@code altar} and is not being banished. */
    public boolean serves(BlockPos altar) {
        return !isBanishing() && boundAltar != null && boundAltar.equals(altar);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            if (isBanishing()) {
                spawnBanishParticles();
            }
            return;
        }

        // Mid-banish: the rite owns the body until it completes.
        if (banishTimer >= 0) {
            // While banishing, re-homing and idle motion are both skipped. On the client, only
            // particles run.
            tickBanish((ServerLevel) level());
            return;
        }

        // Make sure the familiar has an altar to live at. A just-spawned familiar binds
        // itself here.
        if (boundAltar == null && !isHomeless()) {
            // Only a familiar that is not yet marked homeless scans here. A stranded one,
            // including one loaded without a saved altar, waits for verifyOrRehome instead of
            // scanning every tick.
            bindToNearestAltar(this, (ServerLevel) level(), blockPosition());
        }

        // Periodically confirm the bound altar is still alive; pick up a new one if not.
        if (rehomeCooldown-- <= 0) {
            rehomeCooldown = 40;
            verifyOrRehome((ServerLevel) level());
        }

        // A homeless familiar runs no idle acts and just falls under gravity.
        if (boundAltar != null) {
            idleTick();
        }
    }

    // ---- idle behaviour -----------------------------------------------------------------

    /**
     * A single small idle act the familiar carries out over the altar. Each has a flight
     * {@link #target(FamiliarEntity, Vec3, int)} computed fresh every tick, a
     * {@link #responsiveness} (how eagerly it steers there), a {@link #duration} (how long
     * it holds before giving way to another), and an eligibility predicate.
     */
    public abstract static class Act {
        private final String name;

        protected Act(String name) {
            this.name = name;
        }

        public String name() {
            return name;
        }

        /**
         * The point to fly toward this tick, given the shared {@code altar} centre and the
         * act's progress {@code age} in ticks.
         */
        public abstract Vec3 target(FamiliarEntity self, Vec3 altar, int age);

        /** How eagerly this act steers toward its target each tick (0–1). */
        public double responsiveness() {
            return 0.12;
        }

        /** How long this act runs before the brain picks another, in ticks. */
        public int duration(RandomSource r) {
            // Gives 80 to 219 ticks.
            return 80 + r.nextInt(140);
        }

        /** Whether this act applies in the current world context. */
        public boolean available(FamiliarEntity self) {
            return true;
        }

        /**
         * A grounded act walks along the floor toward its target instead of flying to it.
         */
        public boolean grounded() {
            return false;
        }

        /** Runs once when this act is picked — set up a held waypoint, etc. Default does nothing. */
        public void begin(FamiliarEntity self) {}

        /** Runs each tick during this act — particles and the like. Default does nothing. */
        public void tick(FamiliarEntity self, ServerLevel level, int age) {}
    }

    /** Stare at a visitor — hang near the player's eye, just off their face. */
    public static final Act STARE = new Act("stare") {
        @Override
        public Vec3 target(FamiliarEntity self, Vec3 altar, int age) {
            Player p = self.nearestPlayer();
            if (p == null) {
                // With no player in reach, it hovers 1 block over the altar centre.
                return altar.add(0, 1.0, 0);
            }
            Vec3 eye = p.getEyePosition();
            // Park a pace back from the face, on the familiar's own side, so it never slams into you.
            Vec3 away = self.position().subtract(eye);
            // Guards normalize() against a near-zero vector when the familiar sits on the eye
            // point; it falls back to +x.
            if (away.lengthSqr() < 1.0E-4) away = new Vec3(1, 0, 0);
            // Holds 1.7 blocks from the eye, on the familiar's side, and 0.15 higher. idleTick
            // still clamps this to the vicinity bubble, so a distant player cannot pull the
            // familiar out.
            return eye.add(away.normalize().scale(1.7)).add(0, 0.15, 0);
        }

        @Override
        public boolean available(FamiliarEntity self) {
            return self.nearestPlayer() != null;
        }

        @Override
        public int duration(RandomSource r) {
            // Gives 70 to 159 ticks.
            return 70 + r.nextInt(90);
        }

        @Override
        public void tick(FamiliarEntity self, ServerLevel level, int age) {
            // A slow attentive gleam.
            if (age % 12 == 0) {
                level.sendParticles(ParticleTypes.END_ROD,
                    self.getX(), self.getY() + 0.35, self.getZ(), 1, 0.1, 0.1, 0.1, 0.0);
            }
        }
    };

    /** Drift to a fresh waypoint around the altar and hold it — the restless wander, bounded to {@link #VICINITY_RADIUS}. */
    public static final Act DRIFT = new Act("drift") {
        @Override
        public Vec3 target(FamiliarEntity self, Vec3 altar, int age) {
            // The waypoint is not saved, so after a load it is null and is rolled lazily here.
            if (self.waypoint() == null) self.waypoint(self.randomVicinityPoint());
            return self.waypoint();
        }

        @Override
        public void begin(FamiliarEntity self) {
            // A fresh waypoint each time DRIFT is chosen, so it wanders somewhere new.
            self.waypoint(self.randomVicinityPoint());
        }
    };

    /**
     * The acts this familiar may choose from — the per-familiar repertoire. Subclasses may
     * override to flavour the set; the base default weights gentle drift above a sterner stare.
     */
    protected List<Act> repertoire() {
        // Each roll picks uniformly from this list, so the duplicate DRIFT gives drift 2/3 odds
        // and stare 1/3.
        return List.of(DRIFT, DRIFT, STARE);
    }

    /** This familiar's own stable resting phase (radians) around the altar — for acts to key off. */
    public double phase() {
        return phaseOffset;
    }

    /**
     * Run the small idle brain: recover the body if it has strayed, tick the current act's
     * countdown, pick a new one when it expires, then steer toward the act's
     * {@link Act#target} (held to the vicinity bubble) and tick the act.
     */
    private void idleTick() {
        // A recovery leg pre-empts the act entirely, and the act's countdown does not advance
        // while it runs.
        if (recoverIfStrayed()) return;
        // idleTimer starts at 0, so the first idle tick picks an act. After that, the new act
        // begins once the countdown passes zero.
        if (idleTimer-- <= 0) chooseAct();

        actAge++;
        Vec3 altar = altarCentre();
        // Every act target is clamped here, so an act may return any point.
        Vec3 target = clampToVicinity(currentAct.target(this, altar, actAge));
        if (currentAct.grounded()) {
            walkToward(target);
        } else {
            flyToward(target, currentAct.responsiveness());
        }
        // The client already returned in tick(), so on this path the check only narrows the level
        // type.
        if (level() instanceof ServerLevel sl) {
            currentAct.tick(this, sl, actAge);
        }
    }

    /**
     * If the body has drifted a long way from its altar — shoved, knocked or fallen — fly it
     * <b>direct</b> back to the altar top. Reports whether a recovery leg is underway this tick.
     */
    private boolean recoverIfStrayed() {
        Vec3 home = altarCentre();
        double dx = getX() - home.x;
        double dz = getZ() - home.z;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        double drop = home.y - getY();
        // Recovery triggers past 7 blocks horizontally or more than 4 blocks below the altar
        // centre. Height above the altar is never tested here.
        if (horizontal <= VICINITY_RADIUS + 2.0 && drop <= 4.0) return false;

        // Aims 0.6 above the altar centre, steering more eagerly (0.18) than the default act
        // (0.12).
        flyToward(home.add(0, 0.6, 0), 0.18);
        return true;
    }

    /** Pick the next act from those currently available (re-rolling a few times for one that fits). */
    private void chooseAct() {
        RandomSource r = getRandom();
        List<Act> acts = repertoire();
        // Up to 8 random draws. If none is available, the previous act is kept, and STARE copes
        // with a missing player. With the default list, the loop ends as soon as DRIFT is drawn.
        for (int tries = 0; tries < 8; tries++) {
            Act pick = acts.get(r.nextInt(acts.size()));
            if (pick.available(this)) {
                currentAct = pick;
                break;
            }
        }
        idleTimer = currentAct.duration(r);
        actAge = 0;
        // The waypoint is cleared before begin() so no act inherits the last act's point. DRIFT's
        // begin then sets a new one.
        waypoint = null;
        currentAct.begin(this);
    }

    /** The altar's centre — the point everything is measured from. */
    public Vec3 altarCentre() {
        // A homeless familiar measures from its own position. Otherwise the centre sits 1.1 above
        // the altar block's base, just over its top face.
        return boundAltar == null
            ? position()
            : new Vec3(boundAltar.getX() + 0.5, boundAltar.getY() + 1.1, boundAltar.getZ() + 0.5);
    }

    /** The held waypoint, or {@code null} when none is set. */
    @Nullable
    public Vec3 waypoint() {
        return waypoint;
    }

    /** Set (or clear) the held waypoint acts fly toward. */
    public void waypoint(@Nullable Vec3 point) {
        this.waypoint = point;
    }

    /**
     * A fresh random point in the altar's vicinity for a DRIFT waypoint — horizontally
     * scattered around the altar but always within a comfortable radius, never far overhead.
     */
    public Vec3 randomVicinityPoint() {
        RandomSource r = getRandom();
        Vec3 c = altarCentre();
        double angle = r.nextDouble() * Math.PI * 2;
        // The distance runs from 1.2 to 4.6 blocks, always inside VICINITY_RADIUS (5.0). Height
        // runs from -0.7 to +1.3 around the centre.
        double dist = 1.2 + r.nextDouble() * 3.4;
        return new Vec3(c.x + Math.cos(angle) * dist,
            c.y + (r.nextDouble() - 0.35) * 2.0,
            c.z + Math.sin(angle) * dist);
    }

    /**
     * The familiar's own resting spot: a fixed compass point at the given horizontal
     * {@code radius} and {@code height} above the altar, derived from its personal
     * {@link #phase()}.
     */
    public Vec3 personalSpot(double radius, double height) {
        Vec3 c = altarCentre();
        return new Vec3(
            c.x + Math.cos(phaseOffset) * radius,
            c.y + height,
            c.z + Math.sin(phaseOffset) * radius);
    }

    /** @return the nearest player to hang before, or {@code null} if none is close enough. */
    @Nullable
    public Player nearestPlayer() {
        return level().getNearestPlayer(this, 8.0);
    }

    /**
     * Clamp a target to the altar's vicinity bubble — at most {@link #VICINITY_RADIUS}
     * horizontally from the altar, and from 2 blocks below to 4 blocks above it.
     */
    private Vec3 clampToVicinity(Vec3 target) {
        Vec3 c = altarCentre();
        Vec3 offset = target.subtract(c);
        // Horizontal overshoot is scaled back along the same bearing. For example, an offset of
        // (6, 0, 8) has length 10, scales by 0.5 and becomes (3, 0, 4). Height is clamped
        // separately to the range -2 to 4.
        double horizontal = Math.sqrt(offset.x * offset.x + offset.z * offset.z);
        if (horizontal > VICINITY_RADIUS) {
            double scale = VICINITY_RADIUS / horizontal;
            offset = new Vec3(offset.x * scale, offset.y, offset.z * scale);
        }
        return c.add(offset.x, Mth.clamp(offset.y, -2.0, 4.0), offset.z);
    }

    /** Ease toward {@code target} at the act's {@code responsiveness}, capping top speed, facing travel. */
    private void flyToward(Vec3 target, double responsiveness) {
        Vec3 delta = target.subtract(position()).scale(responsiveness);
        // A step longer than 0.5 blocks (squared 0.25) is cut to 0.5 per tick. For example, a
        // target 10 blocks away at responsiveness 0.12 would give 1.2, which is capped to 0.5.
        if (delta.lengthSqr() > 0.25) {
            delta = delta.normalize().scale(0.5);
        }
        setDeltaMovement(delta);
        // Gravity is switched off on every flying tick and back on by walkToward, so switching
        // between grounded and flying acts toggles it.
        setNoGravity(true);
        faceTravel(delta);
    }

    /**
     * Walk toward {@code target} along the floor — slowly, with light horizontal control and
     * gravity on.
     */
    private void walkToward(Vec3 target) {
        setNoGravity(false);
        Vec3 flat = new Vec3(target.x - getX(), 0.0, target.z - getZ());
        // 0.09 is 0.3 blocks squared.
        if (flat.lengthSqr() < 0.09) {
            // Close enough — stand at ease, letting horizontal motion die down.
            setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6));
            return;
        }
        Vec3 step = flat.normalize().scale(0.08); // a gentle amble
        // The previous horizontal velocity keeps 70% each tick and the 0.08 step is added.
        // Vertical motion is left to gravity.
        setDeltaMovement(getDeltaMovement().x * 0.7 + step.x, getDeltaMovement().y,
            getDeltaMovement().z * 0.7 + step.z);
        faceTravel(step);
    }

    /**
     * Give a small leap, only while grounded.
     */
    public void hop(double power) {
        if (!onGround()) return;
        setDeltaMovement(getDeltaMovement().add(0, power, 0));
    }

    /** Yaw the body to face its direction of travel. */
    private void faceTravel(Vec3 delta) {
        if (delta.horizontalDistanceSqr() <= 1.0E-4) return;
        // atan2(z, x) minus 90 degrees converts a heading into Minecraft yaw, where 0 faces +z.
        float yaw = (float) (Mth.atan2(delta.z, delta.x) * (180.0 / Math.PI)) - 90.0f;
        setYRot(yaw);
        this.yBodyRot = yaw;
    }

    // ---- staying housed -----------------------------------------------------------------

    /**
     * Confirm the bound altar is still a live altar; if not, scan for the nearest other
     * altar within {@link #SEARCH_RADIUS} and rebind, or go {@linkplain #isHomeless()
     * homeless} if none is found.
     */
    private void verifyOrRehome(ServerLevel level) {
        // An altar in an unloaded chunk counts as gone and leads to a rescan.
        if (boundAltar != null && level.isLoaded(boundAltar)
            && level.getBlockState(boundAltar).getBlock() instanceof AltarBlock) {
            this.entityData.set(HOMELESS, false);
            return;
        }

        // The scan centres on the familiar's current position, not on the old altar.
        BlockPos replacement = findNearestAltar(level, blockPosition());
        if (replacement != null) {
            bindTo(replacement);
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                getX(), getY() + 0.6, getZ(), 6, 0.3, 0.3, 0.3, 0.0);
        } else {
            boundAltar = null;
            this.entityData.set(HOMELESS, true);
            // Homeless familiars stop flying and simply lie in wait nearby.
            setNoGravity(false);
            setDeltaMovement(Vec3.ZERO);
        }
    }

    /** Find the nearest {@link AltarBlock} within the search radius of {@code from}, or {@code null}. */
    @Nullable
    public static BlockPos findNearestAltar(Level level, BlockPos from) {
        // Scans 49 × 49 × 13 = 31,213 positions, 6 blocks up and down. The comparison is strict,
        // so among equally distant altars the first one scanned wins.
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx++) {
            for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz++) {
                for (int dy = -6; dy <= 6; dy++) {
                    m.set(from.getX() + dx, from.getY() + dy, from.getZ() + dz);
                    if (level.getBlockState(m).getBlock() instanceof AltarBlock) {
                        double d = m.distSqr(from);
                        if (d < bestDist) {
                            bestDist = d;
                            // The cursor is mutable and reused, so the winner must be copied.
                            best = m.immutable();
                        }
                    }
                }
            }
        }
        return best;
    }

    // ---- banishment ---------------------------------------------------------------------

    /**
     * Begin the banish rite: the body lifts, spins and sheds End-rod light, then dissolves
     * after {@link #BANISH_TICKS} in a burst of soul particles. Idempotent.
     */
    public void beginBanish() {
        // A second call while the rite runs is ignored, so the timer is not reset.
        if (banishTimer >= 0) return;
        banishTimer = BANISH_TICKS;
        this.entityData.set(BANISHING, true);
        setNoGravity(true);
        setDeltaMovement(0, 0.02, 0);
    }

    private void tickBanish(ServerLevel level) {
        // The timer is decremented before the check, so with BANISH_TICKS = 40 the body is
        // discarded on the 40th banish tick.
        banishTimer--;
        // Lift and spin as it goes.
        setDeltaMovement(0, 0.05, 0);
        setYRot(getYRot() + 18.0f);

        if (banishTimer % 3 == 0) {
            level.sendParticles(ParticleTypes.END_ROD,
                getX(), getY() + 0.4, getZ(), 4, 0.25, 0.3, 0.25, 0.02);
        }

        if (banishTimer <= 0) {
            level.sendParticles(ParticleTypes.FLASH, getX(), getY() + 0.5, getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            level.sendParticles(ParticleTypes.SOUL, getX(), getY() + 0.5, getZ(), 24, 0.4, 0.5, 0.4, 0.08);
            // A null player means the sound also plays to the player nearest the familiar.
            level.playSound(null, blockPosition(), SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.NEUTRAL, 0.8f, 1.4f);
            discard();
        }
    }

    /** Client-side: soul-fire flames rising around the body while the rite plays. */
    private void spawnBanishParticles() {
        double angle = level().random.nextDouble() * Math.PI * 2;
        double radius = 0.4 + level().random.nextDouble() * 0.3;
        level().addParticle(ParticleTypes.SOUL_FIRE_FLAME,
            getX() + Math.cos(angle) * radius,
            getY() + level().random.nextDouble() * 0.8,
            getZ() + Math.sin(angle) * radius,
            0.0, 0.03, 0.0);
    }

    // ---- persistence --------------------------------------------------------------------

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (boundAltar != null) {
            tag.putLong("BoundAltar", boundAltar.asLong());
        }
        tag.putDouble("OrbitPhase", orbitPhase);
        tag.putDouble("PhaseOffset", phaseOffset);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("BoundAltar")) {
            // bindTo restores the HOMELESS flag and the movement restriction along with the
            // position.
            bindTo(BlockPos.of(tag.getLong("BoundAltar")));
        } else {
            // A familiar saved without an altar stays homeless after load. tick() will not
            // auto-bind it, and only the periodic rehome can.
            this.entityData.set(HOMELESS, true);
        }
        // A missing key reads as 0.
        orbitPhase = tag.getDouble("OrbitPhase");
        // Saves without a personal phase keep the one rolled at construction.
        if (tag.contains("PhaseOffset")) phaseOffset = tag.getDouble("PhaseOffset");
        setPersistenceRequired();
    }

    /**
     * Bind a familiar to the nearest altar within reach of {@code origin}, or strand it if
     * there is none.
     */
    public static void bindToNearestAltar(FamiliarEntity familiar, ServerLevel level, BlockPos origin) {
        familiar.bindTo(findNearestAltar(level, origin));
    }
}
