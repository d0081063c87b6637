/*
 * Holds no state of its own: a block entity that only binds the portal block's position and state
 * to its registered type.
 */
package com.evtevan.wispwillow.blocks.fluxia;

import com.evtevan.wispwillow.registry.BlockEntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class GatewayPortalBlockEntity extends BlockEntity {

    public GatewayPortalBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityRegistry.GATEWAY_PORTAL.get(), pos, state);
    }
}
