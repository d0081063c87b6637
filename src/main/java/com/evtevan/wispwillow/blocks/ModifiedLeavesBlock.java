package com.evtevan.wispwillow.blocks;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Willow leaves: leaves that decay like vanilla's once no log is near.
 */
public class ModifiedLeavesBlock extends LeavesBlock {
    public ModifiedLeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
