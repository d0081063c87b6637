/*
 * Block half of the chunk loader. An empty-hand use asks its ChunkLoaderBlockEntity to step the
 * radius and reports the result. Breaking or replacing the block asks the entity to unforce its
 * chunks before the entity goes away.
 */
package com.evtevan.wispwillow.blocks.fluxia;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The chunk loader. Using it cycles the radius of chunks its {@link ChunkLoaderBlockEntity} keeps
 * loaded and shows the new setting above the hotbar; breaking it releases them all.
 */
public class ChunkLoaderBlock extends BaseEntityBlock {
    public static final MapCodec<ChunkLoaderBlock> CODEC = simpleCodec(ChunkLoaderBlock::new);

    public ChunkLoaderBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChunkLoaderBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Without the entity, the use passes on to other handlers on both sides.
        if (!(level.getBlockEntity(pos) instanceof ChunkLoaderBlockEntity loader)) return InteractionResult.PASS;
        if (!level.isClientSide) {
            // cycleRadius unforces the old square, steps the radius with a wrap from 4 back to 0,
            // and forces the new square.
            int radius = loader.cycleRadius();
            // Chunks per side of the square: radius 2 gives 5, so the message reads 5x5.
            int side = radius * 2 + 1;
            player.displayClientMessage(Component.literal("Chunk Loader radius: " + radius
                    + " (" + side + "x" + side + " chunks)"), true);
        }
        // The client only reports success; the radius changes on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Runs before super.onRemove, which drops the block entity when the block changes; a state
        // change of the same block keeps the chunks held.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof ChunkLoaderBlockEntity loader)
            loader.releaseChunks();
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
