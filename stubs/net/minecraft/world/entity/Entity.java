// Stand-in for the host's net.minecraft.world.entity.Entity: a plain replacement written from the mod's calls.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * A thing in a level: type, UUID, position and box, motion, rotation, tick count, removal state,
 * synced data, persistent data and data attachments. No physics: the position changes only when
 * code sets it.
 */
public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    private double x;
    private double y;
    private double z;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private AABB bb;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean onGround;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean shiftKeyDown;
    private boolean customNameVisible;
    @Nullable
    private Component customName;
    @Nullable
    private RemovalReason removalReason;
    @Nullable
    private CompoundTag persistentData;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    public int tickCount;
    public boolean hurtMarked;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = new UUID(random.nextLong(), random.nextLong());
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0.0, 0.0, 0.0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    @Override
    public void onSyncedDataUpdated(net.minecraft.network.syncher.EntityDataAccessor<?> accessor) {
    }

    // ---- identity ----

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    /** Stand-in hook: moves the entity to another level (no transfer logic). */
    public void setLevel(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    // ---- names and messages ----

    public Component getName() {
        return customName != null ? customName : getTypeName();
    }

    protected Component getTypeName() {
        return type.getDescription();
    }

    public Component getDisplayName() {
        return getName();
    }

    @Nullable
    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(@Nullable Component name) {
        this.customName = name;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    public void sendSystemMessage(Component message) {
    }

    // ---- position, box and motion ----

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /** The height at the given fraction of the entity's height. */
    public double getY(double fraction) {
        return y + getBbHeight() * fraction;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return blockPosition;
    }

    /** The block the entity stands on. */
    public BlockPos getOnPos() {
        // Always floors y minus 0.2; the game's Entity prefers its tracked supporting block when
        // it has one.
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y - 0.2), (int) Math.floor(z));
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.position = new Vec3(x, y, z);
        this.blockPosition = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        double w = getBbWidth() / 2.0;
        this.bb = new AABB(new Vec3(x - w, y, z - w), new Vec3(x + w, y + getBbHeight(), z + w));
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void moveTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public void moveTo(Vec3 pos) {
        setPos(pos);
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public float getEyeHeight() {
        // Always 0.85 of the height, e.g. 1.53 for 1.8; the game takes eye height from the type's
        // dimensions.
        return getBbHeight() * 0.85f;
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** The horizontal direction the entity faces. */
    public Direction getDirection() {
        return Direction.fromYRot(getYRot());
    }

    /** The unit vector the entity looks along. */
    public Vec3 getLookAngle() {
        return calculateViewVector(getXRot(), getYRot());
    }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = xRot * (Math.PI / 180.0);
        double yaw = -yRot * (Math.PI / 180.0);
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        double cosPitch = Math.cos(pitch);
        double sinPitch = Math.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public float getYHeadRot() {
        return 0.0f;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public void setYBodyRot(float yBodyRot) {
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public boolean canDrownInFluidType(FluidType type) {
        // Ignores the argument and answers true; NeoForge asks the fluid type whether this entity
        // can drown in it.
        return true;
    }

    @Nullable
    protected SoundEvent getSwimSound() {
        // Null here; the game's Entity returns the generic swim sound, and the splash sound below
        // likewise.
        return null;
    }

    @Nullable
    protected SoundEvent getSwimSplashSound() {
        return null;
    }

    // ---- damage ----

    public DamageSources damageSources() {
        // One static set shared by every entity; the game's Entity takes them from its level.
        return DAMAGE_SOURCES;
    }

    /** Fall damage; a plain entity takes none. */
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        // Ignores the source; the game's check lets through sources that bypass invulnerability
        // and blocks fire for fire-immune entities.
        return isRemoved() || invulnerable;
    }

    /** A plain entity is removed by any damage it is not invulnerable to. */
    public boolean hurt(DamageSource source, float amount) {
        // Any hit the entity is not invulnerable to removes it as killed and returns true,
        // whatever the amount; the game's base Entity only marks itself hurt and returns false.
        if (isInvulnerableTo(source)) return false;
        kill();
        return true;
    }

    public void kill() {
        remove(RemovalReason.KILLED);
    }

    // ---- life cycle ----

    public void tick() {
        // Only counts ticks; the game's tick also runs baseTick for fire, fluids and falling out
        // of the world.
        tickCount++;
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void remove(RemovalReason reason) {
        // Keeps the first reason only; unlike the game, the level is not told of the removal.
        if (removalReason == null) {
            removalReason = reason;
        }
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        /**
         * Stored but never read here; the game's enum returns them from shouldDestroy() and
         * shouldSave().
         */
        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

    }

    // ---- persistent data and attachments ----

    /** The attachment's value, created from the type's default on first read. */
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault(this));
    }

    public <T> T getData(java.util.function.Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T value) {
        // Accepts null, where NeoForge's setData rejects a null value.
        return (T) attachments.put(type, value);
    }

    public <T> T setData(java.util.function.Supplier<AttachmentType<T>> type, T value) {
        return setData(type.get(), value);
    }

    public boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    public boolean hasData(java.util.function.Supplier<? extends AttachmentType<?>> type) {
        return hasData(type.get());
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T removeData(AttachmentType<T> type) {
        return (T) attachments.remove(type);
    }

    public <T> T removeData(java.util.function.Supplier<AttachmentType<T>> type) {
        return removeData(type.get());
    }

    // ---- saving ----

    /** Writes the entity (position, motion, rotation, UUID, flags, persistent data, then its own data). */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Flat keys like PosX, unlike the game's Pos, Motion and Rotation lists and int-array
        // UUID.
        tag.putDouble("PosX", x);
        tag.putDouble("PosY", y);
        tag.putDouble("PosZ", z);
        tag.putDouble("MotionX", deltaMovement.x);
        tag.putDouble("MotionY", deltaMovement.y);
        tag.putDouble("MotionZ", deltaMovement.z);
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.putBoolean("OnGround", onGround);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putBoolean("NoGravity", noGravity);
        tag.putLong("UUIDMost", uuid.getMostSignificantBits());
        tag.putLong("UUIDLeast", uuid.getLeastSignificantBits());
        if (persistentData != null) tag.put("NeoForgeData", persistentData);
        // No data attachments are written, though NeoForge saves the serializable ones.
        addAdditionalSaveData(tag);
        return tag;
    }

    /** Reads what {@link #saveWithoutId} wrote. */
    public void load(CompoundTag tag) {
        setPos(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"));
        setDeltaMovement(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        setYRot(tag.getFloat("Yaw"));
        setXRot(tag.getFloat("Pitch"));
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        noGravity = tag.getBoolean("NoGravity");
        if (tag.contains("UUIDMost")) uuid = new UUID(tag.getLong("UUIDMost"), tag.getLong("UUIDLeast"));
        if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData");
        readAdditionalSaveData(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getName().getString() + ", uuid=" + uuid
                + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
