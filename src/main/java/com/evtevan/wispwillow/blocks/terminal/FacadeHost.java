package com.evtevan.wispwillow.blocks.terminal;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * For blocks/block-entities that can accept a "facade" skin.
 */
public interface FacadeHost {
    /** Return the visual state to render on a side, or null if not facaded. */
    @Nullable
    BlockState getFacade(Direction side);

    /** Set/clear the facade for a side. */
    void setFacade(Direction side, @Nullable BlockState facade);

    /** Convenience: does this side have a facade? */
    default boolean hasFacade(Direction side) {
        // A side counts as facaded exactly when getFacade returns non-null, so setFacade with null
        // clears it.
        return getFacade(side) != null;
    }
}
