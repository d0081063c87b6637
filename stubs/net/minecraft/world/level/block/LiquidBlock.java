// Stand-in for the host's net.minecraft.world.level.block.LiquidBlock: a plain replacement written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

/** The block form of a fluid; LEVEL 0 is the source. */
public class LiquidBlock extends Block {
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;

    public final FlowingFluid fluid;

    /**
     * No fluid ticks are scheduled on placement or neighbour change here, so the flowing levels
     * that getFluidState maps never spread as they do in the game.
     */
    public LiquidBlock(FlowingFluid fluid, Properties properties) {
        super(properties);
        this.fluid = fluid;
        registerDefaultState(defaultBlockState().setValue(LEVEL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        int level = state.getValue(LEVEL);
        if (level == 0) return fluid.getSource(false);
        if (level >= 8) return fluid.getFlowing(8, true);
        return fluid.getFlowing(8 - level, false);
    }

    public FlowingFluid getFluid() {
        return fluid;
    }
}
