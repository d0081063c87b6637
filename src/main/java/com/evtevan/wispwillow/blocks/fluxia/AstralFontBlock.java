package com.evtevan.wispwillow.blocks.fluxia;

import com.mojang.serialization.MapCodec;
import com.evtevan.wispwillow.fluxia.FluxLinks;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The astral font block; its {@link AstralFontEntity} makes fluxia while the sky above it is open.
 */
public class AstralFontBlock extends BaseEntityBlock {
    public static final MapCodec<AstralFontBlock> CODEC = simpleCodec(AstralFontBlock::new);

    public AstralFontBlock(BlockBehaviour.Properties props) {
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
        return new AstralFontEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The generator tick does nothing on the client, so only the server gets a ticker.
        return level.isClientSide ? null
                : createTickerHelper(type, BlockEntityRegistry.ASTRAL_FONT.get(), AbstractFluxiaGenerator::tick);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a real removal drops the links others hold to this font, not a state change.
        if (!state.is(newState.getBlock())) FluxLinks.onNodeRemoved(level, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
