package com.evtevan.wispwillow.blocks.alchemy;

import com.evtevan.wispwillow.alchemy.AlchemyInput;
import com.evtevan.wispwillow.alchemy.AlchemyRecipe;
import com.evtevan.wispwillow.client.goggles.GoggleInformation;
import com.evtevan.wispwillow.fluxia.IFluxiaNode;
import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;
import com.evtevan.wispwillow.registry.RecipeRegistry;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidUtil;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * The forge core. Inputs/outputs/reagent tank are the data; {@link #serverTick}
 * is the crafting loop (find the single best matching recipe, drain Fluxia
 * gradually, then consume + produce on completion). A blocked recipe PAUSES
 * (progress and drawn Fluxia retained) rather than resetting.
 */
public class AlchemicalCauldronBlockEntity extends BlockEntity implements MenuProvider, IFluxiaNode, GoggleInformation {
    public static final int INPUT_SLOTS = 4, OUTPUT_SLOTS = 2;
    public static final int UPGRADE_SLOTS = 3;
    /** Each Haste upgrade cuts 22% wall time (compounded); total recipe duration
     *  never goes below a fifth of base. */
    private static final float HASTE_PER_UPGRADE = 0.22f, THRIFT_PER_UPGRADE = 0.20f;
    private static final int CAPACITY_PER_UPGRADE = 8000;

    public static final int TANK_CAPACITY = 8000;
    public static final int FLUXIA_CAPACITY = 20_000;
    public static final int FLUXIA_IO_RATE = 200;
    /** Ticks between structure re-checks, offset by position so checks are
     *  staggered across cauldrons. */
    private static final int REVALIDATE_INTERVAL = 13;

    /**
     * These indices are the ContainerData slots the menu reads and must stay in step with it.
     */
    public static final int DATA_PROGRESS = 0, DATA_DURATION = 1, DATA_FLUXIA = 2, DATA_FLUXIA_MAX = 3,
            DATA_IN_FLUID = 4, DATA_OUT_FLUID = 5, DATA_COUNT = 6;

    // --- storage ---
    private final ItemStackHandler inputs = new ItemStackHandler(INPUT_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            // Any change to the inputs may invalidate the brew in progress.
            resetIfRecipeLost();
        }
    };

    private final ItemStackHandler outputs = new ItemStackHandler(OUTPUT_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    /** Upgrade slots: every upgrade across the three slots compounds into the
     *  brew rates and the tank headroom. */
    private final ItemStackHandler upgrades = new ItemStackHandler(UPGRADE_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            applyUpgrades();
            // Tank capacity depends on the upgrades, so the client is synced immediately instead
            // of waiting for the next change check.
            syncNow(); // tankCapacity changed -> client gauges must re-read
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return isUpgrade(stack);
        }

        @Override
        public int getSlotLimit(int slot) {
            // Three slots of up to 16 each allow at most 48 of a single upgrade type.
            return 16;
        }
    };

    private final FluidTank inputTank = new FluidTank(TANK_CAPACITY) {
        @Override
        protected void onContentsChanged() {
            setChanged();
            // A change to the reagent fluid may invalidate the brew in progress.
            resetIfRecipeLost();
        }
    };

    private final FluidTank outputTank = new FluidTank(TANK_CAPACITY) {
        @Override
        protected void onContentsChanged() {
            setChanged();
        }
    };

    private final SimpleFluxiaStorage fluxia = new SimpleFluxiaStorage(FLUXIA_CAPACITY, FLUXIA_IO_RATE, FLUXIA_IO_RATE, 0);
    private final java.util.Set<net.minecraft.core.BlockPos> linkedNodes = new java.util.HashSet<>();

    // --- crafting state ---
    private int progress;
    private int duration;
    /** The recipe currently being brewed — found ONCE when the cycle starts and
     *  reused for every tick and for completion. Cleared when the brew completes
     *  or is voided by a change. */
    @Nullable
    private AlchemyRecipe active;
    /** True while the active recipe is progressing. The goggles read this so a
     *  fuelless or blocked brew reads as stalled. */
    private boolean crafting;

    // state at the last client sync
    private FluidStack lastSyncedIn = FluidStack.EMPTY, lastSyncedOut = FluidStack.EMPTY;
    private boolean lastSyncedCrafting;
    private int lastSyncedFluxia;

    public AlchemicalCauldronBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityRegistry.ALCHEMICAL_CAULDRON.get(), pos, state);
    }

    public IItemHandler inputs() {
        return inputs;
    }

    public IItemHandler outputs() {
        return outputs;
    }

    public FluidTank inputTank() {
        return inputTank;
    }

    public FluidTank outputTank() {
        return outputTank;
    }

    public SimpleFluxiaStorage fluxia() {
        return fluxia;
    }

    public boolean isCrafting() {
        return crafting;
    }

    // --- upgrades ---

    public IItemHandler upgrades() {
        return upgrades;
    }

    public static boolean isUpgrade(ItemStack stack) {
        return stack.is(ItemRegistry.UPGRADE_HASTE.get())
                || stack.is(ItemRegistry.UPGRADE_THRIFT.get())
                || stack.is(ItemRegistry.UPGRADE_CAPACITY.get());
    }

    private int countUpgrade(net.minecraft.world.item.Item type) {
        int total = 0;
        for (int i = 0; i < upgrades.getSlots(); i++) {
            ItemStack s = upgrades.getStackInSlot(i);
            if (s.is(type)) total += s.getCount();
        }
        return total;
    }

    /** Compound (1 - perUpgrade)^n reduction with a floor, so stacking upgrades
     *  keeps paying off but never hits zero. */
    private static float compound(float perUpgrade, int count, float floor) {
        float factor = (float) Math.pow(1.0f - perUpgrade, count);
        return Math.max(floor, factor);
    }

    public int hasteCount() {
        return countUpgrade(ItemRegistry.UPGRADE_HASTE.get());
    }

    public int thriftCount() {
        return countUpgrade(ItemRegistry.UPGRADE_THRIFT.get());
    }

    public int capacityCount() {
        return countUpgrade(ItemRegistry.UPGRADE_CAPACITY.get());
    }

    /** Multiplier on recipe wall-time, applied once when a brew starts. */
    public float speedFactor() {
        // The 0.2 floor is reached at seven Haste, since 0.78^7 is about 0.176. Six gives about
        // 0.225.
        return compound(HASTE_PER_UPGRADE, hasteCount(), 0.2f);
    }

    /** Multiplier on the recipe's total Fluxia cost. */
    public float costFactor() {
        // The 0.25 floor is reached at seven Thrift, since 0.8^7 is about 0.21. Six gives about
        // 0.262.
        return compound(THRIFT_PER_UPGRADE, thriftCount(), 0.25f);
    }

    /** Effective reagent/decant tank capacity. */
    public int tankCapacity() {
        return TANK_CAPACITY + capacityCount() * CAPACITY_PER_UPGRADE;
    }

    /** Re-applies the tank capacity after the upgrade set changes. Fluid over
     *  the new capacity is cut off. */
    private void applyUpgrades() {
        int cap = tankCapacity();
        inputTank.setCapacity(cap);
        outputTank.setCapacity(cap);
        clampTank(inputTank, cap);
        clampTank(outputTank, cap);
    }

    private static void clampTank(FluidTank tank, int cap) {
        if (tank.getFluidAmount() > cap) {
            FluidStack kept = tank.getFluid().copy();
            kept.setAmount(cap);
            tank.setFluid(kept);
        }
    }

    public boolean isLit() {
        return getBlockState().hasProperty(AlchemicalCauldronBlock.LIT)
                && getBlockState().getValue(AlchemicalCauldronBlock.LIT);
    }

    /** Draws requested Fluxia from the store and returns how much was granted. */
    private int drawFluxia(int amount, boolean simulate) {
        return fluxia.extract(amount, simulate);
    }

    /** Spends a lump of Fluxia to ignite and fires the ignition spectacle.
     *  Returns false if there isn't enough Fluxia to light it. */
    public boolean tryIgnite() {
        // Ignition costs a flat 2000 Fluxia. On success the client is synced before the effect is
        // sent.
        if (!spendFluxiaLumpSum(2000)) return false;
        setChanged();
        syncNow();
        if (level instanceof ServerLevel sl) onIgnited(sl, getBlockPos());
        return true;
    }

    /** A one-shot lump Fluxia cost: withdraws the whole amount from the store,
     *  or nothing if the store holds less. */
    private boolean spendFluxiaLumpSum(int amount) {
        // All or nothing: unlike drawFluxia, this sets the stored amount directly instead of going
        // through extract.
        if (fluxia.amount() < amount) return false;
        fluxia.setFlux(fluxia.amount() - amount);
        return true;
    }

    // --- ticking ---

    public static void serverTick(Level level, BlockPos pos, BlockState state, AlchemicalCauldronBlockEntity be) {
        // An upgrade stack grown in place (a merge in the menu) fires no handler event, so the
        // upgrades are applied here whenever the tanks' size falls behind them.
        if (be.inputTank.getCapacity() != be.tankCapacity()) {
            be.applyUpgrades();
            be.syncNow();
        }
        // Cheap structure re-check so a player breaking the brazier/pillar
        // halts the brew within a second or two.
        if (Math.floorMod(level.getGameTime() + pos.asLong(), REVALIDATE_INTERVAL) == 0) {
            CauldronPattern.revalidate(level, pos, state);
            // revalidate may have flipped FORMED or LIT, so the state is read again before it is
            // used.
            state = level.getBlockState(pos);
        }
        // A state without FORMED is not this block any more, so the tick does nothing. LIT is read
        // without a check and is assumed to exist alongside FORMED.
        if (!state.hasProperty(AlchemicalCauldronBlock.FORMED)) return;
        boolean formed = state.getValue(AlchemicalCauldronBlock.FORMED);
        boolean lit = state.getValue(AlchemicalCauldronBlock.LIT);

        if (!formed || !lit) {
            be.abandonBrew();
            be.syncIfChanged();
            return;
        }

        // Find the recipe ONCE when a cycle starts and reuse it for the whole
        // brew (and at completion). A vanished recipe (contents changed) was
        // already cleared in the input-tank/slot listener.
        if (be.active == null) {
            be.active = be.findRecipe(level).orElse(null);
            if (be.active == null) {
                be.abandonBrew();
                // No recipe -> only a faint idle shimmer every 17 ticks, not the
                // full simmer+burst of an active brew.
                if (level instanceof ServerLevel sl && level.getGameTime() % 17L == 0L)
                    be.idleShimmer(sl, pos);
                be.syncIfChanged();
                return;
            }
            // Duration is fixed once when the cycle starts, so Haste added or removed mid-brew
            // only affects the next cycle. For example, 200 base ticks with two Haste gives 0.78^2
            // = 0.6084, which rounds 121.68 up to 122. Math.max keeps it at least 1, so the
            // progress check below always ends the brew.
            be.duration = Math.max(1, Math.round(be.active.ticks() * be.speedFactor()));
            be.progress = 0;
        }
        AlchemyRecipe recipe = be.active;

        // re-verify before attempting (inputs may have been drained externally)
        if (!recipe.matches(be.snapshot(), level)) {
            be.abandonBrew();
            be.syncIfChanged();
            return;
        }

        int totalCost = Math.round(recipe.fluxia() * be.costFactor());
        // Per-tick share is integer division with a floor of 1, so the real total spent is perTick
        // * duration and can miss totalCost either way. For example, a cost of 1000 over 122 ticks
        // draws 8 per tick (976 in all), while a cost of 50 over 122 ticks still draws 1 per tick
        // (122 in all). It is recomputed every tick, so a Thrift change mid-brew takes effect at
        // once.
        int perTick = totalCost <= 0 ? 0 : Math.max(1, totalCost / Math.max(1, be.duration));
        // Not enough Fluxia stored for this tick's share -> pause the brew.
        if (perTick > 0 && be.drawFluxia(perTick, true) < perTick) {
            be.setCrafting(false); // out of Fluxia — freeze, don't pretend to burn
            be.syncIfChanged();
            return;
        }
        if (!be.canFitResults(recipe)) {
            be.setCrafting(false);
            be.syncIfChanged();
            return;
        }
        if (perTick > 0) be.drawFluxia(perTick, false);
        be.setCrafting(true);

        be.progress++;
        if (be.progress >= be.duration) {
            // consume() changes the inputs and tank, which fires resetIfRecipeLost and may already
            // clear active and progress. The reset that follows leaves the same state either way.
            be.assemble(recipe);
            be.progress = 0;
            // The next cycle runs a fresh scan, so the same inputs may pick a different best
            // recipe.
            be.active = null; // re-scan at the next cycle so a swapped-in recipe takes effect
            be.setCrafting(false);
            be.celebrate(level, pos);
        } else if (level instanceof ServerLevel sl) {
            // every 5 ticks
            if (be.progress % 5 == 0) be.simmer(sl, pos, be.progress);
        }
        be.setChanged();
        be.syncIfChanged();
    }

    /** Void any in-progress brew (structure, fire or inputs no longer allow it). */
    private void abandonBrew() {
        // The early return stops an already idle cauldron from calling setChanged on every tick.
        if (active == null && progress == 0 && !crafting) return;
        active = null;
        progress = 0;
        setCrafting(false);
        setChanged();
    }

    private void setCrafting(boolean value) {
        crafting = value;
    }

    /** The single best-fitting recipe for the current inputs (most specific
     *  pattern wins), or empty. Called once per brew cycle, not per tick. */
    private Optional<AlchemyRecipe> findRecipe(Level level) {
        AlchemyInput input = snapshot();
        // An empty input never matches anything, so the recipe scan is skipped.
        if (input.isEmpty()) return Optional.empty();
        AlchemyRecipe best = null;
        for (RecipeHolder<AlchemyRecipe> holder : level.getRecipeManager()
                .getAllRecipesFor(RecipeRegistry.ALCHEMY_TYPE.get())) {
            AlchemyRecipe candidate = holder.value();
            if (!candidate.matches(input, level)) continue;
            // Only a strictly higher specificity replaces the current best, so on a tie the first
            // match in recipe-manager order wins.
            if (best == null || candidate.specificity() > best.specificity()) best = candidate;
        }
        return Optional.ofNullable(best);
    }

    private AlchemyInput snapshot() {
        return new AlchemyInput(inputs, inputTank.getFluid());
    }

    /** Slot/tank changed under a brewing recipe: if the active recipe no longer
     *  fits, drop it so the next cycle re-finds. */
    private void resetIfRecipeLost() {
        if (level == null || level.isClientSide || active == null) return;
        if (!active.matches(snapshot(), level)) {
            active = null;
            progress = 0;
            setCrafting(false);
        }
    }

    /**
     * Outputs are checked by simulation only, so nothing moves until assemble. The whole item
     * stack and the whole fluid amount must fit.
     */
    private boolean canFitResults(AlchemyRecipe recipe) {
        if (!recipe.result().isEmpty()) {
            ItemStack leftover = insertOutput(recipe.result().copy(), true);
            if (!leftover.isEmpty()) return false;
        }
        if (!recipe.fluidResult().isEmpty()) {
            int canTake = outputTank.fill(recipe.fluidResult().copy(), IFluidHandler.FluidAction.SIMULATE);
            if (canTake < recipe.fluidResult().getAmount()) return false;
        }
        return true;
    }

    private void assemble(AlchemyRecipe recipe) {
        recipe.consume(inputs, inputTank);
        if (!recipe.result().isEmpty()) insertOutput(recipe.result().copy(), false);
        if (!recipe.fluidResult().isEmpty()) {
            outputTank.fill(recipe.fluidResult().copy(), IFluidHandler.FluidAction.EXECUTE);
        }
        setChanged();
    }

    /**
     * Tries each output slot in order and returns the leftover, which is empty when everything
     * fit.
     */
    private ItemStack insertOutput(ItemStack stack, boolean simulate) {
        for (int i = 0; i < outputs.getSlots() && !stack.isEmpty(); i++) {
            stack = outputs.insertItem(i, stack, simulate);
        }
        return stack;
    }

    // --- alchemy atmosphere ---

    /** A faint sparkle draw from a random pillar-cap gem up to the liquid. */
    private void glyphFromPillar(ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource rng) {
        BlockPos[] caps = CauldronPattern.pillarCaps(pos);
        BlockPos cap = caps[rng.nextInt(caps.length)];
        double sx = pos.getX() + 0.5, sy = pos.getY() + 1.05, sz = pos.getZ() + 0.5;
        double tx = cap.getX() + 0.5, ty = cap.getY() + 0.2, tz = cap.getZ() + 0.5;
        // With a count of 0, sendParticles spawns one particle and uses the three offsets as its
        // motion scaled by 1.0. The particle therefore travels from the liquid surface toward the
        // chosen cap.
        level.sendParticles(ParticleTypes.ENCHANT, sx, sy, sz, 0, tx - sx, ty - sy, tz - sz, 1.0);
    }

    private void idleShimmer(ServerLevel level, BlockPos pos) {
        glyphFromPillar(level, pos, level.random);
    }

    private void simmer(ServerLevel level, BlockPos pos, int tick) {
        net.minecraft.util.RandomSource rng = level.random;
        glyphFromPillar(level, pos, rng);
        if (tick % 10 == 0) {
            level.sendParticles(ParticleTypes.WITCH, pos.getX() + 0.5, pos.getY() + 0.85,
                    pos.getZ() + 0.5, 2, 0.18, 0.05, 0.18, 0.01);
        }
        if (tick % 20 == 0) {
            BlockPos[] caps = CauldronPattern.pillarCaps(pos);
            BlockPos cap = caps[rng.nextInt(4)];
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, cap.getX() + 0.5, cap.getY() + 1.05,
                    cap.getZ() + 0.5, 1, 0.12, 0.02, 0.12, 0.0);
        }
    }

    /** The one-shot ignition effect — a ring of soul fire, a few pillar-sparkle
     *  lines and a flash. Server-sent so multiplayer sees it. */
    private void onIgnited(ServerLevel level, BlockPos pos) {
        for (int i = 0; i < 24; i++) {
            double a = i * Math.PI * 2 / 24.0;
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    pos.getX() + 0.5 + Math.cos(a) * 2.0, pos.getY() + 0.1, pos.getZ() + 0.5 + Math.sin(a) * 2.0,
                    1, 0.0, 0.35, 0.0, 0.01);
        }
        for (int i = 0; i < 12; i++) glyphFromPillar(level, pos, level.random);
        level.sendParticles(ParticleTypes.FLASH, pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5, 1, 0.0, 0.0, 0.0, 0.0);
    }

    private void celebrate(Level level, BlockPos pos) {
        level.playSound(null, pos, SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 0.6f, 1.3f);
        level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.5f, 1.6f);
        if (level instanceof ServerLevel sl) {
            double cx = pos.getX() + 0.5, cy = pos.getY() + 1.0, cz = pos.getZ() + 0.5;
            sl.sendParticles(ParticleTypes.END_ROD, cx, cy, cz, 14, 0.22, 0.15, 0.22, 0.04);
            sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, cx, cy, cz, 10, 0.25, 0.35, 0.25, 0.02);
            sl.sendParticles(ParticleTypes.FLASH, cx, cy + 0.1, cz, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    // --- fluid IO (player buckets) ---

    /**
     * Player bucket use: empty buckets pull from the output tank (then the
     * reagent tank), full buckets (or any fluid container) fill the reagent tank.
     */
    public boolean tryFluidInteraction(Player player, InteractionHand hand) {
        if (level == null) return false;
        FluidStack held = FluidUtil.getFluidContained(player.getItemInHand(hand)).orElse(FluidStack.EMPTY);
        // A container holding fluid can only fill the reagent tank. An empty one tries the decant
        // tank first and falls back to the reagent tank.
        if (!held.isEmpty()) {
            // fill the reagent tank from a held container
            if (FluidUtil.interactWithFluidHandler(player, hand, inputTank)) {
                setChanged();
                syncNow();
                return true;
            }
        } else {
            // empty bucket: pull the decant
            if (FluidUtil.interactWithFluidHandler(player, hand, outputTank)) {
                setChanged();
                syncNow();
                return true;
            }
            // or scoop reagent
            if (FluidUtil.interactWithFluidHandler(player, hand, inputTank)) {
                setChanged();
                syncNow();
                return true;
            }
        }
        return false;
    }

    // --- drains (recirculate / dump, driven from the menu) ---

    /** Move decant back into the reagent tank (recirculate / solvent fill). */
    public boolean recirculate() {
        if (outputTank.isEmpty()) return false;
        // Room is measured against the current upgraded capacity.
        int room = inputTank.getCapacity() - inputTank.getFluidAmount();
        if (room <= 0) return false;
        // The drain is simulated first and only the amount the reagent tank really accepted is
        // drained. A refused or different fluid therefore stays in the decant tank instead of
        // being lost.
        FluidStack offer = outputTank.drain(room, IFluidHandler.FluidAction.SIMULATE);
        int accepted = inputTank.fill(offer, IFluidHandler.FluidAction.EXECUTE);
        if (accepted <= 0) return false;
        outputTank.drain(accepted, IFluidHandler.FluidAction.EXECUTE);
        setChanged();
        syncNow();
        return true;
    }

    /** Void a tank's contents (the decantation drain outside a recipe). */
    public void dumpTank(boolean output) {
        (output ? outputTank : inputTank).setFluid(FluidStack.EMPTY);
        setChanged();
        syncNow();
    }

    /** Spill slot + upgrade contents into the world as item entities. */
    public void dropContents(Level level, BlockPos pos) {
        // Drop layout: inputs in slots 0-3, outputs in 4-5, upgrades in 6-8.
        SimpleContainer drops = new SimpleContainer(INPUT_SLOTS + OUTPUT_SLOTS + UPGRADE_SLOTS);
        for (int i = 0; i < inputs.getSlots(); i++) drops.setItem(i, inputs.getStackInSlot(i));
        for (int i = 0; i < outputs.getSlots(); i++) drops.setItem(INPUT_SLOTS + i, outputs.getStackInSlot(i));
        for (int i = 0; i < upgrades.getSlots(); i++) drops.setItem(INPUT_SLOTS + OUTPUT_SLOTS + i, upgrades.getStackInSlot(i));
        Containers.dropContents(level, pos, drops);
    }

    // --- capability-facing handlers ---

    @Nullable
    public IItemHandler itemHandlerFor(@Nullable Direction side) {
        // With no side, the handler sees everything. From below, only outputs can be extracted.
        // From any other side, only inputs can be inserted.
        if (side == null) return new CombinedCauldronHandler(inputs, outputs);
        if (side == Direction.DOWN) return new SidedView(outputs, false, true);
        return new SidedView(inputs, true, false);
    }

    @Nullable
    public IFluidHandler fluidHandlerFor(@Nullable Direction side) {
        // Same split as the item handlers: the bottom only drains the decant tank, other sides
        // only fill the reagent tank.
        if (side == null) return new CombinedTank(inputTank, outputTank);
        if (side == Direction.DOWN) return new SidedTank(outputTank, false, true);
        return new SidedTank(inputTank, true, false);
    }

    // --- IFluxiaNode ---

    @Override
    public com.evtevan.wispwillow.fluxia.FluxiaNodeType getFluxRole() {
        return com.evtevan.wispwillow.fluxia.FluxiaNodeType.MACHINE;
    }

    /** The Fluxia store, so nodes can push/pull directly. */
    @Override
    public com.evtevan.wispwillow.fluxia.IFluxiaStorage getFluxStorage() {
        return fluxia;
    }

    @Override
    public boolean canConnectFlux(Direction side) {
        return false; // the cauldron connects via explicit node links, not block sides
    }

    @Override
    public java.util.Set<net.minecraft.core.BlockPos> getLinkedNodes() {
        return linkedNodes;
    }

    // Demands the active recipe's base per-tick Fluxia while lit; nothing when
    // cold or without a recipe.
    @Override
    public int getDesiredFluxPerTick() {
        if (!isLit()) return 0;      // a cold brazier demands nothing
        if (active == null) return 0;
        return Math.max(1, active.fluxia() / Math.max(1, active.ticks()));
    }

    @Override
    public void addLinkedNode(net.minecraft.core.BlockPos pos) {
        // A node may not link to its own position. Duplicate links are ignored by the set, and no
        // sync is sent then.
        if (pos == null || pos.equals(worldPosition)) return;
        if (linkedNodes.add(pos)) {
            setChanged();
            syncNow();
        }
    }

    @Override
    public void removeLinkedNode(net.minecraft.core.BlockPos pos) {
        if (pos == null) return;
        if (linkedNodes.remove(pos)) {
            setChanged();
            syncNow();
        }
    }

    // --- goggle overlay ---

    @Override
    public net.minecraft.network.chat.Component goggleTitle() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public void addGoggleLines(java.util.List<net.minecraft.network.chat.Component> tooltip) {
        tooltip.add(com.evtevan.wispwillow.client.goggles.GoggleText.amount(
                "goggles.wispwillow.stored", fluxia.amount(), fluxia.capacity(), "ƒ"));

        boolean formed = getBlockState().hasProperty(AlchemicalCauldronBlock.FORMED)
                && getBlockState().getValue(AlchemicalCauldronBlock.FORMED);
        tooltip.add(com.evtevan.wispwillow.client.goggles.GoggleText.line(
                "goggles.wispwillow.cauldron_structure",
                formed ? com.evtevan.wispwillow.client.goggles.GoggleText.good("closed")
                        : com.evtevan.wispwillow.client.goggles.GoggleText.warn("incomplete")));
        tooltip.add(com.evtevan.wispwillow.client.goggles.GoggleText.line(
                "goggles.wispwillow.cauldron_fire",
                isLit() ? com.evtevan.wispwillow.client.goggles.GoggleText.good("lit")
                        : com.evtevan.wispwillow.client.goggles.GoggleText.warn("cold")));
        tooltip.add(com.evtevan.wispwillow.client.goggles.GoggleText.line(
                "goggles.wispwillow.cauldron_reagent", tankLine(inputTank)));
        tooltip.add(com.evtevan.wispwillow.client.goggles.GoggleText.line(
                "goggles.wispwillow.cauldron_decant", tankLine(outputTank)));

        int fitted = hasteCount() + thriftCount() + capacityCount();
        if (fitted > 0) {
            tooltip.add(com.evtevan.wispwillow.client.goggles.GoggleText.line(
                    "goggles.wispwillow.upgrades",
                    Math.round((1f - speedFactor()) * 100) + "% faster, "
                            + Math.round((1f - costFactor()) * 100) + "% cheaper"));
        }

        if (duration > 0 && progress > 0) {
            // For example, 61 of 122 ticks reads as 50%. A paused brew keeps its progress and is
            // marked stalled.
            int pct = Math.round(100f * progress / duration);
            tooltip.add(com.evtevan.wispwillow.client.goggles.GoggleText.line(
                    "goggles.wispwillow.progress",
                    pct + "%" + (crafting ? "" : " (stalled)")));
        }
    }

    private static String tankLine(FluidTank tank) {
        if (tank.isEmpty()) return "empty";
        return com.evtevan.wispwillow.client.goggles.GoggleText.num(tank.getFluidAmount())
                + " mB " + tank.getFluid().getHoverName().getString();
    }

    @Override
    public float goggleBar() {
        // A capacity of 0 or less returns -1 instead of dividing by zero.
        return fluxia.capacity() <= 0 ? -1f : (float) fluxia.amount() / fluxia.capacity();
    }

    // --- menu ---

    @Override
    public net.minecraft.network.chat.Component getDisplayName() {
        return net.minecraft.network.chat.Component.translatable("block.wispwillow.alchemical_cauldron");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new com.evtevan.wispwillow.client.menu.AlchemicalCauldronMenu(id, inv, this, dataAccess);
    }

    public final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case DATA_PROGRESS -> progress;
                case DATA_DURATION -> duration;
                case DATA_FLUXIA -> fluxia.amount();
                case DATA_FLUXIA_MAX -> fluxia.capacity();
                case DATA_IN_FLUID -> inputTank.getFluidAmount();
                case DATA_OUT_FLUID -> outputTank.getFluidAmount();
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            // Only progress and duration can be written back. Fluxia and tank readings are live
            // values and ignore writes.
            switch (index) {
                case DATA_PROGRESS -> progress = value;
                case DATA_DURATION -> duration = value;
                default -> {}
            }
        }

        @Override
        public int getCount() {
            return DATA_COUNT;
        }
    };

    // --- persistence ---

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Inputs", inputs.serializeNBT(registries));
        tag.put("Outputs", outputs.serializeNBT(registries));
        tag.put("Upgrades", upgrades.serializeNBT(registries));
        tag.put("InputTank", inputTank.writeToNBT(registries, new CompoundTag()));
        tag.put("OutputTank", outputTank.writeToNBT(registries, new CompoundTag()));
        tag.putInt("Fluxia", fluxia.amount());
        tag.putInt("Progress", progress);
        tag.putInt("Duration", duration);
        tag.putBoolean("Crafting", crafting);
        net.minecraft.nbt.ListTag links = new net.minecraft.nbt.ListTag();
        for (net.minecraft.core.BlockPos p : linkedNodes) {
            links.add(net.minecraft.nbt.LongTag.valueOf(p.asLong()));
        }
        tag.put("FluxLinks", links);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        inputs.deserializeNBT(registries, tag.getCompound("Inputs"));
        outputs.deserializeNBT(registries, tag.getCompound("Outputs"));
        upgrades.deserializeNBT(registries, tag.getCompound("Upgrades"));
        // Upgrades are restored and applied before the tanks, so the capacities match the saved
        // upgrade set before the saved fluid is read back.
        applyUpgrades();
        inputTank.readFromNBT(registries, tag.getCompound("InputTank"));
        outputTank.readFromNBT(registries, tag.getCompound("OutputTank"));
        fluxia.set(tag.getInt("Fluxia"));
        progress = tag.getInt("Progress");
        duration = tag.getInt("Duration");
        crafting = tag.getBoolean("Crafting");
        linkedNodes.clear();
        if (tag.contains("FluxLinks")) {
            // Links are stored as packed block-position longs. Older tags without the list simply
            // load with no links.
            net.minecraft.nbt.ListTag links = tag.getList("FluxLinks", net.minecraft.nbt.Tag.TAG_LONG);
            for (int i = 0; i < links.size(); i++) linkedNodes.add(net.minecraft.core.BlockPos.of(((net.minecraft.nbt.LongTag) links.get(i)).getAsLong()));
        }
        // The sync snapshot is taken from the loaded state, so the first tick after loading does
        // not push a redundant update.
        lastSyncedIn = inputTank.getFluid().copy();
        lastSyncedOut = outputTank.getFluid().copy();
        lastSyncedCrafting = crafting;
        lastSyncedFluxia = fluxia.amount();
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // The update tag carries the full save data, and handleUpdateTag loads it on the client.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        loadAdditional(tag, registries);
    }

    @Override
    @Nullable
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /** Push an update only when something visible/menu-relevant changed. */
    private void syncIfChanged() {
        if (level == null || level.isClientSide) return;
        if (crafting != lastSyncedCrafting
                || !FluidStack.matches(inputTank.getFluid(), lastSyncedIn)
                || !FluidStack.matches(outputTank.getFluid(), lastSyncedOut)) {
            syncNow();
        } else if (fluxia.amount() != lastSyncedFluxia && level.getGameTime() % 20 == 0) {
            // Fluxia-only changes sync at most once a second
            syncNow();
        }
    }

    private void syncNow() {
        // setChanged runs even on the client. Only the server records the snapshot and sends the
        // block update; flag 3 also notifies neighbours.
        setChanged();
        if (level == null || level.isClientSide) return;
        lastSyncedIn = inputTank.getFluid().copy();
        lastSyncedOut = outputTank.getFluid().copy();
        lastSyncedCrafting = crafting;
        lastSyncedFluxia = fluxia.amount();
        level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    // =========================================================================
    // Capability views
    // =========================================================================

    /** Directional item window: explicit allow flags (simple view semantics). */
    private record SidedView(ItemStackHandler backing, boolean allowInsert, boolean allowExtract)
            implements IItemHandler {
        @Override public int getSlots() { return backing.getSlots(); }
        @Override public ItemStack getStackInSlot(int slot) { return backing.getStackInSlot(slot); }
        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean sim) {
            return allowInsert ? backing.insertItem(slot, stack, sim) : stack;
        }
        @Override public ItemStack extractItem(int slot, int amount, boolean sim) {
            return allowExtract ? backing.extractItem(slot, amount, sim) : ItemStack.EMPTY;
        }
        @Override public int getSlotLimit(int slot) { return backing.getSlotLimit(slot); }
        @Override public boolean isItemValid(int slot, ItemStack stack) {
            return allowInsert && backing.isItemValid(slot, stack);
        }
    }

    /** Single directional tank: allow flags per side. */
    private record SidedTank(FluidTank backing, boolean allowFill, boolean allowDrain) implements IFluidHandler {
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int tank) { return backing.getFluid(); }
        @Override public int getTankCapacity(int tank) { return backing.getCapacity(); }
        @Override public boolean isFluidValid(int tank, FluidStack stack) {
            return allowFill && backing.isFluidValid(stack);
        }
        @Override public int fill(FluidStack resource, FluidAction action) {
            return allowFill ? backing.fill(resource, action) : 0;
        }
        @Override public FluidStack drain(FluidStack resource, FluidAction action) {
            return allowDrain ? backing.drain(resource, action) : FluidStack.EMPTY;
        }
        @Override public FluidStack drain(int maxDrain, FluidAction action) {
            return allowDrain ? backing.drain(maxDrain, action) : FluidStack.EMPTY;
        }
    }

    /** Full item view of both buffers for the no-side handle. */
    private record CombinedCauldronHandler(ItemStackHandler in, ItemStackHandler out) implements IItemHandler {
        /**
         * Slots 0..3 map to the inputs and 4..5 to the outputs. Inserting goes only into input
         * slots and extracting comes only from output slots.
         */
        @Override public int getSlots() { return in.getSlots() + out.getSlots(); }
        private boolean isOut(int slot) { return slot >= in.getSlots(); }
        private int local(int slot) { return isOut(slot) ? slot - in.getSlots() : slot; }
        @Override public ItemStack getStackInSlot(int slot) {
            return (isOut(slot) ? out : in).getStackInSlot(local(slot));
        }
        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean sim) {
            // An input slot index is already local, so it is passed through unchanged.
            return isOut(slot) ? stack : in.insertItem(slot, stack, sim);
        }
        @Override public ItemStack extractItem(int slot, int amount, boolean sim) {
            return isOut(slot) ? out.extractItem(local(slot), amount, sim) : ItemStack.EMPTY;
        }
        @Override public int getSlotLimit(int slot) {
            return (isOut(slot) ? out : in).getSlotLimit(local(slot));
        }
        @Override public boolean isItemValid(int slot, ItemStack stack) { return !isOut(slot); }
    }

    /** Full fluid view for the no-side handle: in-tank = tank 0 (fill), out = 1. */
    private record CombinedTank(FluidTank in, FluidTank out) implements IFluidHandler {
        @Override public int getTanks() { return 2; }
        @Override public FluidStack getFluidInTank(int tank) {
            return tank == 0 ? in.getFluid() : out.getFluid();
        }
        /**
         * Both tanks always share one capacity through applyUpgrades, so the input tank's capacity
         * is reported for either index.
         */
        @Override public int getTankCapacity(int tank) { return in.getCapacity(); }
        @Override public boolean isFluidValid(int tank, FluidStack stack) { return tank == 0; }
        /**
         * Fill always targets the reagent tank and drain always targets the decant tank, whatever
         * the tank index.
         */
        @Override public int fill(FluidStack resource, FluidAction action) {
            return in.fill(resource, action);
        }
        @Override public FluidStack drain(FluidStack resource, FluidAction action) {
            return out.drain(resource, action);
        }
        @Override public FluidStack drain(int maxDrain, FluidAction action) {
            return out.drain(maxDrain, action);
        }
    }
}
