/*
 * Holds up to ten fluid disks and keeps an in-memory bay for each inserted disk. A bay has up to
 * 256 tanks, each keyed by a fluid id string with a long amount, and its total is limited by the
 * disk's capacity. Bay contents live in the disk item's custom data. A bay is read from its disk
 * when the disk is placed, inserted or the block loads, and written back on every real fill or
 * drain and before the disk leaves its slot. Each such change marks the block dirty and, on the
 * server, tells nearby controllers, which use activeBays to reach the tanks. The block itself
 * saves only the disk slots.
 */
package com.evtevan.wispwillow.blocks.terminal.entities;

import com.evtevan.wispwillow.client.menu.FluidDriveMenu;
import com.evtevan.wispwillow.items.FluidDiskItem;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;
import com.evtevan.wispwillow.util.NetUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

public class FluidDriveBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * The compound stored under this key in the disk's custom data holds an "entries" list of
     * {fluid, amount_l} compounds.
     */
    public static final String KEY = "wispwillow.fluid_disk";
    private static final String ENTRIES_KEY = "entries";
    private static final String FLUID_KEY   = "fluid";
    private static final String AMOUNT_L_KEY = "amount_l";
    /**
     * Upper bound on distinct tanks per bay; entries past this count are dropped when a disk is
     * loaded.
     */
    private static final int BAY_TANKS = 256;
    private static final int DISK_SLOTS = 10;
    public final ItemStackHandler disks = new ItemStackHandler(DISK_SLOTS) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return stack.getItem() instanceof FluidDiskItem && stack.getCount() == 1;
        }

        @Override
        public int getSlotLimit(int slot) { return 1; }

        // Saving first writes the current bay into the disk that is leaving the slot. Loading
        // afterwards replaces the bay with the new disk's contents, or clears it when the new
        // stack is empty.
        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            // 1) persist any existing in-memory bay content to the old disk
            saveBayToDisk(slot);

            // 2) actually place the new stack
            super.setStackInSlot(slot, stack);

            // 3) hydrate the drive's in-memory bay from the new disk (or clear if empty)
            loadBayFromDisk(slot);

            changedAndPing();
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStack cur = getStackInSlot(slot);
            // The disk is brought up to date before super removes it, so the removed item holds
            // the latest fluid amounts.
            if (!simulate && !cur.isEmpty()) {
                // persist current bay state before removing the disk
                saveBayToDisk(slot);
            }
            ItemStack out = super.extractItem(slot, amount, simulate);
            if (!simulate && !out.isEmpty()) {
                // after removing the disk, clear the bay
                loadBayFromDisk(slot);
                changedAndPing();
            }
            return out;
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            ItemStack out = super.insertItem(slot, stack, simulate);
            // The bay is loaded only when some of the stack was accepted, which is detected by the
            // returned count differing from the offered count.
            if (!simulate && out.getCount() != stack.getCount()) {
                // we actually inserted: hydrate bay from this disk
                loadBayFromDisk(slot);
                changedAndPing();
            }
            return out;
        }

        @Override
        protected void onContentsChanged(int slot) {
            // This only marks the block for saving; controllers are notified by the overrides
            // above.
            setChanged();
        }
    };

    // Marks this drive changed and tells nearby controllers their cached fluid snapshot is stale
    private void changedAndPing() {
        setChanged();
        // The client never notifies controllers.
        if (level != null && !level.isClientSide) {
            NetUtil.markNearbyControllersDirty(level, getBlockPos());
        }
    }

    // ===== In-memory “bay” per disk slot =====
    private final BayFluidHandler[] bay = new BayFluidHandler[DISK_SLOTS];
    // capacity per bay
    private final long[] bayCapMb = new long[DISK_SLOTS];

    public FluidDriveBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityRegistry.FLUID_DRIVE_BE.get(), pos, state);
    }

    // ===== Persistence <-> Disk (per slot) =====

    private void loadBayFromDisk(int slot) {
        // Before a level is set the bay is left untouched; onLoad loads it again later.
        if (level == null) return;
        ItemStack disk = disks.getStackInSlot(slot);
        if (disk.isEmpty() || !(disk.getItem() instanceof FluidDiskItem d)) {
            bay[slot] = null; bayCapMb[slot] = 0L; return;
        }
        bayCapMb[slot] = d.capacityMb();
        BayFluidHandler h = new BayFluidHandler(this, slot);

        // read entries
        CustomData cd = disk.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag root = cd.copyTag();
        // getCompound and getList give empty results when keys are missing, so a disk with no data
        // loads as an empty bay.
        CompoundTag sub  = root.getCompound(KEY);
        ListTag entries = sub.getList(ENTRIES_KEY, Tag.TAG_COMPOUND);
        // hydrate tanks (cap to BAY_TANKS)
        h.clearAll();
        int t = 0;
        // The tank index t advances only for kept entries, so entries are packed from tank 0. For
        // example, entries [water 1000, lava 0, milk 500] become tank 0 water and tank 1 milk.
        for (int i = 0; i < entries.size() && t < BAY_TANKS; i++) {
            CompoundTag e = entries.getCompound(i);
            String id = e.getString(FLUID_KEY);
            long amt = e.getLong(AMOUNT_L_KEY);
            if (id != null && !id.isEmpty() && amt > 0) {
                h.setTank(t++, id, amt);
            }
        }
        bay[slot] = h;
    }

    public void saveAllBaysToDisks() {
        for (int i = 0; i < bay.length; i++) saveBayToDisk(i);
    }

    public void saveBayToDisk(int slot) {
        if (level == null) return;
        ItemStack disk = disks.getStackInSlot(slot);
        // With no disk or no loaded bay, the disk data is left as it was.
        if (disk.isEmpty()) return;
        BayFluidHandler h = bay[slot];
        if (h == null) return;

        // collect non-empty entries, merging duplicate fluid ids
        LinkedHashMap<String, Long> agg = new LinkedHashMap<>();
        for (int i = 0; i < BAY_TANKS; i++) {
            String id = h.ids[i];
            long amt  = h.amounts[i];
            if (id != null && !id.isEmpty() && amt > 0) {
                agg.merge(id, amt, Long::sum);
            }
        }

        ListTag entries = new ListTag();
        for (var e : agg.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.putString(FLUID_KEY, e.getKey());
            t.putLong(AMOUNT_L_KEY, e.getValue());
            entries.add(t);
        }

        CustomData cd = disk.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // A copy of the existing data is modified and set back, so only the entries list is
        // replaced and other keys on the disk are kept.
        CompoundTag root = cd.copyTag();
        CompoundTag sub  = root.getCompound(KEY);
        sub.put(ENTRIES_KEY, entries);
        root.put(KEY, sub);
        disk.set(DataComponents.CUSTOM_DATA, CustomData.of(root));
    }

    public long driveCapacityMb() {
        long c = 0; for (long v : bayCapMb) c += v; return c;
    }
    public long bayUsedMb(int slot) {
        BayFluidHandler h = bay[slot];
        if (h == null) return 0L;
        long u = 0;
        for (int i = 0; i < BAY_TANKS; i++) u += Math.max(0, h.amounts[i]);
        return u;
    }
    public long bayRemainingMb(int slot) {
        // Clamped at 0 when stored fluid exceeds the disk capacity, for example a 1000 mB disk
        // holding 1200 mB.
        return Math.max(0L, bayCapMb[slot] - bayUsedMb(slot));
    }

    // Expose the loaded bays as fluid handlers
    public List<IFluidHandler> activeBays() {
        ArrayList<IFluidHandler> out = new ArrayList<>();
        for (BayFluidHandler h : bay) if (h != null) out.add(h);
        return out;
    }

    // ===== Bay handler: in-memory tanks per disk =====
    private static final class BayFluidHandler implements IFluidHandler {
        private final FluidDriveBlockEntity drive;
        private final int bayIndex;
        private final String[] ids = new String[BAY_TANKS];
        private final long[] amounts = new long[BAY_TANKS];

        private BayFluidHandler(FluidDriveBlockEntity drive, int bayIndex) {
            this.drive = drive;
            this.bayIndex = bayIndex;
        }

        void clearAll() { Arrays.fill(ids, null); Arrays.fill(amounts, 0L); }

        void setTank(int tank, String fluidId, long amountMb) {
            ids[tank] = fluidId; amounts[tank] = Math.max(0, amountMb);
        }

        /**
         * Every executed fill or drain rewrites the whole bay into the disk's custom data.
         */
        private void onChanged() {
            // persist to disk right away
            drive.saveBayToDisk(bayIndex);
            drive.changedAndPing();
        }

        private long capacityFreeMb() {
            return drive.bayRemainingMb(bayIndex);
        }

        private int findMatching(String fluidId) {
            for (int i = 0; i < BAY_TANKS; i++) if (fluidId.equals(ids[i]) && amounts[i] > 0) return i;
            return -1;
        }
        private int findEmpty() {
            for (int i = 0; i < BAY_TANKS; i++) if (ids[i] == null || ids[i].isEmpty() || amounts[i] <= 0) return i;
            return -1;
        }

        @Override public int getTanks() { return BAY_TANKS; }

        @Override
        public FluidStack getFluidInTank(int tank) {
            if (tank < 0 || tank >= BAY_TANKS) return FluidStack.EMPTY;
            String id = ids[tank];
            long amtL = amounts[tank];
            if (id == null || id.isEmpty() || amtL <= 0) return FluidStack.EMPTY;
            Fluid f = BuiltInRegistries.FLUID.get(ResourceLocation.tryParse(id));
            if (f == null) return FluidStack.EMPTY;
            // Amounts beyond the int range are capped for display, for example 3,000,000,000 is
            // shown as 2147483647.
            int shown = (int)Math.min(Integer.MAX_VALUE, amtL);
            return new FluidStack(f, shown);
        }

        /**
         * Each tank reports unlimited capacity; the real limit is the bay's remaining capacity,
         * which fill checks.
         */
        @Override public int getTankCapacity(int tank) { return Integer.MAX_VALUE; }
        @Override public boolean isFluidValid(int tank, FluidStack stack) { return true; }

        /**
         * Inserts at most the bay's free capacity, into the first tank already holding this fluid
         * or else the first empty tank. For example, with an 8000 mB disk holding 7500 mB, filling
         * 1000 water accepts 500. A simulated fill returns the same 500 without changing anything.
         */
        @Override
        public int fill(FluidStack resource, FluidAction action) {
            if (resource.isEmpty()) return 0;
            ResourceLocation key = BuiltInRegistries.FLUID.getKey(resource.getFluid());
            if (key == null) return 0;
            String id = key.toString();
            long want = resource.getAmount();
            long free = capacityFreeMb();
            long insL = Math.min(want, free);
            if (insL <= 0) return 0;

            int idx = findMatching(id);
            if (idx < 0) idx = findEmpty();
            // When all 256 tanks hold other fluids, nothing is inserted.
            if (idx < 0) return 0;

            if (action.execute()) {
                ids[idx] = id;
                amounts[idx] = Math.max(0, amounts[idx] + insL);
                onChanged();
            }
            return (int)Math.min(Integer.MAX_VALUE, insL);
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            if (resource.isEmpty()) return FluidStack.EMPTY;
            ResourceLocation key = BuiltInRegistries.FLUID.getKey(resource.getFluid());
            if (key == null) return FluidStack.EMPTY;
            String id = key.toString();
            // Only the first matching tank is drained, so the same fluid held in a later tank is
            // not added to the result.
            int idx = findMatching(id);
            if (idx < 0) return FluidStack.EMPTY;

            long have = amounts[idx];
            long want = resource.getAmount();
            long takeL = Math.min(have, want);
            if (takeL <= 0) return FluidStack.EMPTY;

            FluidStack out = new FluidStack(resource.getFluid(), (int)Math.min(Integer.MAX_VALUE, takeL));
            if (action.execute()) {
                amounts[idx] -= takeL;
                // A tank drained to zero releases its id so findEmpty can reuse it.
                if (amounts[idx] <= 0) { amounts[idx] = 0; ids[idx] = null; }
                onChanged();
            }
            return out;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            if (maxDrain <= 0) return FluidStack.EMPTY;
            for (int i = 0; i < BAY_TANKS; i++) {
                String id = ids[i];
                long amtL = amounts[i];
                if (id == null || id.isEmpty() || amtL <= 0) continue;
                Fluid f = BuiltInRegistries.FLUID.get(ResourceLocation.tryParse(id));
                if (f == null || f == Fluids.EMPTY) continue;

                long takeL = Math.min(amtL, maxDrain);
                FluidStack out = new FluidStack(f, (int)Math.min(Integer.MAX_VALUE, takeL));
                if (action.execute()) {
                    amounts[i] -= takeL;
                    if (amounts[i] <= 0) { amounts[i] = 0; ids[i] = null; }
                    onChanged();
                }
                return out;
            }
            return FluidStack.EMPTY;
        }
    }

    // MenuProvider
    @Override
    public net.minecraft.network.chat.Component getDisplayName() {
        return Component.translatable("screen.wispwillow.fluid_drive");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new FluidDriveMenu(id, inv, this);
    }

    // Persist only the 10 disk slots; bays are stored on the disks
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.saveAdditional(tag, regs);
        tag.put("disks", disks.serializeNBT(regs));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.loadAdditional(tag, regs);
        if (tag.contains("disks")) disks.deserializeNBT(regs, tag.getCompound("disks"));
        // During chunk load the level may still be null; onLoad then builds the bays. The client
        // never builds bays.
        if (level != null && !level.isClientSide) {
            for (int i = 0; i < DISK_SLOTS; i++) loadBayFromDisk(i);
        }
    }

    @Override
    public void onLoad() {
        // Loads every bay again once the level is available, covering the case where
        // loadAdditional ran without a level.
        super.onLoad();
        if (level != null && !level.isClientSide) {
            for (int i = 0; i < DISK_SLOTS; i++) loadBayFromDisk(i);
        }
    }
}
