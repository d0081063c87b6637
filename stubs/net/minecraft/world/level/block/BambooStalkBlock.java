// Stand-in for the host's net.minecraft.world.level.block.BambooStalkBlock: a plain replacement written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A bamboo stalk. */
public class BambooStalkBlock extends Block {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_1;
    public static final IntegerProperty STAGE = BlockStateProperties.STAGE;

    public BambooStalkBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Only age and stage are added here, while the game's bamboo stalk also carries a leaves
        // property.
        builder.add(AGE, STAGE);
    }
}
