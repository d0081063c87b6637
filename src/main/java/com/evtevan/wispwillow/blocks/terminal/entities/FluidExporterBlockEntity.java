/*
 * Moves fluid out of the controller's network storage into an adjacent fluid handler, limited by a
 * nine-slot bucket filter in whitelist or blacklist mode. serverTick is the entry point: it
 * throttles itself, resolves the controller, finds a neighbor handler, then spends a 1000 mB
 * budget through exportOneFluid, directly in whitelist mode or via exportBlacklist. exportOneFluid
 * always simulates before extracting and refunds anything the neighbor refuses. After exporting, a
 * cauldron in front is turned into a full water cauldron when the network can supply a whole
 * bucket of water. The filter and mode are saved to NBT, and the menu edits them.
 */
package com.evtevan.wispwillow.blocks.terminal.entities;

import com.evtevan.wispwillow.blocks.terminal.FluidExporterBlock;
import com.evtevan.wispwillow.client.menu.FluidExporterMenu;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;
import com.evtevan.wispwillow.util.DebugLog;
import com.evtevan.wispwillow.util.NetworkFluidStorage;
import com.evtevan.wispwillow.util.NetworkTopology;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CauldronBlock;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.FluidUtil;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

public class FluidExporterBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Nine filter slots of one item each; marking the entity changed on every edit makes the
     * filter persist through saveAdditional.
     */
    public final ItemStackHandler filter = new ItemStackHandler(9) {
        @Override public int getSlotLimit(int slot) { return 1; }
        @Override protected void onContentsChanged(int slot) { setChanged(); }
    };

    /**
     * True means the filter lists the fluids to export; false means the listed fluids are withheld
     * and every other stored fluid may go.
     */
    private boolean whitelist = true;
    /**
     * Export budget per run in millibuckets; one bucket per run, and runs happen every fourth
     * tick.
     */
    private static final int RATE_MB = 1000;

    /**
     * Controller lookup kept per exporter and resolved again on each run rather than stored in
     * NBT.
     */
    private final NetworkTopology.ControllerRef controllerRef = new NetworkTopology.ControllerRef();

    public FluidExporterBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityRegistry.FLUID_EXPORTER_BE.get(), pos, state);
    }

    /**
     * Runs the steps in a fixed order: tick gate, filter check, controller, neighbor, fluid
     * export, then cauldron fill.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState st, FluidExporterBlockEntity be) {
        if (level.isClientSide) return;
        long now = level.getGameTime();
        // Runs only when the low two bits of game time are zero, so time 8 runs and times 9 to 11
        // skip.
        if ((now & 3L) != 0L) return;

        // An exporter with an empty filter does nothing in either mode. A slot holding a
        // non-bucket item still counts as non-empty here, even though it yields no fluid id later.
        boolean anyFilter = false;
        for (int i = 0; i < be.filter.getSlots(); i++) {
            if (!be.filter.getStackInSlot(i).isEmpty()) { anyFilter = true; break; }
        }
        if (!anyFilter) return;

        // Falls back to NORTH if the block state lacks the facing property.
        Direction facing = st.hasProperty(FluidExporterBlock.FACING) ? st.getValue(FluidExporterBlock.FACING) : Direction.NORTH;
        ControllerBlockEntity ctrl = be.controllerRef.resolve(level, pos, 64);
        if (ctrl == null) { DebugLog.dEvery(be, now, 40, "FluidExporter {} no controller in range", pos); return; }

        // Tries the facing side first, then every side in Direction's declaration order. The first
        // handler found receives all exports this run.
        IFluidHandler neighbor = neighborFluidHandler(level, pos, facing);
        if (neighbor == null) {
            for (Direction d : Direction.values()) {
                neighbor = neighborFluidHandler(level, pos, d);
                if (neighbor != null) break;
            }
            if (neighbor == null) { DebugLog.dEvery(be, now, 40, "FluidExporter {} no neighbor fluid handler", pos); return; }
        }

        // One budget is shared across all filter entries or blacklist passes, so earlier slots can
        // use it up before later slots are reached.
        int remaining = RATE_MB;
        if (be.whitelist) {
            // Whitelist: filter slots hold bucket items; export each listed fluid in slot order until the budget is spent
            for (int i = 0; i < be.filter.getSlots() && remaining > 0; i++) {
                ItemStack want = be.filter.getStackInSlot(i);
                // Slots that are not buckets with fluid are skipped without using any budget.
                ResourceLocation fid = fluidIdFromBucket(want);
                if (fid == null) continue;
                remaining = exportOneFluid(ctrl, neighbor, fid, remaining);
            }
        } else {
            // Blacklist: export only active fluids that are NOT in the filter
            remaining = exportBlacklist(ctrl, neighbor, be, remaining);
        }

        // If the block in front is a cauldron, fill to full with water when possible.
        BlockPos target = pos.relative(facing);
        BlockState targetState = level.getBlockState(target);
        // The cauldron check uses the facing side even when the fluid neighbor was found on
        // another side.
        if (targetState.getBlock() instanceof CauldronBlock) {
            ResourceLocation fluidId = BuiltInRegistries.FLUID.getKey(Fluids.WATER);
            // A simulated extract comes first, so water is removed only when a full bucket is
            // available. Otherwise pulled stays EMPTY and storage is left untouched.
            FluidStack pulled = ctrl.fluidStorage().extract(fluidId, FluidType.BUCKET_VOLUME, true).getAmount() >= FluidType.BUCKET_VOLUME
                    ? ctrl.fluidStorage().extract(fluidId, FluidType.BUCKET_VOLUME, false) : FluidStack.EMPTY;
            // The cauldron becomes a level 3 water cauldron only when a full bucket of water is
            // extracted.
            if (pulled.getAmount() >= FluidType.BUCKET_VOLUME) {
                level.setBlock(target, Blocks.WATER_CAULDRON.defaultBlockState().setValue(LayeredCauldronBlock.LEVEL, 3), Block.UPDATE_ALL);
            } else if (!pulled.isEmpty()) {
                // A real extract that came back short of a bucket is put back into storage, so a
                // cauldron never takes a partial bucket.
                ctrl.fluidStorage().insert(pulled, false);
            }
        }
    }

    /** Export up to budgetMb of a specific fluid. Returns remaining budget. */
    private static int exportOneFluid(ControllerBlockEntity ctrl, IFluidHandler neighbor,
                                      ResourceLocation fluidId, int budgetMb) {
        // Example: budget 600 with 1000 water stored. The simulation yields 600, and the neighbor
        // accepts 400 in simulation, so 400 is pulled. If the real fill takes only 300, 100 is
        // refunded and 300 is returned.
        int want = Math.min(budgetMb, RATE_MB);
        if (want <= 0) return budgetMb;

        FluidStack sim = ctrl.fluidStorage().extract(fluidId, want, true);
        if (sim.isEmpty()) return budgetMb;

        // Copies are passed so the handler cannot alter the stacks used later for the amounts.
        int accepted = neighbor.fill(sim.copy(), IFluidHandler.FluidAction.SIMULATE);
        if (accepted <= 0) return budgetMb;

        // The neighbor may report more than it was offered; clamping keeps the extract within the
        // budget.
        accepted = Math.min(accepted, want);
        FluidStack pulled = ctrl.fluidStorage().extract(fluidId, accepted, false);
        if (pulled.isEmpty()) return budgetMb;

        int filled = neighbor.fill(pulled.copy(), IFluidHandler.FluidAction.EXECUTE);
        if (filled < pulled.getAmount()) {
            // Neighbor took less than expected; return the remainder to storage.
            FluidStack refund = pulled.copy();
            refund.shrink(filled);
            ctrl.fluidStorage().insert(refund, false);
        }
        // Only fluid that actually reached the neighbor is charged against the budget.
        return budgetMb - filled;
    }

    /**
     * Blacklist mode: scan active fluids in the network and export the first one that is NOT filtered
     * and that the neighbor accepts.
     * Only iterates fluids that actually exist in storage.
     * Rescans after each export and stops once the budget is spent or nothing more can be moved.
     */
    private static int exportBlacklist(ControllerBlockEntity ctrl, IFluidHandler neighbor,
                                        FluidExporterBlockEntity be, int budgetMb) {
        // Each pass exports at most one fluid and then rescans, so the loop ends once a pass
        // changes nothing or the budget reaches zero.
        while (budgetMb > 0) {
            // A fresh snapshot on every pass reflects storage after the previous export.
            List<ItemStack> display = ctrl.fluidStorage().snapshotDisplayItems(0, 256);
            ResourceLocation chosen = null;
            int before = budgetMb;
            for (ItemStack icon : display) {
                ResourceLocation id = NetworkFluidStorage.getFluidId(icon);
                if (id != null && !be.isBlacklisted(id)) {
                    chosen = id;
                    budgetMb = exportOneFluid(ctrl, neighbor, id, budgetMb);
                    // The first fluid that moves anything ends this pass. Fluids the neighbor
                    // refuses are passed over, and the next one is tried.
                    if (budgetMb != before) break;
                }
            }
            if (chosen == null) return budgetMb; // no active non-blacklisted fluids
            if (budgetMb == before) return budgetMb; // neighbor rejected / storage empty, stop
        }
        return budgetMb;
    }

    /** Returns true if the given fluid id matches any bucket slot in the filter. */
    private boolean isBlacklisted(ResourceLocation id) {
        // Compares against every filter slot; non-bucket or empty slots never match.
        for (int i = 0; i < filter.getSlots(); i++) {
            ResourceLocation f = fluidIdFromBucket(filter.getStackInSlot(i));
            if (f != null && f.equals(id)) return true;
        }
        return false;
    }

    /**
     * Queries the neighbor on the face pointing back at this block, then falls back to the unsided
     * capability.
     */
    private static IFluidHandler neighborFluidHandler(Level level, BlockPos pos, Direction toward) {
        BlockPos target = pos.relative(toward);
        IFluidHandler sided = level.getCapability(Capabilities.FluidHandler.BLOCK, target, toward.getOpposite());
        if (sided != null) return sided;
        return level.getCapability(Capabilities.FluidHandler.BLOCK, target, null);
    }

    private static ResourceLocation fluidIdFromBucket(ItemStack stack) {
    if (stack.isEmpty()) return null;

    // We only care about buckets / fluid-carrying items
    if (!(stack.getItem() instanceof BucketItem)) {
        return null;
    }

    // Reads the fluid from the bucket item. A bucket with no fluid gives no id, so it adds no
    // filter entry.
    Optional<FluidStack> contained = FluidUtil.getFluidContained(stack);
    if (contained.isEmpty() || contained.get().isEmpty()) {
        return null;
    }

    return BuiltInRegistries.FLUID.getKey(contained.get().getFluid());
}

    public boolean isWhitelist() { return whitelist; }
    /**
     * Marking the entity changed makes the mode flip persist.
     */
    public void setWhitelist(boolean v) { this.whitelist = v; setChanged(); }

    @Override public Component getDisplayName() { return Component.translatable("screen.wispwillow.fluid_exporter"); }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) { return new FluidExporterMenu(id, inv, this); }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.saveAdditional(tag, regs);
        tag.putBoolean("whitelist", whitelist);
        tag.put("filter", filter.serializeNBT(regs));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.loadAdditional(tag, regs);
        // Saves written without the key load as false, which is blacklist mode.
        this.whitelist = tag.getBoolean("whitelist");
        if (tag.contains("filter")) filter.deserializeNBT(regs, tag.getCompound("filter"));
    }
}
