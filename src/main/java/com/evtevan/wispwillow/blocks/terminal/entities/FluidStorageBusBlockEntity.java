package com.evtevan.wispwillow.blocks.terminal.entities;

import com.evtevan.wispwillow.registry.BlockEntityRegistry;
import com.evtevan.wispwillow.util.NetUtil;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Exposes the fluid handlers of its six neighbors as insert and extract targets.
 */
public class FluidStorageBusBlockEntity extends BlockEntity {
    public FluidStorageBusBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityRegistry.FLUID_STORAGE_BUS_BE.get(), pos, state);
    }

    /**
     * The map is rebuilt on every call and is empty before a level is set. EnumMap iterates in
     * Direction declaration order, so every method below visits targets in the same fixed order.
     * Each side prefers the capability facing this block, then the unsided one.
     */
    public Map<Direction, IFluidHandler> getTargetHandlers() {
        Level level = getLevel();
        if (level == null) return Collections.emptyMap();

        EnumMap<Direction, IFluidHandler> out = new EnumMap<>(Direction.class);
        for (Direction d : Direction.values()) {
            BlockPos other = worldPosition.relative(d);
            // prefer sided capability of the neighbor
            IFluidHandler sided = level.getCapability(Capabilities.FluidHandler.BLOCK, other, d.getOpposite());
            if (sided != null) {
                out.put(d, sided);
            } else {
                // fallback to unsided
                IFluidHandler unsided = level.getCapability(Capabilities.FluidHandler.BLOCK, other, null);
                if (unsided != null) out.put(d, unsided);
            }
        }
        return out;
    }

    /** Find the first handler that can accept SOME amount (simulate fill > 0). */
    public IFluidHandler getBestTargetForInsert(FluidStack stack) {
        // Returns null for a null or empty stack, and also when no side simulates accepting more
        // than zero.
        if (stack == null || stack.isEmpty()) return null;
        for (IFluidHandler h : getTargetHandlers().values()) {
            FluidStack simLeft = h.fill(stack.copy(), IFluidHandler.FluidAction.SIMULATE) > 0
                    ? FluidStack.EMPTY : stack; // fill returns accepted; >0 means can fit
            int accepted = h.fill(stack.copy(), IFluidHandler.FluidAction.SIMULATE);
            if (accepted > 0) return h;
        }
        return null;
    }

    /** Find the first handler that contains the requested fluid (simulate drain non-empty). */
    public IFluidHandler getBestTargetForExtract(FluidStack request) {
        if (request == null || request.isEmpty()) return null;
        for (IFluidHandler h : getTargetHandlers().values()) {
            FluidStack sim = h.drain(request.copy(), IFluidHandler.FluidAction.SIMULATE);
            if (!sim.isEmpty()) return h;
        }
        return null;
    }

    /** Distribute insert across targets; returns the amount that could *not* be inserted. */
    public FluidStack insertAcrossTargets(FluidStack in, boolean simulate) {
        if (in == null || in.isEmpty()) return FluidStack.EMPTY;
        FluidStack remaining = in.copy();
        IFluidHandler.FluidAction action = simulate ? IFluidHandler.FluidAction.SIMULATE : IFluidHandler.FluidAction.EXECUTE;

        // Each handler receives only what earlier handlers left over. For example, with 1000 mB
        // in, if the first handler takes 600, the second is offered 400. In simulate mode these
        // results are only summed, and nothing is moved.
        for (IFluidHandler h : getTargetHandlers().values()) {
            if (remaining.isEmpty()) break;
            int accepted = h.fill(remaining, action);
            if (accepted > 0) remaining.shrink(accepted);
        }
        return remaining; // leftover (not accepted/was not inserted)
    }

    /** Pull up to request across targets; returns what was extracted (may be empty). */
    public FluidStack extractAcrossTargets(FluidStack request, boolean simulate) {
        if (request == null || request.isEmpty()) return FluidStack.EMPTY;
        int need = request.getAmount();
        FluidStack out = FluidStack.EMPTY;
        IFluidHandler.FluidAction action = simulate ? IFluidHandler.FluidAction.SIMULATE : IFluidHandler.FluidAction.EXECUTE;

        for (IFluidHandler h : getTargetHandlers().values()) {
            if (need <= 0) break;
            // Each request carries the requested fluid, its data components and the amount still
            // needed. out keeps the first pulled stack's fluid
            // and components, and later pulls only add to its amount.
            FluidStack pulled = h.drain(request.copyWithAmount(need), action);
            if (pulled.isEmpty()) continue;

            if (out.isEmpty()) out = pulled.copy();
            else out.grow(pulled.getAmount());

            need -= pulled.getAmount();
        }
        return out;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Runs on the server only, so client-side loads never touch controllers.
        if (level != null && !level.isClientSide) NetUtil.markNearbyControllersDirty(level, getBlockPos());
    }
}
