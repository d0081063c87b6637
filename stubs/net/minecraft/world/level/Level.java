// Stand-in for the host's net.minecraft.world.level.Level: a plain replacement written from the mod's calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;

/**
 * The stand-in world: an in-memory map of positions to block states (air where unset), the block
 * entities of those states, and a list of entities. Setting a block runs the old block's onRemove,
 * the new block's onPlace, creates/removes block entities and notifies neighbours. Time only moves
 * when tickTime()/tick() is called; weather and day time are plain fields.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    public final boolean isClientSide;
    public final RandomSource random;
    private final ResourceKey<Level> dimension;
    private RegistryAccess registryAccess;
    @Nullable
    private RecipeManager recipeManager;

    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final ChunkSource chunkSource;

    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    protected boolean thundering;

    protected Level(boolean isClientSide, ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        this.isClientSide = isClientSide;
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.random = RandomSource.create();
        this.chunkSource = new ChunkSource(this);
    }

    protected Level(boolean isClientSide, ResourceKey<Level> dimension) {
        this(isClientSide, dimension, RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));
    }

    // ---- identity / context ----

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    /** Stand-in: replaces the registries this level answers (e.g. with the data-loaded ones). */
    public void setRegistryAccess(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    public RecipeManager getRecipeManager() {
        // Stand-in: the recipes of the data load (standin.DataPacks) unless set.
        if (recipeManager == null) recipeManager = standin.DataPacks.recipeManager();
        return recipeManager;
    }

    /** Stand-in: sets the recipes this level answers. */
    public void setRecipeManager(RecipeManager recipeManager) {
        this.recipeManager = recipeManager;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Nullable
    @Override
    public MinecraftServer getServer() {
        return null;
    }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = states.get(pos);
        return s != null ? s : Blocks.AIR.defaultBlockState();
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) states.remove(pos);
        else states.put(pos, state);

        boolean moved = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        boolean sameBlock = old.getBlock() == state.getBlock();
        if (!isClientSide) {
            old.onRemove(this, pos, state, moved);
        }
        BlockEntity existing = blockEntities.get(pos);
        if (existing != null && (!sameBlock || !state.hasBlockEntity())) {
            removeBlockEntity(pos);
            existing = null;
        }
        if (state.hasBlockEntity()) {
            if (existing == null) {
                BlockEntity created = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (created != null) setBlockEntity(created);
            } else {
                existing.setBlockState(state);
            }
        }
        if (!isClientSide && !moved) {
            state.onPlace(this, pos, old, false);
        }
        // The state may have been changed again by the hooks above.
        BlockState now = getBlockState(pos);
        if ((flags & Block.UPDATE_CLIENTS) != 0) {
            sendBlockUpdated(pos, old, now, flags);
        }
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            blockUpdated(pos, old.getBlock());
        }
        // Only the six direct neighbours are reshaped, through setBlock. The game also runs
        // indirect shape updates, and it destroys a neighbour whose new shape is air, with drops.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            int neighbourFlags = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
            for (Direction dir : Direction.values()) {
                BlockPos np = pos.relative(dir);
                BlockState ns = getBlockState(np);
                BlockState updated = ns.updateShape(dir.getOpposite(), now, this, np, pos);
                if (updated != ns) setBlock(np, updated, neighbourFlags, recursionLeft - 1);
            }
        }
        return true;
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always leaves air, whereas the game leaves the position's fluid, so a waterlogged block
        // removed here loses its water.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos));
        // Unlike the game, this replaces the block with air rather than with its fluid, and plays
        // no break event.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL, recursionLeft);
    }

    /** Notifies the six neighbours of pos that the block at pos changed. */
    @Override
    public void blockUpdated(BlockPos pos, Block block) {
        updateNeighborsAt(pos, block);
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        // Runs at once and recursively, in Direction.values() order; the game queues these updates
        // and notifies west, east, down, up, north, then south.
        for (Direction dir : Direction.values()) neighborChanged(pos.relative(dir), block, pos);
    }

    public void neighborChanged(BlockPos pos, Block neighborBlock, BlockPos neighborPos) {
        if (isClientSide) return;
        getBlockState(pos).handleNeighborChanged(this, pos, neighborBlock, neighborPos, false);
    }

    /** Client sync in the host; nothing to send in the stand-in. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    // ---- block entities ----

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Puts a block entity at its position (replacing one there) and calls its onLoad. */
    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        BlockEntity old = blockEntities.get(pos);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        be.clearRemoved();
        blockEntities.put(pos, be);
        be.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    public void blockEntityChanged(BlockPos pos) {
    }

    /** Capabilities are not cached by the stand-in, so there is nothing to invalidate. */
    public void invalidateCapabilities(BlockPos pos) {
    }

    /** Stand-in: every block entity in the level (a snapshot). */
    public List<BlockEntity> standinBlockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        return capability.getCapability(this, pos, null, null, context);
    }

    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable BlockState state,
                                  @Nullable BlockEntity blockEntity, @Nullable C context) {
        return capability.getCapability(this, pos, state, blockEntity, context);
    }

    @Nullable
    public <T> T getCapability(BlockCapability<T, Void> capability, BlockPos pos) {
        return capability.getCapability(this, pos, null, null, null);
    }

    // ---- chunks / loading ----

    public ChunkSource getChunkSource() {
        return chunkSource;
    }

    public LevelChunk getChunk(int x, int z) {
        // Builds a new LevelChunk on each call, where the game hands back the loaded chunk object,
        // so two calls never give the same object.
        return new LevelChunk(this, new ChunkPos(x, z));
    }

    /** Every column counts as loaded in the stand-in. */
    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        return true;
    }

    public boolean isLoaded(BlockPos pos) {
        return hasChunkAt(pos);
    }

    // ---- sky, light, weather, time ----

    @Override
    public boolean canSeeSky(BlockPos pos) {
        int x = pos.getX(), z = pos.getZ(), y = pos.getY();
        // Scans every stored block, and any non-air block above counts, glass included; the game
        // decides by sky light, so transparent blocks above leave the sky visible.
        for (Map.Entry<BlockPos, BlockState> e : states.entrySet()) {
            BlockPos p = e.getKey();
            if (p.getX() == x && p.getZ() == z && p.getY() > y && !e.getValue().isAir()) return false;
        }
        return true;
    }

    /** Sky light 15 under open sky by day, else the brightest emitting neighbour (no light spread). */
    @Override
    public int getMaxLocalRawBrightness(BlockPos pos) {
        int sky = canSeeSky(pos) ? (isDay() ? 15 : 4) : 0;
        int block = getBlockState(pos).getLightEmission();
        for (Direction d : Direction.values()) block = Math.max(block, getBlockState(pos.relative(d)).getLightEmission() - 1);
        return Math.max(sky, block);
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return raining && thundering;
    }

    /** Stand-in: sets the weather. */
    public void setWeather(boolean raining, boolean thundering) {
        // Takes effect at once; the game fades rain and thunder levels in over several ticks.
        this.raining = raining;
        this.thundering = thundering;
    }

    public boolean isDay() {
        return !isNight();
    }

    public boolean isNight() {
        // Every dimension follows the clock: dayTime 37000 wraps to 13000, which is night. The
        // game uses sky darkening, which rain raises, and fixed-time dimensions are neither day
        // nor night.
        long t = Math.floorMod(dayTime, 24000L);
        return t >= 13000L && t < 23000L;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    @Override
    public long dayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    // ---- stand-in ticking ----

    /** Stand-in: advances game and day time by the given ticks (no tickers run). */
    public void tickTime(long ticks) {
        gameTime += ticks;
        dayTime += ticks;
    }

    /** Stand-in: runs each block entity's ticker (from its block's getTicker) once. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (BlockEntity be : standinBlockEntities()) {
            if (be.isRemoved() || blockEntities.get(be.getBlockPos()) != be) continue;
            BlockState state = getBlockState(be.getBlockPos());
            BlockEntityTicker ticker = state.getTicker(this, be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
        }
    }

    /** Stand-in: runs the scheduled block ticks that are due (server side). */
    public void runScheduledTicks() {
        if (!(this instanceof ServerLevel server)) return;
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.dueTime <= gameTime) {
                due.add(t);
                it.remove();
            }
        }
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos);
            if (t.block != null && state.is(t.block)) state.tick(server, t.pos, random);
        }
    }

    /** Stand-in game tick: due scheduled ticks, block entity tickers, then time advances by one. */
    public void tick() {
        // Entities are not ticked, and time advances after the ticks, whereas the game advances it
        // first. So a tick scheduled at time 10 with delay 1 runs on the second call here.
        runScheduledTicks();
        tickBlockEntities();
        tickTime(1);
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        // Duplicates are kept, so scheduling the same block twice at one position ticks it twice;
        // the game drops a schedule that is already pending for that position and block.
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay));
    }

    /**
     * Fluid ticks are discarded, so fluids never spread here.
     */
    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
    }

    private record ScheduledTick(BlockPos pos, @Nullable Block block, long dueTime) {
    }

    // ---- entities ----

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    /** Stand-in: every live entity in the level (removed ones are dropped). */
    public List<Entity> standinEntities() {
        entities.removeIf(Entity::isRemoved);
        return new ArrayList<>(entities);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : standinEntities()) {
            if (clazz.isInstance(e) && e.getBoundingBox().intersects(box)) {
                T t = clazz.cast(e);
                if (predicate.test(t)) out.add(t);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box) {
        return getEntitiesOfClass(clazz, box, e -> true);
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : standinEntities()) {
            if (e != except && e.getBoundingBox().intersects(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) {
        return getEntities(except, box, e -> true);
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : standinEntities()) if (e instanceof Player p) out.add(p);
        return out;
    }

    @Nullable
    public Player getNearestPlayer(double x, double y, double z, double maxDistance, @Nullable Predicate<Entity> predicate) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player p : players()) {
            if (predicate != null && !predicate.test(p)) continue;
            double d = p.distanceToSqr(x, y, z);
            if ((maxDistance < 0 || d < maxDistance * maxDistance) && d < bestSq) {
                best = p;
                bestSq = d;
            }
        }
        return best;
    }

    @Nullable
    public Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean creativePlayers) {
        // creativePlayers is ignored, so creative and spectator players are always candidates; the
        // game excludes them when it is false, and it always excludes spectators.
        return getNearestPlayer(x, y, z, maxDistance, (Predicate<Entity>) null);
    }

    @Nullable
    public Player getNearestPlayer(Entity entity, double maxDistance) {
        // Also returns creative and spectator players; the game's version skips them.
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), maxDistance, (Predicate<Entity>) null);
    }

    // ---- effects (nothing is drawn or heard) ----

    @Override
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(@Nullable Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(@Nullable Player player, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    @Override
    public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + dimension.location() + (isClientSide ? ", client" : ", server") + "]";
    }
}
