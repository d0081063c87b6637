/*
 * Holds up to ten disk items, one per bay, and unpacks each inserted disk's stored contents into a
 * 256-slot handler that counts toward the network. Disk contents live only in each disk's custom
 * data under KEY. loadBayFromDisk unpacks the aggregated entries, or reads an older Items list and
 * rewrites it, while saveBayToDisk merges identical stacks back into one count per kind. The disk
 * slot handler saves a bay before its disk changes or leaves and reloads it afterwards, and each
 * such change marks the entity dirty and tells nearby controllers to rebuild. The block's own save
 * holds only the disk items.
 */
package com.evtevan.wispwillow.blocks.terminal.entities;

import com.evtevan.wispwillow.items.DiskItem;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;
import com.evtevan.wispwillow.util.NetUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class DiskDriveBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Root key inside a disk's custom data under which the entries list is kept.
     */
    public static final String KEY = "wispwillow.disk";

    // aggregated format
    private static final String ENTRIES_KEY = "entries";
    /**
     * In each entry, count_l holds the total as a long and stack holds one encoded ItemStack used
     * as the template.
     */
    private static final String COUNT_L_KEY = "count_l";
    private static final String STACK_KEY = "stack";

    // slots per bay
    private static final int BAY_SLOTS = 256;

    /**
     * item handler for a single disk bay
     */
    private static final class BayInv extends ItemStackHandler {
        /**
         * Back reference so that edits in a bay are written straight to its disk and reported to
         * controllers.
         */
        private final DiskDriveBlockEntity drive;
        private final int bay;

        BayInv(DiskDriveBlockEntity drive, int bay) {
            super(BAY_SLOTS);
            this.drive = drive;
            this.bay = bay;
        }

        @Override
        public int getSlotLimit(int slot) {
            // Matches the chunk size unpackEntriesToBay writes, so a bay holds at most 256 times
            // 99, or 25344 items; bayCap is tracked separately and not checked here.
            return 99;
        }

        @Override
        protected void onContentsChanged(int slot) {
            super.onContentsChanged(slot);
            // Each slot change rewrites the whole bay's aggregated list onto the disk, so the disk
            // stays current between edits.
            drive.saveBayToDisk(bay);
            drive.changedAndPing();
        }
    }

    /**
     * 10 bays in the drive
     */
    public final ItemStackHandler disks = new ItemStackHandler(10) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Only a single DiskItem fits a bay slot.
            return stack.getItem() instanceof DiskItem && stack.getCount() == 1;
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            // saveBayToDisk reads disks.getStackInSlot, so it must run while the old disk is still
            // in place; loading then reads the new one.
            saveBayToDisk(slot);       // persist previous disk contents first
            super.setStackInSlot(slot, stack);
            loadBayFromDisk(slot);     // materialize new disk into the bay
            changedAndPing();
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStack cur = getStackInSlot(slot);
            // Saved while the disk is still in the slot, so the stack handed out carries the bay's
            // latest contents.
            if (!simulate && !cur.isEmpty()) saveBayToDisk(slot); // persist before removing
            ItemStack out = super.extractItem(slot, amount, simulate);
            // Simulated or empty extractions change nothing; after a real removal the slot is
            // empty, so loadBayFromDisk drops the bay and its capacity.
            if (!simulate && out.getCount() > 0) {
                loadBayFromDisk(slot); // bay may become empty if quantity hits 0
                changedAndPing();
            }
            return out;
        }

        // reload the bay when a disk is inserted (e.g. by automation)
        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            ItemStack out = super.insertItem(slot, stack, simulate);
            // A changed count means the disk was accepted; e.g. inserting into an occupied slot
            // returns the stack unchanged and skips the reload.
            if (!simulate && out.getCount() != stack.getCount()) {
                loadBayFromDisk(slot);
                changedAndPing();
            }
            return out;
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Direct content changes only mark the block for saving; the overrides above handle
            // bay reloads and controller pings.
            setChanged();
        }
    };

    private void changedAndPing() {
        setChanged();
        // Pinged only on the server, where controllers tick; this is what makes them recount
        // capacity.
        if (level != null && !level.isClientSide) {
            NetUtil.markNearbyControllersDirty(level, getBlockPos());
        }
    }

    /**
     * active (loaded) bays; null if empty slot
     */
    private final ItemStackHandler[] bayInv = new ItemStackHandler[10];
    /**
     * per-bay capacity
     */
    private final long[] bayCap = new long[10];

    public DiskDriveBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityRegistry.DRIVE_BE.get(), pos, state);
    }

    private void unpackEntriesToBay(ItemStackHandler inv, ListTag entries, HolderLookup.Provider regs) {
        // Registry-aware codec context, needed to decode item components.
        RegistryOps<Tag> ops = regs.createSerializationContext(NbtOps.INSTANCE);

        // clear existing contents in the bay
        for (int i = 0; i < inv.getSlots(); i++) inv.setStackInSlot(i, ItemStack.EMPTY);

        // Advances across all entries, so the kinds are packed one after another into consecutive
        // slots.
        int slot = 0;
        for (Tag t : entries) {
            if (!(t instanceof CompoundTag entry)) continue;

            long remaining = entry.getLong(COUNT_L_KEY);
            CompoundTag stackTag = entry.getCompound(STACK_KEY);

            ItemStack proto = ItemStack.CODEC.parse(ops, stackTag).result().orElse(ItemStack.EMPTY);
            // An entry whose stack fails to decode is skipped, and its count is not loaded into
            // the bay.
            if (proto.isEmpty()) continue;

            // write up to 99 per stack into the next free bay slots
            while (remaining > 0 && slot < inv.getSlots()) {
                // Splits the total into chunks of at most 99, e.g. 250 becomes 99, 99 and 52 in
                // three consecutive slots.
                int put = (int) Math.min(99L, remaining);
                ItemStack piece = proto.copy();
                piece.setCount(put);
                inv.setStackInSlot(slot++, piece);
                remaining -= put;
            }
            // With slots exhausted and items left over, later entries are not loaded either.
            if (remaining > 0) break; // bay is full
        }
    }

    /**
     * load this bay from the inserted disk.
     */
    private void loadBayFromDisk(int slot) {
        // When this runs before the entity has a level, as it can during loadAdditional, it does
        // nothing; onLoad repeats it.
        if (level == null) return;

        ItemStack disk = disks.getStackInSlot(slot);
        // An empty slot clears both the bay and its capacity, so driveCapacity drops by that
        // amount.
        if (disk.isEmpty() || !(disk.getItem() instanceof DiskItem)) {
            bayInv[slot] = null;
            bayCap[slot] = 0;
            return;
        }

        DiskItem diskItem = (DiskItem) disk.getItem();
        // Capacity comes from the disk item type, not from what it stores.
        bayCap[slot] = diskItem.capacity();

        BayInv inv = new BayInv(this, slot);

        CustomData cd = disk.getOrDefault(net.minecraft.core.component.DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // Works on a copy, so nothing on the disk changes while loading.
        CompoundTag root = cd.copyTag();

        CompoundTag diskData = root.getCompound(KEY);

        // The aggregated list takes priority; legacy "Items" is read only when entries is absent.
        ListTag entries = diskData.getList(ENTRIES_KEY, Tag.TAG_COMPOUND);
        // A disk with neither list loads as an empty bay with its full capacity.
        if (diskData.contains(ENTRIES_KEY, Tag.TAG_LIST)) {
            unpackEntriesToBay(inv, entries, level.registryAccess());
        } else if (diskData.contains("Items", Tag.TAG_LIST)) {
            // legacy path
            NonNullList<ItemStack> tmp = NonNullList.withSize(BAY_SLOTS, ItemStack.EMPTY);
            ContainerHelper.loadAllItems(diskData, tmp, level.registryAccess());
            for (int i = 0; i < tmp.size(); i++) inv.setStackInSlot(i, tmp.get(i));
            // Set before saveBayToDisk because that method reads bayInv and skips a null bay.
            bayInv[slot] = inv;
            saveBayToDisk(slot); // rewrite in the aggregated format
        }

        // Set last, so every slot holding a disk ends with a live bay.
        bayInv[slot] = inv;
    }

    /** persist all bays' contents back to their disks (used on removal) */
    public void saveAllBaysToDisks() {
        for (int i = 0; i < bayInv.length; i++) {
            // Empty slots and unloaded bays are skipped inside saveBayToDisk, so looping over all
            // ten only writes disks that have a bay.
            saveBayToDisk(i);
        }
    }

    /**
     * save this bay into its disk.
     */
    public void saveBayToDisk(int slot) {
        if (level == null) return;

        ItemStack disk = disks.getStackInSlot(slot);
        ItemStackHandler inv = bayInv[slot];
        if (disk.isEmpty() || inv == null) {
            return;
        }

        ListTag entries = aggregateBayToEntries(inv, level.registryAccess());

        // Other custom data on the disk is kept; only the entries list under KEY is replaced.
        CustomData cd = disk.getOrDefault(net.minecraft.core.component.DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag root = cd.copyTag();
        CompoundTag diskData = root.getCompound(KEY);

        diskData.put(ENTRIES_KEY, entries);
        root.put(KEY, diskData);

        disk.set(net.minecraft.core.component.DataComponents.CUSTOM_DATA, CustomData.of(root));
    }

    /**
     * aggregate stacks in a bay into unique entries ({stackTag, count:Long})
     */
    private ListTag aggregateBayToEntries(ItemStackHandler inv, HolderLookup.Provider regs) {
        // key = prototype index; value = total count
        LinkedHashMap<Integer, Long> counts = new LinkedHashMap<>();
        // Prototypes in first-seen order; the LinkedHashMap keeps the entries in that same order
        // when writing.
        ArrayList<ItemStack> protos = new ArrayList<>();

        for (int i = 0; i < inv.getSlots(); i++) {
            ItemStack s = inv.getStackInSlot(i);
            if (s.isEmpty()) continue;

            // find matching proto
            int index = -1;
            for (int p = 0; p < protos.size(); p++) {
                // Compares item and components but not count, so stacks that differ only in a
                // component, such as a custom name, stay separate entries.
                if (ItemStack.isSameItemSameComponents(protos.get(p), s)) {
                    index = p;
                    break;
                }
            }
            if (index == -1) {
                protos.add(s.copy()); // store as-is; will normalize to count=1 at write time
                index = protos.size() - 1;
            }
            // E.g. slots holding 99 and 40 of the same item merge into one entry with 139.
            counts.merge(index, (long) s.getCount(), Long::sum);
        }

        RegistryOps<Tag> ops = regs.createSerializationContext(NbtOps.INSTANCE);
        ListTag out = new ListTag();

        for (var e : counts.entrySet()) {
            int idx = (int) e.getKey();
            long total = e.getValue();

            ItemStack proto = protos.get(idx).copy();
            // Set to 1 because the real total is stored separately in count_l.
            proto.setCount(1); // normalize template

            // An encoding failure or a non-compound result falls back to an empty tag for that
            // entry.
            CompoundTag stackTag = ItemStack.CODEC.encodeStart(ops, proto)
                    .result()
                    .filter(t -> t instanceof CompoundTag)
                    .map(t -> (CompoundTag) t)
                    .orElseGet(CompoundTag::new);

            CompoundTag entry = new CompoundTag();
            entry.putLong(COUNT_L_KEY, total);
            entry.put(STACK_KEY, stackTag);
            out.add(entry);
        }

        return out;
    }

    public long driveCapacity() {
        long c = 0;
        // Empty slots contribute 0, since loadBayFromDisk zeroes their capacity.
        for (long v : bayCap) c += v;
        return c;
    }

    public long bayUsed(int slot) {
        ItemStackHandler h = bayInv[slot];
        if (h == null) return 0;
        long u = 0;
        // Counts items, not slots: slots of 99 and 52 give 151.
        for (int i = 0; i < h.getSlots(); i++) u += h.getStackInSlot(i).getCount();
        return u;
    }

    public long bayRemaining(int slot) {
        // Clamped at 0, e.g. capacity 1000 with 1200 stored gives 0.
        return Math.max(0, bayCap[slot] - bayUsed(slot));
    }

    public List<ItemStackHandler> activeBays() {
        ArrayList<ItemStackHandler> out = new ArrayList<>();
        // Only loaded bays are listed, so list positions need not match disk slot numbers.
        for (ItemStackHandler h : bayInv) if (h != null) out.add(h);
        return out;
    }

    @Override public void setRemoved() {
        // Writes the bay contents into the disk stacks before the entity goes away, so the disks
        // keep their items.
        saveAllBaysToDisks();
        super.setRemoved();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("screen.wispwillow.drive");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new com.evtevan.wispwillow.client.menu.DriveMenu(id, inv, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.saveAdditional(tag, regs);
        // Only the disk items are saved here; bay contents travel inside them.
        tag.put("disks", disks.serializeNBT(regs));
    }

    @Override public void onLoad() {
        super.onLoad();
        if (level instanceof net.minecraft.server.level.ServerLevel srv) {
            // materialize bays from disks so capacity is correct even without menu open
            for (int i = 0; i < disks.getSlots(); i++) loadBayFromDisk(i);
            // Queued on the server instead of run inline, so the controller ping happens after
            // this load step has finished.
            srv.getServer().execute(this::changedAndPing);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.loadAdditional(tag, regs);

        // read disks (10 slots)
        disks.deserializeNBT(regs, (CompoundTag) tag.get("disks"));

        // rebuild bays from the loaded disks
        for (int i = 0; i < disks.getSlots(); i++) loadBayFromDisk(i);

        // Runs while loading; the controller ping inside happens only when a server-side level is
        // already set.
        changedAndPing();
    }
}
