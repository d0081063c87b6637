/*
 * Pulls fluid from an adjacent fluid handler into the controller's network storage, subject to a
 * nine-slot bucket filter in whitelist or blacklist mode. serverTick runs every fourth tick. It
 * resolves the controller, finds a neighbor, and walks the neighbor's tanks with a 1000 mB budget.
 * Each tank's fluid is mapped to its source variant through toSourceVariant, so flowing and still
 * fluid share one storage id and one filter id. Transfers simulate an insert into storage, drain
 * the neighbor, insert for real, and push any leftover back into the neighbor.
 */
package com.evtevan.wispwillow.blocks.terminal.entities;

import com.evtevan.wispwillow.blocks.terminal.FluidImporterBlock;
import com.evtevan.wispwillow.client.menu.FluidImporterMenu;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;
import com.evtevan.wispwillow.util.DebugLog;
import com.evtevan.wispwillow.util.NetworkTopology;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidUtil;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

public class FluidImporterBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Nine one-item filter slots; each edit marks the entity changed so it is saved.
     */
    public final ItemStackHandler filter = new ItemStackHandler(9) {
        @Override public int getSlotLimit(int slot) { return 1; }
        @Override protected void onContentsChanged(int slot) { setChanged(); }
    };

    private static void normalizeFluid(FluidStack fs) {
        if (fs == null) return;
        if (fs.getComponents().isEmpty()) {
            for (DataComponentType<?> t : List.copyOf(fs.getComponents().keySet())) fs.remove(t);
        }
    }

    /** Map any fluid (e.g., flowing) to its corresponding SOURCE fluid using the bucket item link. */
    private static Fluid toSourceVariant(Fluid f) {
        // Example: flowing water is not a source, so its bucket item is looked up. The registry is
        // then scanned for a source fluid with that same bucket, which is still water.
        if (f == null) return null;
        if (f.defaultFluidState().isSource()) return f;
        Item bucket = f.getBucket();
        if (bucket == null || bucket == Items.AIR) return f; // no link, bail
        // Find the source fluid that maps to the *same* bucket
        Fluid fallback = null;
        // Scans the whole fluid registry. If no candidate is a source, the first fluid sharing the
        // bucket is used, or the input if nothing matches.
        for (Fluid cand : BuiltInRegistries.FLUID) {
            if (cand == null) continue;
            if (cand.getBucket() == bucket) {
                if (cand.defaultFluidState().isSource()) return cand; // perfect match
                if (fallback == null) fallback = cand; // keep just in case none marked as source
            }
        }
        return fallback != null ? fallback : f;
    }

    /**
     * Builds a stack of the new fluid with the same amount and copies every data component across.
     * Raw types are needed because the component type is only known as a wildcard.
     */
    private static FluidStack copyWithFluid(FluidStack src, Fluid newFluid) {
        FluidStack out = new FluidStack(newFluid, src.getAmount());
        for (DataComponentType<?> k : List.copyOf(src.getComponents().keySet())) {
            @SuppressWarnings({"rawtypes","unchecked"})
            DataComponentType type = (DataComponentType) k;
            Object v = src.get(type);
            if (v != null) out.set(type, v);
        }
        return out;
    }

    private boolean whitelist = true;
    private static final int RATE_MB = 1000;

    private final NetworkTopology.ControllerRef controllerRef = new NetworkTopology.ControllerRef();

    public FluidImporterBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityRegistry.FLUID_IMPORTER_BE.get(), pos, state);
    }

    /**
     * The steps run in order: tick gate, controller, neighbor, then tanks in index order until the
     * budget is spent.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState st, FluidImporterBlockEntity be) {
        if (level.isClientSide) return;
        long now = level.getGameTime();
        if ((now & 3L) != 0L) return;

        // Falls back to NORTH when the state has no facing property.
        Direction facing = st.hasProperty(FluidImporterBlock.FACING) ? st.getValue(FluidImporterBlock.FACING) : Direction.NORTH;
        ControllerBlockEntity ctrl = be.controllerRef.resolve(level, pos, 64);
        if (ctrl == null) { DebugLog.dEvery(be, now, 40, "FluidImporter {} no controller in range", pos); return; }

        // Facing side first, then every side in Direction's declaration order. Only the first
        // handler found is drained this run.
        IFluidHandler neighbor = neighborFluidHandler(level, pos, facing);
        if (neighbor == null) {
            for (Direction d : Direction.values()) {
                neighbor = neighborFluidHandler(level, pos, d);
                if (neighbor != null) break;
            }
            if (neighbor == null) { DebugLog.dEvery(be, now, 40, "FluidImporter {} no neighbor fluid handler", pos); return; }
        }

        int remaining = RATE_MB;
        // Unlike the exporter, there is no empty-filter gate, because allowed treats a filter with
        // no bucket entries as allowing everything.
        for (int tank = 0; tank < neighbor.getTanks() && remaining > 0; tank++) {
            FluidStack inTank = neighbor.getFluidInTank(tank);
            if (inTank.isEmpty()) continue;

            // Map to registered SOURCE fluid id
            final Fluid raw = inTank.getFluid();
            // Storage and the filter both use the source id, so a tank reporting flowing fluid
            // still matches a still-fluid filter bucket.
            Fluid keyFluid = toSourceVariant(raw);
            ResourceLocation id = BuiltInRegistries.FLUID.getKey(keyFluid);
            if (id == null || !be.allowed(id)) continue;

            // Example: 3000 mB in the tank with 1000 budget left gives 1000 to try.
            int toTry = Math.min(inTank.getAmount(), remaining);

            // Simulate insert with correct fluid id
            FluidStack simDrain = new FluidStack(keyFluid, toTry);
            normalizeFluid(simDrain);
            FluidStack simLeft = ctrl.fluidStorage().insert(simDrain.copy(), true);
            int canMove = toTry - (simLeft.isEmpty() ? 0 : simLeft.getAmount());
            // If the simulated insert leaves 200 of 1000, 800 can move. A tank storage cannot take
            // at all is skipped without draining it.
            if (canMove <= 0) continue;

            // Drain from neighbor using the sided tank's actual fluid (raw)
            FluidStack drainedRaw = neighbor.drain(inTank.copyWithAmount(canMove), IFluidHandler.FluidAction.EXECUTE);
            // The drain uses the tank's own stack, so the neighbor sees exactly the fluid it
            // holds, not the remapped source fluid.
            if (drainedRaw.isEmpty()) continue;

            // Canonicalize fluid to SOURCE and preserve components
            FluidStack drained = copyWithFluid(drainedRaw, keyFluid);
            // The drained amount is re-labelled as the source fluid before insertion, keeping the
            // fluid's components.
            normalizeFluid(drained);

            // Insert with correct fluid id
            FluidStack left = ctrl.fluidStorage().insert(drained.copy(), false);
            // Fluid storage refuses after the simulation is filled back into the neighbor rather
            // than lost.
            if (!left.isEmpty()) {
                neighbor.fill(left.copy(), IFluidHandler.FluidAction.EXECUTE);
            }
            // Only the amount storage kept is charged. Example: 800 drained with nothing left over
            // leaves 1000 minus 800, which is 200.
            remaining -= drained.getAmount() - (left.isEmpty() ? 0 : left.getAmount());
        }
    }

    /**
     * Tries the capability on the face pointing back at the importer, then the unsided one.
     */
    private static IFluidHandler neighborFluidHandler(Level level, BlockPos pos, Direction toward) {
        BlockPos target = pos.relative(toward);
        IFluidHandler sided = level.getCapability(Capabilities.FluidHandler.BLOCK, target, toward.getOpposite());
        if (sided != null) return sided;
        return level.getCapability(Capabilities.FluidHandler.BLOCK, target, null);
    }

    /**
     * Only bucket slots that contain a fluid count as entries. Stacks that are not buckets, and
     * empty buckets, are ignored.
     */
    private boolean allowed(ResourceLocation fluidId) {
        boolean hasAny = false, match = false;
        for (int i = 0; i < filter.getSlots(); i++) {
            ItemStack f = filter.getStackInSlot(i);
            if (f.isEmpty()) continue;
            ResourceLocation fid = fluidIdFromBucket(f);
            if (fid == null) continue;
            hasAny = true;
            if (fid.equals(fluidId)) { match = true; break; }
        }
        // With no entries, both modes allow every fluid. Otherwise whitelist allows only a match
        // and blacklist allows only a non-match.
        return whitelist ? (!hasAny || match) : (!hasAny || !match);
    }

    private static ResourceLocation fluidIdFromBucket(ItemStack stack) {
    if (stack.isEmpty()) return null;

    if (!(stack.getItem() instanceof BucketItem)) {
        return null;
    }

    // Empty buckets don't count as a filter entry
    if (stack.is(Items.BUCKET)) {
        // An empty bucket is excluded before the fluid lookup, so it never counts as a filter
        // entry.
        return null;
    }

    Optional<FluidStack> opt = FluidUtil.getFluidContained(stack);
    if (opt.isEmpty() || opt.get().isEmpty()) return null;

    // Canonicalize to SOURCE (e.g. flowing water -> still water) for whitelist/blacklist consistency.
    Fluid fluid = toSourceVariant(opt.get().getFluid());
    return BuiltInRegistries.FLUID.getKey(fluid);
    }

    @Override public Component getDisplayName() { return Component.translatable("screen.wispwillow.fluid_importer"); }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) { return new FluidImporterMenu(id, inv, this); }

    public boolean isWhitelist() { return whitelist; }
    /**
     * Marks the entity changed so the mode change is saved.
     */
    public void setWhitelist(boolean val) { this.whitelist = val; setChanged(); }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.saveAdditional(tag, regs);
        tag.putBoolean("whitelist", whitelist);
        tag.put("filter", filter.serializeNBT(regs));
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.loadAdditional(tag, regs);
        // A tag without the key loads as false, which means blacklist mode.
        this.whitelist = tag.getBoolean("whitelist");
        if (tag.contains("filter")) filter.deserializeNBT(regs, tag.getCompound("filter"));
    }
}
