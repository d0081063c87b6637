/*
 * A plain block that carries a fixed RuneType given at construction and returns it through
 * runeType.
 */
package com.evtevan.wispwillow.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class RuneBlock extends Block {

    private final RuneType type;

    public RuneBlock(RuneType type, BlockBehaviour.Properties props) {
        super(props);
        this.type = type;
    }

    public RuneType runeType() {
        return this.type;
    }
}
