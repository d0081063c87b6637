/*
 * A block that stores a burn time given at construction and hands it back unchanged through its
 * getter.
 */
package com.evtevan.wispwillow.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FuelBlock extends Block {

    private int burnTime = 0;

    public FuelBlock(BlockBehaviour.Properties properties, int burnTime) {
        super(properties);
        this.burnTime = burnTime;
    }

    public int getBurnTime() {
        return this.burnTime;
    }
}
