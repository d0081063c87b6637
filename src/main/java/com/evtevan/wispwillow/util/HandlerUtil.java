package com.evtevan.wispwillow.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

/**
 * Looks up the item handler on the block beside a position.
 */
public final class HandlerUtil {
    private HandlerUtil() {}

    /**
     * Find an adjacent ItemHandler in a safe, debuggable order.
     *
     * @param level  the level
     * @param pos    the block position of the querying block
     * @param toward direction of the target block
     * @return a best-effort IItemHandler (may wrap a Container), or null
     */
    public static IItemHandler adjacentItemHandler(Level level, BlockPos pos, Direction toward) {
        // The handler is queried on the neighbour, not on pos itself.
        BlockPos target = pos.relative(toward);

        // 1) side-aware capability first (target's side facing back at us)
        IItemHandler cap = level.getCapability(Capabilities.ItemHandler.BLOCK, target, toward.getOpposite());
        if (cap != null) { DebugLog.foundHandler(level, pos, toward, cap); return cap; }

        // 2) unsided capability (some blocks only register for a null side)
        cap = level.getCapability(Capabilities.ItemHandler.BLOCK, target, null);
        if (cap != null) { DebugLog.foundHandler(level, pos, toward, cap); return cap; }

        // 3) Container fallback (wrap as IItemHandler)
        BlockEntity be = level.getBlockEntity(target);
        // The wrapper shows every slot of the Container with no side restrictions.
        if (be instanceof Container inv) {
            var wrap = new InvWrapper(inv);
            DebugLog.foundHandler(level, pos, toward, wrap);
            return wrap;
        }

        // Records a NONE entry, then returns null, which callers must check.
        DebugLog.foundHandler(level, pos, toward, null);
        return null;
    }
}
