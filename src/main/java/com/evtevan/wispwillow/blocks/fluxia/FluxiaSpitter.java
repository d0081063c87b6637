/*
 * Makes a directional block that owns a FluxiaSpitterBlockEntity and runs that entity's logic
 * every tick. On placement, FACING is set to point back toward the placer. The state definition
 * registers FACING so each state can hold it. The ticker passes control to the entity's static
 * tick only for the matching registered type.
 */
package com.evtevan.wispwillow.blocks.fluxia;

import com.mojang.serialization.MapCodec;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

import org.jetbrains.annotations.Nullable;

public class FluxiaSpitter extends BaseEntityBlock  {
    /**
     * Built from the properties constructor and returned by codec().
     */
    private MapCodec<FluxiaSpitter> CODEC = simpleCodec(FluxiaSpitter::new);

    public FluxiaSpitter(BlockBehaviour.Properties prop) {
        super(prop);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Any other type gets null, so it has no ticker; the cast is valid because the type
        // matched.
        return type == BlockEntityRegistry.FLUXIA_SPITTER.get()
                ? (lvl, pos, st, be) -> FluxiaSpitterBlockEntity.tick(lvl, pos, st, (FluxiaSpitterBlockEntity) be)
                : null;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // A player looking down has nearest direction DOWN, so FACING becomes UP, pointing back at
        // them.
        return this.defaultBlockState().setValue(FACING, ctx.getNearestLookingDirection().getOpposite());
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new FluxiaSpitterBlockEntity(blockPos, blockState);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this, the setValue call in getStateForPlacement would fail, because FACING would
        // not belong to the block's states.
        builder.add(FACING);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders invisible by default, so MODEL is needed for the block model to
        // draw.
        return RenderShape.MODEL;
    }

    public static final DirectionProperty FACING = BlockStateProperties.FACING;
}
