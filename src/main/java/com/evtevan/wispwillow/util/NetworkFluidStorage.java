/*
 * Gathers the fluid storage of a cable network and lets callers read, fill and drain it as one
 * pool. refresh walks outward from a controller position and collects fluid drive block entities
 * and the handlers that storage buses expose. Every other method reads only those two lists, so
 * refresh must run before any query. Inserts go to external handlers first and then to drives,
 * capped by free drive space. Extracts drain drives first and then external handlers. Display
 * items are bucket stacks that carry a fluid id and a millibucket total in custom data, and the
 * nested view adapts the pool to IFluidHandler.
 */
package com.evtevan.wispwillow.util;

import com.evtevan.wispwillow.blocks.terminal.entities.FluidDriveBlockEntity;
import com.evtevan.wispwillow.blocks.terminal.entities.FluidStorageBusBlockEntity;

import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class NetworkFluidStorage {
    /**
     * Filled only by refresh, which clears it first.
     */
    private final List<FluidDriveBlockEntity> drives = new ArrayList<>();
    /**
     * Deduplicated with contains (equals), so a handler reached through two buses is counted and
     * filled only once.
     */
    private final List<IFluidHandler> externalHandlers = new ArrayList<>();

    private static final String DISPLAY_COUNT_TAG = "aa_display_count";
    private static final String FLUID_ID_TAG = "aa_fluid_id";
    /**
     * Caps dequeued positions per refresh, and non-node positions bordering the network count
     * toward it too, so a very large network can be cut short.
     */
    private static final int MAX_SCANNED_NODES = 8192;

    /**
     * Copies the existing custom data tag, adds the id and writes a new component back, so other
     * keys already on the stack are kept.
     */
    public static void setFluidId(ItemStack stack, ResourceLocation id) {
        CustomData cd = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag root = cd.copyTag();
        root.putString(FLUID_ID_TAG, id.toString());
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(root));
    }

    /**
     * Returns null when the key is absent, and also when the stored string fails to parse.
     */
    public static ResourceLocation getFluidId(ItemStack stack) {
        CustomData cd = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag root = cd.copyTag();
        if (!root.contains(FLUID_ID_TAG)) return null;
        return ResourceLocation.tryParse(root.getString(FLUID_ID_TAG));
    }

    /**
     * Uses the same copy-and-set pattern as setFluidId and stores the full long, so totals beyond
     * the item stack size survive.
     */
    public static void setDisplayCount(ItemStack stack, long real) {
        CustomData cd = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag root = cd.copyTag();
        root.putLong(DISPLAY_COUNT_TAG, real);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(root));
    }

    /**
     * Breadth-first search over packed long positions, marked seen when enqueued so each is
     * visited once. Positions that are not network nodes are dequeued and then dropped without
     * enqueueing their neighbours, so the walk only spreads through nodes.
     */
    public void refresh(Level level, BlockPos controllerPos) {
        drives.clear();
        externalHandlers.clear();

        var q = new LongArrayFIFOQueue();
        var seen = new LongOpenHashSet();
        BlockPos.MutableBlockPos cur = new BlockPos.MutableBlockPos();
        q.enqueue(controllerPos.asLong());
        seen.add(controllerPos.asLong());
        int scanned = 0;
        while (!q.isEmpty()) {
            // scanned counts every dequeue, including rejected non-node positions.
            if (scanned++ >= MAX_SCANNED_NODES) break;
            cur.set(q.dequeueLong());
            BlockState state = level.getBlockState(cur);
            if (!NetUtil.isNetworkNode(state)) continue;
            BlockEntity be = level.getBlockEntity(cur);
            if (be instanceof FluidDriveBlockEntity d) {
                drives.add(d);
            } else if (be instanceof FluidStorageBusBlockEntity bus) {
                for (var handler : bus.getTargetHandlers().values()) {
                    if (handler != null && !externalHandlers.contains(handler)) {
                        externalHandlers.add(handler);
                    }
                }
            }
            // The coordinates are saved first because cur is reused below as the neighbour cursor
            // and no longer holds this node afterwards.
            int x = cur.getX(), y = cur.getY(), z = cur.getZ();
            for (Direction dir : Direction.values()) {
                cur.set(x + dir.getStepX(), y + dir.getStepY(), z + dir.getStepZ());
                long packed = cur.asLong();
                if (seen.add(packed)) q.enqueue(packed);
            }
        }
    }

    /**
     * Counts drives only; external handlers add nothing to capacity.
     */
    public long capacityMb() {
        long c = 0;
        for (var d : drives) c += d.driveCapacityMb();
        return c;
    }

    public long usedMb() {
        long u = 0;
        for (var d : drives) {
            // Reads bays 0 through 9 of every drive; like capacityMb it ignores external handlers,
            // so free space in insert describes drives alone.
            for (int bay = 0; bay < 10; bay++) u += d.bayUsedMb(bay);
        }
        return u;
    }

    /**
     * Totals per fluid id over every drive bay and external tank. For example, 1000 mB of water in
     * a bay plus 500 mB in an external tank merge with Long::sum into a single entry of 1500.
     */
    public Map<ResourceLocation, Long> fluidCountsMb() {
        Map<ResourceLocation, Long> out = new HashMap<>();
        for (var d : drives) {
            for (var h : d.activeBays()) {
                int tanks = h.getTanks();
                for (int i = 0; i < tanks; i++) {
                    var fs = h.getFluidInTank(i);
                    if (fs.isEmpty()) continue;
                    var id = BuiltInRegistries.FLUID.getKey(fs.getFluid());
                    out.merge(id, (long) fs.getAmount(), Long::sum);
                }
            }
        }
        for (var h : externalHandlers) {
            int tanks = h.getTanks();
            for (int i = 0; i < tanks; i++) {
                var fs = h.getFluidInTank(i);
                if (fs.isEmpty()) continue;
                var id = BuiltInRegistries.FLUID.getKey(fs.getFluid());
                out.merge(id, (long) fs.getAmount(), Long::sum);
            }
        }
        return out;
    }

    /**
     * Returns the part that was not accepted, with EMPTY meaning all of it was stored. External
     * handlers take as much as they can with no cap, and then the drives are offered at most
     * capacityMb minus usedMb. With simulate set, every fill uses SIMULATE.
     */
    public FluidStack insert(FluidStack stack, boolean simulate) {
        if (stack.isEmpty()) return FluidStack.EMPTY;
        FluidStack remaining = stack.copy();

        for (var h : externalHandlers) {
            if (remaining.isEmpty()) break;
            int filled = h.fill(remaining, simulate ? IFluidHandler.FluidAction.SIMULATE : IFluidHandler.FluidAction.EXECUTE);
            if (filled > 0) remaining.shrink(filled);
        }
        if (remaining.isEmpty()) return FluidStack.EMPTY;

        // Free space is a total across drives, not per bay, so individual bays can still refuse
        // fluid. What they refuse is returned as stillLeft.
        long free = Math.max(0L, capacityMb() - usedMb());
        if (free <= 0) return remaining;

        // Example: remaining 3000 with free 1000 gives toDrive 1000. If the bays take 800, then
        // stillLeft is 200, notAttempted is 2000, and the returned stack holds 2200.
        int toDrive = (int) Math.min(remaining.getAmount(), free);
        if (toDrive <= 0) return remaining;

        // Fills run on a copy, so remaining keeps its pre-drive amount for computing notAttempted.
        FluidStack toStore = remaining.copy();
        toStore.setAmount(toDrive);
        FluidStack left = toStore;
        for (var d : drives) {
            for (var bay : d.activeBays()) {
                if (left.isEmpty()) break;
                int filled = bay.fill(left, simulate ? IFluidHandler.FluidAction.SIMULATE : IFluidHandler.FluidAction.EXECUTE);
                if (filled > 0) left.shrink(filled);
            }
            if (left.isEmpty()) break;
        }
        int notAttempted = remaining.getAmount() - toDrive;
        int stillLeft = left.getAmount();
        int totalLeft = notAttempted + stillLeft;
        if (totalLeft <= 0) return FluidStack.EMPTY;
        FluidStack out = remaining.copy();
        out.setAmount(totalLeft);
        return out;
    }

    /**
     * Returns a single stack summing every drain, or EMPTY when the id is unknown or nothing
     * matched.
     */
    public FluidStack extract(ResourceLocation fluidId, int amountMb, boolean simulate) {
        if (amountMb <= 0) return FluidStack.EMPTY;
        var fluid = BuiltInRegistries.FLUID.get(fluidId);
        if (fluid == null) return FluidStack.EMPTY;

        int remaining = amountMb;
        FluidStack drainedTotal = FluidStack.EMPTY;

        for (var d : drives) {
            for (var bay : d.activeBays()) {
                if (remaining <= 0) break;
                // Each request asks only for the amount still missing, so the calls together
                // request no more than amountMb.
                FluidStack drained = bay.drain(new FluidStack(fluid, remaining), simulate ? IFluidHandler.FluidAction.SIMULATE : IFluidHandler.FluidAction.EXECUTE);
                if (drained.isEmpty()) continue;
                remaining -= drained.getAmount();
                // The first non-empty drain seeds the total as a copy, so later grow calls leave
                // the handler's returned stack untouched.
                if (drainedTotal.isEmpty()) {
                    drainedTotal = drained.copy();
                } else {
                    drainedTotal.grow(drained.getAmount());
                }
            }
            if (remaining <= 0) break;
        }

        for (var h : externalHandlers) {
            if (remaining <= 0) break;
            FluidStack drained = h.drain(new FluidStack(fluid, remaining), simulate ? IFluidHandler.FluidAction.SIMULATE : IFluidHandler.FluidAction.EXECUTE);
            if (drained.isEmpty()) continue;
            remaining -= drained.getAmount();
            if (drainedTotal.isEmpty()) {
                drainedTotal = drained.copy();
            } else {
                drainedTotal.grow(drained.getAmount());
            }
        }
        return drainedTotal;
    }

    // Display snapshot (virtual items representing fluids as buckets with counts).
    // offset/limit select one page of the sorted list.
    public List<ItemStack> snapshotDisplayItems(int offset, int limit) {
        Map<ResourceLocation, Long> counts = fluidCountsMb();
        ArrayList<ItemStack> out = new ArrayList<>(counts.size());
        for (var e : counts.entrySet()) {
            var id = e.getKey();
            long mb = e.getValue();
            // Non-positive totals produce no display entry.
            if (mb <= 0) continue;
            var fluid = BuiltInRegistries.FLUID.get(id);
            ItemStack icon;
            // A fluid whose bucket item is air gets a plain bucket named with its id, so it still
            // shows up and sorts under that id.
            if (fluid != null && fluid.getBucket() != net.minecraft.world.item.Items.AIR) {
                icon = new ItemStack(fluid.getBucket());
            } else {
                icon = new ItemStack(net.minecraft.world.item.Items.BUCKET);
                icon.set(DataComponents.CUSTOM_NAME, Component.literal(id.toString()));
            }
            // The visible count stays at 1, and the real millibucket total lives in custom data.
            icon.setCount(1);
            setDisplayCount(icon, mb);
            setFluidId(icon, id);
            out.add(icon);
        }

        // stable ordering for deterministic paging
        out.sort(Comparator.comparing(s -> s.getHoverName().getString(), String::compareToIgnoreCase));
        // Clamps the page bounds. With size 5, offset 3 and limit 10, from is 3 and to is 5. An
        // offset past the end or a negative limit yields an empty list. The result is a subList
        // view of out.
        int from = Math.max(0, Math.min(offset, out.size()));
        int to = Math.max(from, Math.min(from + limit, out.size()));
        return out.subList(from, to);
    }

    /** Fluid handler view that forwards fills and typed drains to the network storage. */
    public static final class NetworkFluidHandlerView implements IFluidHandler {
        /**
         * Not final, so update can point an existing view at a new storage.
         */
        private NetworkFluidStorage storage;
        private java.util.function.Supplier<List<ItemStack>> snapshot;
        public NetworkFluidHandlerView(NetworkFluidStorage storage, java.util.function.Supplier<List<ItemStack>> snapshot) {
            this.storage = storage;
            this.snapshot = snapshot;
        }
        public void update(NetworkFluidStorage storage, java.util.function.Supplier<List<ItemStack>> snapshot) {
            this.storage = storage;
            this.snapshot = snapshot;
        }

        /**
         * Reports one empty tank of maximum capacity that accepts any fluid, so callers see room
         * but no contents.
         */
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int tank) { return FluidStack.EMPTY; }
        @Override public int getTankCapacity(int tank) { return Integer.MAX_VALUE; }
        @Override public boolean isFluidValid(int tank, FluidStack stack) { return true; }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            // The accepted amount is the requested amount minus the leftover that insert returned.
            var left = storage.insert(resource, action.simulate());
            return resource.getAmount() - left.getAmount();
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            // Converts the fluid to its registry id because extract works by id.
            var id = BuiltInRegistries.FLUID.getKey(resource.getFluid());
            if (id == null) return FluidStack.EMPTY;
            return storage.extract(id, resource.getAmount(), action.simulate());
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            // Draining without a fluid type is not supported.
            return FluidStack.EMPTY;
        }
    }
}
