// Stand-in for the host's net.minecraft.world.level.block.PressurePlateBlock: a plain replacement written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A pressure plate. */
public class PressurePlateBlock extends Block {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    private final BlockSetType type;

    /**
     * Nothing here senses entities or sets POWERED as the game's plate does, and no default state
     * is registered.
     */
    public PressurePlateBlock(BlockSetType type, Properties properties) {
        super(properties);
        this.type = type;
    }

    public BlockSetType type() {
        return type;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED);
    }
}
