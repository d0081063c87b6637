/*
 * Each time the server game time is a multiple of 4, this block pulls up to 16 items from the
 * storage of a controller it resolves within range 64 and pushes them into an adjacent item
 * handler. The nine single-item filter slots choose what is exported. In whitelist mode each
 * listed type is exported in slot order. In blacklist mode any type not listed is exported. Items
 * the neighbour refuses are put back into network storage, and the mode and filter are saved with
 * the block.
 */
package com.evtevan.wispwillow.blocks.terminal.entities;

import com.evtevan.wispwillow.blocks.terminal.ExporterBlock;
import com.evtevan.wispwillow.client.menu.ExporterMenu;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;
import com.evtevan.wispwillow.util.DebugLog;
import com.evtevan.wispwillow.util.HandlerUtil;
import com.evtevan.wispwillow.util.NetworkStorage;
import com.evtevan.wispwillow.util.NetworkTopology;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

public class ExporterBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Each slot holds at most one item, because only the stack's item and components are used as a
     * template and its count never matters. Marking the block changed on each edit makes the
     * filter get saved.
     */
    public final ItemStackHandler filter = new ItemStackHandler(9) {
        @Override
        public int getSlotLimit(int slot) { return 1; }
        @Override
        protected void onContentsChanged(int slot) { setChanged(); }
    };

    /**
     * True exports only the listed types; false exports everything except them.
     */
    private boolean whitelist = true;
    /**
     * The item budget for one run, shared by all filter types. One run happens every 4 ticks.
     */
    private static final int RATE = 16;

    private final NetworkTopology.ControllerRef controllerRef = new NetworkTopology.ControllerRef();

    public ExporterBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityRegistry.EXPORTER_BE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ExporterBlockEntity be) {
        if (level.isClientSide) return;
        long now = level.getGameTime();
        // The low two bits are zero only on multiples of 4, for example at time 8; times 9, 10 and
        // 11 return here.
        if ((now & 3L) != 0L) return; // run every 4 ticks

        // Check if filter is completely empty
        boolean anyFilter = false;
        for (int i = 0; i < be.filter.getSlots(); i++) {
            if (!be.filter.getStackInSlot(i).isEmpty()) { anyFilter = true; break; }
        }
        // An empty filter exports nothing in either mode, so blacklist mode also needs at least
        // one entry.
        if (!anyFilter) return;

        // Falls back to north if the block state has no FACING property.
        Direction facing = state.hasProperty(ExporterBlock.FACING) ? state.getValue(ExporterBlock.FACING) : Direction.NORTH;
        ControllerBlockEntity ctrl = be.controllerRef.resolve(level, pos, 64);
        if (ctrl == null) {
            DebugLog.dEvery(be, now, 40L, "Exporter {} no controller in range", pos);
            return;
        }
        NetworkStorage storage = ctrl.storage();

        // Resolve neighbor handler: prefer facing, else any side
        IItemHandler neighbor = HandlerUtil.adjacentItemHandler(level, pos, facing);
        if (neighbor == null) {
            // Sides are tried in Direction.values() order, which is down, up, north, south, west,
            // east, and the first side with a handler wins.
            for (Direction d : Direction.values()) {
                neighbor = HandlerUtil.adjacentItemHandler(level, pos, d);
                if (neighbor != null) break;
            }
            if (neighbor == null) { DebugLog.dEvery(be, now, 40L, "Exporter {} no neighbor handler", pos); return; }
        }

        // The budget is passed down and reduced by what is actually moved, so all types together
        // share the 16 items.
        int remaining = RATE;

        if (be.whitelist) {
            // Export each configured type
            for (int i = 0; i < be.filter.getSlots() && remaining > 0; i++) {
                ItemStack want = be.filter.getStackInSlot(i);
                if (want.isEmpty()) continue;
                remaining = exportOneType(storage, neighbor, want, remaining);
            }
        } else {
            remaining = exportBlacklist(storage, neighbor, be, remaining);
        }

    }
    /**
     * Pulls up to min(max stack size, budget) of the template's exact item and components and
     * fills the neighbour slot by slot. Whatever is not accepted goes back to storage. The method
     * returns the budget less the items that really moved. For example, with budget 16 and 16
     * items pulled, if the neighbour takes 10, the other 6 are reinserted and 6 is returned.
     */
    private static int exportOneType(NetworkStorage storage, IItemHandler neighbor, ItemStack template, int budget) {
        int want = Math.min(template.getMaxStackSize(), budget);
        if (want <= 0) return budget;

        // A simulate flag of false means the items really leave storage here.
        ItemStack pulled = storage.extract(s -> ItemStack.isSameItemSameComponents(s, template), want, false);
        if (pulled.isEmpty()) return budget;

        // Try inserting into neighbor; if no room, reinsert remainder
        ItemStack left = pulled;
        for (int i = 0; i < neighbor.getSlots() && !left.isEmpty(); i++) {
            left = neighbor.insertItem(i, left, false);
        }
        if (!left.isEmpty()) storage.insert(left, false);

        return budget - (pulled.getCount() - left.getCount());
    }

    /**
     * Repeats a simulated probe for any stored type not in the filter, then really extracts that
     * type and pushes it out, until the budget is spent. The loop stops when storage has no
     * candidate, when extraction yields nothing, or when the neighbour accepts nothing.
     */
    private static int exportBlacklist(NetworkStorage storage, IItemHandler neighbor, ExporterBlockEntity be, int budget) {
        while (budget > 0) {
            // Peek next candidate not in blacklist
            ItemStack probe = storage.extract(s -> {
                for (int i = 0; i < be.filter.getSlots(); i++) {
                    ItemStack f = be.filter.getStackInSlot(i);
                    if (!f.isEmpty() && ItemStack.isSameItemSameComponents(f, s)) return false;
                }
                return true;
            }, Math.min(64, budget), true /*simulate*/);
            if (probe.isEmpty()) break;

            // Then extract the probed item for real, clipped to budget
            int want = Math.min(probe.getMaxStackSize(), budget);
            ItemStack real = storage.extract(s -> ItemStack.isSameItemSameComponents(s, probe), want, false);
            if (real.isEmpty()) break;

            ItemStack left = real;
            for (int i = 0; i < neighbor.getSlots() && !left.isEmpty(); i++) {
                left = neighbor.insertItem(i, left, false);
            }
            if (!left.isEmpty()) storage.insert(left, false);

            int moved = real.getCount() - left.getCount();
            budget -= moved;
            // If nothing moved, the leftover has gone back into storage, so the next probe would
            // find the same type again; breaking here ends what would otherwise be an endless
            // loop.
            if (moved == 0) break;
        }
        return budget;
    }
    public boolean isWhitelist() { return whitelist; }
    public void setWhitelist(boolean w) { whitelist = w; setChanged(); }

    @Override
    public Component getDisplayName() {
        return Component.translatable("screen.wispwillow.exporter");
    }
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new ExporterMenu(id, inv, this);
    }
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.saveAdditional(tag, regs);
        tag.putBoolean("whitelist", whitelist);
        tag.put("filter", filter.serializeNBT(regs));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.loadAdditional(tag, regs);
        // getBoolean yields false when the key is missing, so data saved without this key loads in
        // blacklist mode.
        whitelist = tag.getBoolean("whitelist");
        if (tag.contains("filter")) filter.deserializeNBT(regs, tag.getCompound("filter"));
    }
}
