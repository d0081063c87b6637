/*
 * Block entity that looks outward from a storage bus at neighbouring inventories, skipping
 * anything NetUtil treats as a network node, and exposes them as one item handler.
 * getTargetHandler rebuilds that handler on every call from the block's facing and current
 * neighbours, and getVisibleItems and getComparatorOutput both call it fresh, so their results
 * follow world changes with no cached state.
 */
package com.evtevan.wispwillow.blocks.terminal;

import com.evtevan.wispwillow.registry.BlockEntityRegistry;
import com.evtevan.wispwillow.util.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.wrapper.CombinedInvWrapper;
import net.neoforged.neoforge.items.wrapper.InvWrapper;
import net.neoforged.neoforge.items.wrapper.SidedInvWrapper;

public class StorageBusBlockEntity extends BlockEntity {

    public StorageBusBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityRegistry.STORAGE_BUS_BE.get(), pos, state);
    }

    // ---------------------------------------------------------------------
    // Helpers: facing + target handler lookup
    // ---------------------------------------------------------------------

    @Nullable
    private Direction getFacing() {
        BlockState state = this.getBlockState();
        // Facing is read only while the state still belongs to a StorageBusBlock; otherwise null,
        // and getTargetHandler then scans all six sides alike.
        if (state.getBlock() instanceof StorageBusBlock) {
            return StorageBusBlock.getFacing(state);
        }
        return null;
    }

    /**
     * Returns an IItemHandler combining the external inventories around this bus,
     * ignoring other network nodes (cables, controllers, terminals, etc).
     *
     * Order:
     *  1) Handler on our facing side
     *  2) Handlers on all other non-network neighbors
     */
    @Nullable
    public IItemHandler getTargetHandler() {
        Level level = this.level;
        // Without a level there are no neighbours to query.
        if (level == null) return null;

        List<IItemHandlerModifiable> handlers = new ArrayList<>();

        // 1) Primary: behind the facing side
        Direction facing = getFacing();
        if (facing != null) {
            BlockPos behindPos = this.worldPosition.relative(facing);
            addHandlerIfExternal(level, behindPos, facing.getOpposite(), handlers);
        }

        // 2) Secondary: any other non-network neighbors
        for (Direction dir : Direction.values()) {
            // Skips the facing side already added; when facing is null no direction matches, so
            // all six are checked.
            if (dir == facing) continue;
            BlockPos neighborPos = this.worldPosition.relative(dir);
            // Queried from the neighbour's face that touches the bus, e.g. the neighbour to the
            // east is asked for its west side.
            addHandlerIfExternal(level, neighborPos, dir.getOpposite(), handlers);
        }

        if (handlers.isEmpty()) return null;
        // A single handler is returned unwrapped; several are joined so slots index in list order,
        // with the facing inventory's slots first.
        if (handlers.size() == 1) return handlers.get(0);

        IItemHandlerModifiable[] arr = handlers.toArray(new IItemHandlerModifiable[0]);
        return new CombinedInvWrapper(arr);
    }

    private static void addHandlerIfExternal(
            Level level,
            BlockPos pos,
            Direction fromSide,
            List<IItemHandlerModifiable> out
    ) {
        BlockState state = level.getBlockState(pos);

        // Skip network nodes so we never "see" cables/terminals/storage
        if (NetUtil.isNetworkNode(state)) {
            return;
        }

        // 1) Side-aware capability
        IItemHandler cap = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, fromSide);
        // Each neighbour adds at most one handler; a side handler that is not modifiable falls
        // through to the sideless query and then to vanilla containers.
        if (cap instanceof IItemHandlerModifiable modSide) {
            out.add(modSide);
            return;
        }

        // 2) Any-side capability
        cap = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
        if (cap instanceof IItemHandlerModifiable modAny) {
            out.add(modAny);
            return;
        }

        // 3) Fallback to vanilla containers
        BlockEntity be = level.getBlockEntity(pos);
        // Wrapping a WorldlyContainer keeps its per-side slot rules for fromSide; a plain
        // container exposes every slot.
        if (be instanceof WorldlyContainer sided) {
            out.add(new SidedInvWrapper(sided, fromSide));
        } else if (be instanceof Container cont) {
            out.add(new InvWrapper(cont));
        }
    }

    // ---------------------------------------------------------------------
    // Public API
    // ---------------------------------------------------------------------

    /** Simple snapshot of what's currently visible through this bus. */
    public List<ItemStack> getVisibleItems() {
        IItemHandler handler = getTargetHandler();
        if (handler == null) return Collections.emptyList();

        List<ItemStack> result = new ArrayList<>();
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack st = handler.getStackInSlot(i);
            if (!st.isEmpty()) {
                // Copies so callers cannot change the real inventories through the returned
                // stacks; empty slots are left out.
                result.add(st.copy());
            }
        }
        return result;
    }

    /** Signal output (0–15) based on how full the backing storage is. */
    public int getComparatorOutput() {
        IItemHandler handler = getTargetHandler();
        if (handler == null) return 0;

        int filled = 0;
        int total = 0;
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack st = handler.getStackInSlot(i);
            // Totals use slot limits rather than item max stack sizes, and counts are capped at
            // the limit, e.g. 32 items in two 64-limit slots gives floor(15*32/128) = 3.
            int limit = handler.getSlotLimit(i);
            total += limit;
            if (!st.isEmpty()) {
                filled += Math.min(st.getCount(), limit);
            }
        }

        // No slots or all-zero limits give 0 instead of dividing by zero.
        if (total == 0) return 0;
        return (int) Math.floor(15.0 * filled / total);
    }

    /**
     * Hook for when this block is broken; currently does nothing.
     */
    public void onBroken() {
    }
}
