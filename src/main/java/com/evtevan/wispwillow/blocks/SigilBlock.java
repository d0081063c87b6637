package com.evtevan.wispwillow.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A chalk glyph drawn on the top of a block. Its type and colour are what the rituals read. It is
 * flat, can be walked through and drops nothing; chalk used on it reaches ChalkItem.useOn through
 * the default block interaction.
 */
public class SigilBlock extends Block {
    public static final EnumProperty<SigilType> TYPE = EnumProperty.create("type", SigilType.class);
    public static final EnumProperty<DyeColor> COLOR = EnumProperty.create("color", DyeColor.class);

    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 1, 16);

    public SigilBlock(BlockBehaviour.Properties properties) {
        // Its loot table is the empty one LootTableGenerator writes for it.
        super(properties.noCollission());
        registerDefaultState(stateDefinition.any().setValue(TYPE, SigilType.BASE).setValue(COLOR, DyeColor.WHITE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(TYPE, COLOR);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
