// Stand-in for the host's net.minecraft.world.level.block.AbstractCauldronBlock: a plain replacement written from the mod's calls.
package net.minecraft.world.level.block;

/** Base of the cauldrons. */
public abstract class AbstractCauldronBlock extends Block {
    protected AbstractCauldronBlock(Properties properties) {
        super(properties);
    }

    /** Whether the cauldron holds its fullest amount. */
    public abstract boolean isFull(net.minecraft.world.level.block.state.BlockState state);
}
