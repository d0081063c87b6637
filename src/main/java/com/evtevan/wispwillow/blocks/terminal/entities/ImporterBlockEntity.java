/*
 * Moves items every fourth game tick from a neighbouring item handler into the storage of the
 * network controller found within 64 blocks. A nine-slot type filter decides which items move,
 * acting as a whitelist or a blacklist. serverTick resolves the controller through controllerRef
 * and takes the faced neighbour's handler, or else the first adjacent one. It then scans the
 * source slots in order, simulating each insert before extracting, so only what storage accepts is
 * pulled. The filter contents and the whitelist flag persist through saveAdditional and
 * loadAdditional, and the player edits them through the menu built in createMenu.
 */
package com.evtevan.wispwillow.blocks.terminal.entities;

import com.evtevan.wispwillow.blocks.terminal.ImporterBlock;
import com.evtevan.wispwillow.client.menu.ImporterMenu;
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
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

public class ImporterBlockEntity extends BlockEntity implements MenuProvider {

    /** 1-item-per-slot type filter with 9 slots. */
    public final ItemStackHandler filter = new ItemStackHandler(9) {
        // A limit of 1 makes each filter slot hold a single sample; allowed only compares its item
        // and components, so stack size is irrelevant.
        @Override public int getSlotLimit(int slot) { return 1; }
        // Marks the block entity dirty so filter edits are written on the next save.
        @Override protected void onContentsChanged(int slot) { setChanged(); }
    };

    /**
     * With an empty filter, both modes let everything through; the flag only matters once a sample
     * is set.
     */
    private boolean whitelist = true;
    private static final int RATE = 16; // import up to 16 items every 4 ticks
    /** Resolved controller for the network this importer pumps into. */
    private final NetworkTopology.ControllerRef controllerRef = new NetworkTopology.ControllerRef();

    public ImporterBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) BlockEntityRegistry.IMPORTER_BE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ImporterBlockEntity be) {
        if (level.isClientSide) return;
        long now = level.getGameTime();
        // Runs only when the low two bits are zero: tick 8 runs, while ticks 9, 10 and 11 return
        // here.
        if ((now & 3) != 0) return;
        // Falls back to NORTH when the block state has no FACING property.
        Direction facing = state.hasProperty((Property) ImporterBlock.FACING)
                ? (Direction) state.getValue((Property) ImporterBlock.FACING) : Direction.NORTH;

        // Resolve the network controller; imports go straight into its storage.
        ControllerBlockEntity ctrl = be.controllerRef.resolve(level, pos, 64);
        if (ctrl == null) {
            DebugLog.dEvery(be, now, 40L, "Importer {} no controller in range", pos);
            return;
        }
        NetworkStorage storage = ctrl.storage();

        // Source comes from the faced neighbor. No neighbor handler
        // = nothing to import.
        IItemHandler src = HandlerUtil.adjacentItemHandler(level, pos, facing);
        if (src == null) {
            // Fall back to any adjacent handler: first found.
            for (Direction d : Direction.values()) {
                src = HandlerUtil.adjacentItemHandler(level, pos, d);
                if (src != null) break;
            }
            if (src == null) {
                DebugLog.dEvery(be, now, 40L, "Importer {} no neighbor handler", pos);
                return;
            }
        }

        // Pull up to RATE items, respecting the filter. Scan source slots in
        // order; filter misses stay in the source.
        int remaining = RATE;
        // The budget spans all slots, so one run moves at most RATE items in total, e.g. 10 from
        // slot 0 and 6 from slot 1.
        for (int i = 0; i < src.getSlots() && remaining > 0; i++) {
            ItemStack in = src.getStackInSlot(i);
            if (in.isEmpty()) continue;
            if (!be.allowed(in)) {
                DebugLog.d("Importer {} slot{} filtered: {}", pos, i, in.getDisplayName().getString());
                continue;
            }
            // Example: a slot holds 64 cobblestone and remaining is 16, so toTry is 16; if the
            // simulated insert leaves 6, canMove is 10 and only 10 are extracted.
            int toTry = Math.min(in.getMaxStackSize(), remaining);
            // Simulate absorption first: if storage rejects or partially takes,
            // we restrict the pull to amount storage actually accepts.
            ItemStack probe = in.copy();
            probe.setCount(toTry);
            ItemStack leftover = storage.insert(probe, /*simulate*/ true);
            int canMove = toTry - leftover.getCount();
            if (canMove <= 0) {
                DebugLog.d("Importer {} no capacity for {}", pos, in.getDisplayName().getString());
                continue;
            }
            // The extract may return fewer than canMove, and the real insert below can still leave
            // a remainder, which the code after it handles.
            ItemStack pulled = src.extractItem(i, canMove, false);
            if (pulled.isEmpty()) continue;
            leftover = storage.insert(pulled, /*simulate*/ false);
            int moved = pulled.getCount() - leftover.getCount();
            DebugLog.move("Importer", pos, "import", toTry, moved, leftover.getCount());
            // Return anything storage rejected to the source; drop what doesn't fit.
            if (!leftover.isEmpty()) {
                ItemStack back = leftover.copy();
                // Puts the remainder back by trying every source slot from 0 upward, not only the
                // slot it came from.
                for (int s = 0; s < src.getSlots() && !back.isEmpty(); s++) {
                    back = src.insertItem(s, back, /*simulate*/ false);
                }
                if (!back.isEmpty()) {
                    // Anything neither stored nor returned is dropped above the importer, centred
                    // on the block, rather than discarded.
                    Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, back);
                }
            }
            // Only items that storage actually kept count against the budget; returned or dropped
            // items do not use it up.
            remaining -= moved;
        }
    }

    /**
     * Example with a cobblestone sample: whitelist passes cobblestone and rejects dirt, and
     * blacklist does the reverse. A match needs the same item and the same components, so a
     * renamed cobblestone does not match.
     */
    private boolean allowed(ItemStack stack) {
        boolean hasAny = false;
        boolean match = false;
        for (int i = 0; i < filter.getSlots(); i++) {
            ItemStack f = filter.getStackInSlot(i);
            if (f.isEmpty()) continue;
            hasAny = true;
            if (ItemStack.isSameItemSameComponents(f, stack)) { match = true; break; }
        }
        if (whitelist) return !hasAny || match;
        return !hasAny || !match;
    }

    @Override public Component getDisplayName() { return Component.translatable("screen.wispwillow.importer"); }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new ImporterMenu(id, inv, this);
    }

    public boolean isWhitelist() { return whitelist; }
    public void setWhitelist(boolean w) { this.whitelist = w; setChanged(); }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.saveAdditional(tag, regs);
        tag.putBoolean("whitelist", whitelist);
        tag.put("filter", filter.serializeNBT(regs));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.loadAdditional(tag, regs);
        // getBoolean yields false when the key is absent, so a tag without it loads in blacklist
        // mode.
        whitelist = tag.getBoolean("whitelist");
        // When the tag lacks a filter, the handler keeps its current contents.
        if (tag.contains("filter")) filter.deserializeNBT(regs, tag.getCompound("filter"));
    }
}
