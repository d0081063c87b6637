package com.evtevan.wispwillow.util;

import com.evtevan.wispwillow.blocks.terminal.StorageBusBlockEntity;
import com.evtevan.wispwillow.blocks.terminal.entities.DiskDriveBlockEntity;
import com.evtevan.wispwillow.items.DiskItem;

import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;

/**
 * Collects the disk drives and storage-bus targets reached by refresh(); every count, insert,
 * extract and snapshot works only on these two lists, so results stay stale until refresh() runs
 * again.
 */
public class NetworkStorage {
    private final List<DiskDriveBlockEntity> drives = new ArrayList<>();
    private final List<IItemHandler> externalHandlers = new ArrayList<>(); // from StorageBus targets

    // Display hint carrying the true total count of an aggregated snapshot stack
    private static final String DISPLAY_COUNT_TAG = "aa_display_count";

    // BFS node cap when scanning a network (prevents runaway scans).
    private static final int MAX_SCANNED_NODES = 8192;

    // --- snapshot cache (for scrolling/searching performance) ---
    // Rebuilding the full aggregated snapshot (which allocates a copy + key string per stack)
    // is the hot path; it is cached here and invalidated when the network contents change.
    private List<ItemStack> cachedSnapshot;

    public static final int SNAPSHOT_TTL_TICKS = 10;

    /** Drop the cached snapshot so the next scroll/search rebuild reflects any change. */
    public void invalidateSnapshot() {
        cachedSnapshot = null;
    }

    /**
     * Strip the {@code aa_display_count} hint from the given stack in place, removing the
     * custom data component entirely if nothing else is left in it.
     */
    public static void stripDisplayCountInPlaceStatic(ItemStack stack) {
        if (stack.isEmpty()) return;
        CustomData cd = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        if (cd == CustomData.EMPTY) return;
        // copyTag() hands back a copy, so the removal below changes nothing until the rebuilt data
        // is set on the stack.
        CompoundTag tag = cd.copyTag();
        if (!tag.contains(DISPLAY_COUNT_TAG)) return;
        tag.remove(DISPLAY_COUNT_TAG);
        // Dropping the component when only the hint was in it makes the stack compare equal, under
        // isSameItemSameComponents, to one that never carried custom data.
        if (tag.isEmpty()) stack.remove(DataComponents.CUSTOM_DATA);
        else stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    /**
     * Actual per-item-type totals across all drives + external targets, keyed by registry id.
     * Reads the bays directly rather than the snapshot, whose visible counts are capped for display.
     * Display-count hints are not stripped here because only item identity and counts are used.
     */
    public java.util.Map<ResourceLocation, Long> itemCounts() {
        // Keyed by item alone, so stacks of one item with different components add into a single
        // total.
        java.util.Map<ResourceLocation, Long> out = new java.util.HashMap<>();
        for (DiskDriveBlockEntity d : drives) {
            for (ItemStackHandler h : d.activeBays()) {
                for (int i = 0; i < h.getSlots(); i++) {
                    ItemStack s = h.getStackInSlot(i);
                    if (s.isEmpty()) continue;
                    ResourceLocation id = BuiltInRegistries.ITEM.getKey(s.getItem());
                    // Summed as long so a total spread over many slots can pass Integer.MAX_VALUE
                    // without overflowing.
                    out.merge(id, (long) s.getCount(), Long::sum);
                }
            }
        }
        for (IItemHandler h : externalHandlers) {
            for (int i = 0; i < h.getSlots(); i++) {
                ItemStack s = h.getStackInSlot(i);
                if (s.isEmpty()) continue;
                ResourceLocation id = BuiltInRegistries.ITEM.getKey(s.getItem());
                out.merge(id, (long) s.getCount(), Long::sum);
            }
        }
        return out;
    }

    /**
     * Walk the wired network breadth-first from the controller and gather drives + external targets.
     * Uses long-coded positions and a mutable cursor to avoid {@link BlockPos} allocations.
     */
    public void refresh(Level level, BlockPos controllerPos) {
        // Both lists are rebuilt from scratch, so drives or buses that are no longer connected
        // drop out, and the cached snapshot goes with them.
        drives.clear();
        externalHandlers.clear();
        invalidateSnapshot();

        var q = new LongArrayFIFOQueue();
        var seen = new LongOpenHashSet();
        var cur = new BlockPos.MutableBlockPos();
        q.enqueue(controllerPos.asLong());
        // The start is marked seen before the loop so no neighbour can enqueue it again.
        seen.add(controllerPos.asLong());
        int scanned = 0;

        // Every dequeued position counts toward the cap, including ones that turn out not to be
        // network nodes, so at most 8192 positions are examined.
        while (!q.isEmpty() && scanned++ < MAX_SCANNED_NODES) {
            cur.set(q.dequeueLong());

            // Only continue from wired network nodes.
            if (!NetUtil.isNetworkNode(level.getBlockState(cur))) continue;

            BlockEntity be = level.getBlockEntity(cur);
            if (be instanceof DiskDriveBlockEntity drive) {
                drives.add(drive);
            } else if (be instanceof StorageBusBlockEntity bus) {
                IItemHandler h = bus.getTargetHandler();
                // Adding an equal handler only once keeps two buses facing the same target from
                // counting or filling it twice.
                if (h != null && !externalHandlers.contains(h)) externalHandlers.add(h);
            }

            // Coordinates are saved first because cur is reused as the neighbour cursor; without
            // this each direction would be offset from the previous neighbour.
            int x = cur.getX(), y = cur.getY(), z = cur.getZ();
            for (Direction d : Direction.values()) {
                cur.set(x + d.getStepX(), y + d.getStepY(), z + d.getStepZ());
                long key = cur.asLong();
                // add() returns true only for a new position, so each position is enqueued at most
                // once.
                if (seen.add(key)) q.enqueue(key);
            }
        }
    }

    private static void stripDisplayCountInPlace(ItemStack s) {
        if (s.isEmpty()) return;
        CustomData cd = s.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        if (cd == CustomData.EMPTY) return;
        CompoundTag tag = cd.copyTag();
        if (!tag.contains(DISPLAY_COUNT_TAG)) return;
        tag.remove(DISPLAY_COUNT_TAG);
        if (tag.isEmpty()) s.remove(DataComponents.CUSTOM_DATA);
        else s.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    /**
     * The input is never modified; the hint is removed from a copy.
     */
    public static ItemStack strippedCopy(ItemStack in) {
        if (in.isEmpty()) return ItemStack.EMPTY;
        ItemStack c = in.copy();
        stripDisplayCountInPlace(c);
        return c;
    }

    /** Sum capacities of all drives. */
    public long capacity() {
        long c = 0;
        for (DiskDriveBlockEntity d : drives) c += d.driveCapacity();
        return c;
    }

    /** Sum usage of all active bays and external targets. */
    public long used() {
        long u = 0;
        for (DiskDriveBlockEntity d : drives)
            for (ItemStackHandler h : d.activeBays())
                for (int i = 0; i < h.getSlots(); i++)
                    u += h.getStackInSlot(i).getCount();
        for (IItemHandler h : externalHandlers) {
            for (int i = 0; i < h.getSlots(); i++) u += h.getStackInSlot(i).getCount();
        }
        return u;
    }

    /** Insert (passive). Returns leftover. */
    public ItemStack insert(ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        // A simulated insert changes nothing, so the cache is kept.
        if (!simulate) invalidateSnapshot();

        // 1) Try external targets first (they own their capacity; disk capacity should not block them)
        ItemStack leftover = insertIntoExternal(stack, simulate);
        if (leftover.isEmpty()) return ItemStack.EMPTY;

        // 2) Disk capacity applies only to items that would be inserted into disk drives. Each bay
        // takes no more than the room left on its own disk, although its slots would hold more.
        java.util.Map<ItemStackHandler, long[]> room = new java.util.IdentityHashMap<>();
        long free = 0;
        for (DiskDriveBlockEntity d : drives) {
            // activeBays() skips empty disk slots, so its bays pair up in order with the slots
            // that hold a disk.
            List<ItemStackHandler> bays = d.activeBays();
            for (int slot = 0, b = 0; slot < d.disks.getSlots() && b < bays.size(); slot++) {
                if (!(d.disks.getStackInSlot(slot).getItem() instanceof DiskItem)) continue;
                long r = d.bayRemaining(slot);
                room.put(bays.get(b++), new long[]{r});
                free += r;
            }
        }
        if (free <= 0) return leftover;

        // Only try up to 'free' items of the leftover for the disks
        int remainingCount = leftover.getCount();
        // The cast is safe because the result never exceeds remainingCount. Example: 64 left over
        // with 10 free gives toDrive 10, and 54 are never offered to the drives.
        int toDrive = (int) Math.min(remainingCount, free);
        if (toDrive <= 0) return leftover;

        // A copy, because leftover's own count is still needed to build the result.
        ItemStack toStoreOnDrives = leftover.copy();
        toStoreOnDrives.setCount(toDrive);
        ItemStack leftoverFromDrives = toStoreOnDrives;

        // Pass 1: merge
        for (DiskDriveBlockEntity d : drives) {
            for (ItemStackHandler h : d.activeBays()) {
                leftoverFromDrives = mergeIntoHandler(h, leftoverFromDrives, true, simulate, room.get(h));
                if (leftoverFromDrives.isEmpty()) break;
            }
            if (leftoverFromDrives.isEmpty()) break;
        }
        // Pass 2: empty slots
        if (!leftoverFromDrives.isEmpty()) {
            for (DiskDriveBlockEntity d : drives) {
                for (ItemStackHandler h : d.activeBays()) {
                    leftoverFromDrives = mergeIntoHandler(h, leftoverFromDrives, false, simulate, room.get(h));
                    if (leftoverFromDrives.isEmpty()) break;
                }
                if (leftoverFromDrives.isEmpty()) break;
            }
        }

        // If disks couldn't take all 'toDrive', the rest remains leftover
        int notAttemptedOnDrives = remainingCount - toDrive;
        // Example: remainingCount 64, toDrive 10, and 3 rejected by the drives gives 57 returned.
        int leftoverCount = notAttemptedOnDrives + leftoverFromDrives.getCount();
        if (leftoverCount <= 0) return ItemStack.EMPTY;
        ItemStack out = leftover.copy();
        out.setCount(leftoverCount);
        return out;
    }

    private ItemStack insertIntoExternal(ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        // The copy keeps the caller's stack unchanged; stripping the hint lets it merge with
        // stored stacks and keeps the hint out of storage.
        ItemStack remaining = stack.copy();
        stripDisplayCountInPlace(remaining);

        for (IItemHandler h : externalHandlers) {
            if (remaining.isEmpty()) break;
            for (int i = 0; i < h.getSlots() && !remaining.isEmpty(); i++) {
                remaining = h.insertItem(i, remaining, simulate);
            }
        }
        return remaining;
    }

    /**
     * With onlyMerge, only slots holding the same item and components qualify; otherwise only
     * empty slots do. room[0] is what the bay's disk can still take, and goes down by what is
     * placed. Returns what could not be placed.
     */
    private ItemStack mergeIntoHandler(ItemStackHandler h, ItemStack stack, boolean onlyMerge, boolean simulate, long[] room) {
        ItemStack cur = stack;

        for (int i = 0; i < h.getSlots() && !cur.isEmpty(); i++) {
            ItemStack in = h.getStackInSlot(i);
            boolean eligible = onlyMerge
                    ? (!in.isEmpty() && ItemStack.isSameItemSameComponents(in, cur))
                    : in.isEmpty();

            if (!eligible) continue;

            // The slot limit bounds the count here, not the item's max stack size.
            int max = h.getSlotLimit(i);
            int cap = in.isEmpty() ? 0 : in.getCount();
            int space = Math.max(0, max - cap);
            if (space <= 0) continue;

            int moved = (int) Math.min(Math.min(space, cur.getCount()), room[0]);
            if (moved <= 0) break;
            room[0] -= moved;

            if (!simulate) {
                if (in.isEmpty()) {
                    ItemStack place = cur.copy();
                    place.setCount(moved);
                    stripDisplayCountInPlace(place);
                    h.setStackInSlot(i, place);
                } else {
                    ItemStack add = in.copy();
                    add.setCount(cap + moved);
                    stripDisplayCountInPlace(add);
                    h.setStackInSlot(i, add);
                }
            }

            // Copy before shrinking, because on the first pass cur is still the caller's stack.
            cur = cur.copy();
            cur.shrink(moved);
        }
        return cur;
    }

    public ItemStack extract(Predicate<ItemStack> match, int amount, boolean simulate) {
        if (amount <= 0) return ItemStack.EMPTY;
        if (!simulate) invalidateSnapshot();
        // The result takes the item and components of the first match; later matches only add to
        // its count.
        ItemStack out = ItemStack.EMPTY;
        int remaining = amount;

        // Pull internally from bays first
        for (DiskDriveBlockEntity d : drives) {
            for (ItemStackHandler h : d.activeBays()) {
                for (int i = 0; i < h.getSlots() && remaining > 0; i++) {
                    ItemStack s = h.getStackInSlot(i);
                    if (s.isEmpty() || !match.test(s)) continue;
                    int take = Math.min(remaining, s.getCount());
                    if (take <= 0) continue;

                    if (!simulate) {
                        // The slot is replaced with a shrunk copy instead of shrinking s, since
                        // stacks returned by getStackInSlot are not to be modified.
                        ItemStack after = s.copy();
                        after.shrink(take);
                        h.setStackInSlot(i, after);
                    }
                    ItemStack taken = s.copy();
                    taken.setCount(take);
                    if (out.isEmpty()) out = taken; else out.grow(take);
                    remaining -= take;
                }
            }
        }

        // Then pull from external targets
        if (remaining > 0) {
            for (IItemHandler h : externalHandlers) {
                for (int i = 0; i < h.getSlots() && remaining > 0; i++) {
                    ItemStack view = h.getStackInSlot(i);
                    if (view.isEmpty() || !match.test(view)) continue;

                    int toTake = Math.min(remaining, view.getCount());
                    if (toTake <= 0) continue;

                    // What the handler actually hands over can differ from the view, so it is
                    // checked again and only its real count is subtracted.
                    ItemStack taken = h.extractItem(i, toTake, simulate);
                    if (taken.isEmpty() || !match.test(taken)) continue;

                    if (out.isEmpty()) out = taken.copy(); else out.grow(taken.getCount());
                    remaining -= taken.getCount();
                }
                if (remaining <= 0) break;
            }
        }
        return out;
    }

    /**
     * The key is the registry id (or the stack's text when unbound) plus the component patch, so
     * stacks with different components stay separate entries. A long[] acts as a mutable counter,
     * avoiding a boxed Long on each merge.
     */
    private void accumulateSnapshot(IItemHandler handler, java.util.Map<String, long[]> counts,
                                    java.util.Map<String, ItemStack> exemplars) {
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack s = handler.getStackInSlot(i);
            if (s.isEmpty()) continue;
            String key = s.getItemHolder().unwrapKey().map(k -> k.location().toString()).orElse(s.toString())
                    + "|" + s.getComponentsPatch().toString();
            long count = s.getCount();
            counts.compute(key, (k, arr) -> {
                if (arr == null) return new long[]{count};
                arr[0] += count;
                return arr;
            });
            // The first stack seen for a key becomes its exemplar.
            exemplars.putIfAbsent(key, s.copy());
        }
    }

    /** Full aggregated/sorted snapshot. Cached so scroll + render stay cheap;
     *  the cache is reset whenever the network's contents change. */
    private List<ItemStack> snapshotAll() {
        // The field is read once into a local, so the null check and the return see the same list.
        List<ItemStack> cached = cachedSnapshot;
        if (cached != null) return cached;

        java.util.Map<String, long[]> counts = new java.util.HashMap<>();
        java.util.Map<String, ItemStack> exemplars = new java.util.HashMap<>();

        for (DiskDriveBlockEntity d : drives) {
            for (ItemStackHandler h : d.activeBays()) accumulateSnapshot(h, counts, exemplars);
        }
        for (IItemHandler h : externalHandlers) accumulateSnapshot(h, counts, exemplars);

        List<ItemStack> display = new ArrayList<>(counts.size());
        for (var e : counts.entrySet()) {
            String key = e.getKey();
            long total = e.getValue()[0];
            ItemStack shown = exemplars.get(key).copy();
            // The visible count is clamped to 1..max stack size. Example: 1000 of a 64-stack item
            // shows 64, and the hint carries 1000.
            int visible = (int) Math.max(1, Math.min(shown.getMaxStackSize(), Math.min(total, Integer.MAX_VALUE)));
            shown.setCount(visible);

            CustomData cd = shown.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
            // Existing custom data is kept; only the hint is added to it.
            CompoundTag tag = cd.copyTag();
            tag.putLong(DISPLAY_COUNT_TAG, total);
            shown.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

            display.add(shown);
        }
        // Case-insensitive name order; ties follow HashMap iteration order.
        display.sort(java.util.Comparator.comparing(s -> s.getHoverName().getString(), String::compareToIgnoreCase));

        cachedSnapshot = display;
        return display;
    }

    /**
     * Aggregated view for terminal/list UIs: (item+components) -> total count, plus a display count hint.
     * Windowed to avoid allocating full inventories every scroll tick.
     */
    public List<ItemStack> snapshot(int offset, int limit) {
        List<ItemStack> display = snapshotAll();
        // Clamped so an offset past the end or a negative limit yields an empty window. Example:
        // size 30, offset 25, limit 10 gives 25..30. The result is a view onto the cached list.
        int from = Math.max(0, Math.min(offset, display.size()));
        int to = Math.max(from, Math.min(from + limit, display.size()));
        return display.subList(from, to);
    }

    /**
     * A non-empty existing stack means an exact item and component match; otherwise the ingredient
     * decides. Both ignore the hint. Drives are searched before external targets.
     */
    public ItemStack findFirstMatching(Ingredient ing, ItemStack existing) {
        Predicate<ItemStack> match;
        if (!existing.isEmpty()) {
            ItemStack key = strippedCopy(existing);
            match = st -> ItemStack.isSameItemSameComponents(strippedCopy(st), key);
        } else {
            match = st -> ing.test(strippedCopy(st));
        }
        for (DiskDriveBlockEntity d : drives)
            for (ItemStackHandler h : d.activeBays())
                for (int i = 0; i < h.getSlots(); i++) {
                    ItemStack s = h.getStackInSlot(i);
                    if (!s.isEmpty() && match.test(s)) return strippedCopy(s);
                }
        for (IItemHandler h : externalHandlers) {
            for (int i = 0; i < h.getSlots(); i++) {
                ItemStack s = h.getStackInSlot(i);
                if (!s.isEmpty() && match.test(s)) return strippedCopy(s);
            }
        }
        return ItemStack.EMPTY;
    }

    /**
     * IItemHandler facade over the *aggregated* network snapshot.
     * Slots == unique (item+components); each shows an exemplar capped to its max stack size,
     * with the true total carried in the display-count hint.
     */
    public static final class NetworkItemHandlerView implements IItemHandler {
        /**
         * insertItem ignores the slot and inserts into the whole network; extractItem uses the
         * slot only to pick the item type, then pulls from anywhere, so it may return more than
         * the visible count.
         */
        private NetworkStorage storage;
        private java.util.function.Supplier<List<ItemStack>> snapshot;

        public NetworkItemHandlerView(NetworkStorage storage, java.util.function.Supplier<List<ItemStack>> snapshot) {
            this.storage = storage;
            this.snapshot = snapshot;
        }

        private List<ItemStack> snap() { return snapshot.get(); }

        @Override
        public int getSlots() { return snap().size(); }

        @Override
        @NotNull
        public ItemStack getStackInSlot(int slot) {
            List<ItemStack> s = snap();
            if (slot < 0 || slot >= s.size()) return ItemStack.EMPTY;
            // A copy, so callers cannot change the cached snapshot.
            return s.get(slot).copy();
        }

        @Override
        @NotNull
        public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            if (stack.isEmpty()) return ItemStack.EMPTY;
            return storage.insert(stack, simulate);
        }

        @Override
        @NotNull
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            if (amount <= 0) return ItemStack.EMPTY;
            List<ItemStack> s = snap();
            if (slot < 0 || slot >= s.size()) return ItemStack.EMPTY;

            ItemStack template = s.get(slot);
            if (template.isEmpty()) return ItemStack.EMPTY;

            // stripped match: ignore the hidden display-count hint
            ItemStack key = strippedCopy(template);

            return storage.extract(st -> ItemStack.isSameItemSameComponents(strippedCopy(st), key), amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) { return 64; }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) { return true; }

        /**
         * Rebinds this view to a new storage and supplier without creating a new view.
         */
        public void update(NetworkStorage storage, java.util.function.Supplier<List<ItemStack>> snapshot) {
            this.storage = storage;
            this.snapshot = snapshot;
        }
    }
}
