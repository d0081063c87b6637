// Stand-in for the host's net.minecraft.world.level.block.CauldronBlock: a plain replacement written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/** The empty cauldron. */
public class CauldronBlock extends AbstractCauldronBlock {
    public CauldronBlock(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isFull(BlockState state) {
        return false;
    }
}
