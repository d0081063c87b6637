package com.evtevan.wispwillow.blocks.fluxia;

import com.mojang.serialization.MapCodec;
import com.evtevan.wispwillow.fluxia.FluxLinks;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Luxinia's Flower: a flower whose {@link LuxiniasFlowerEntity} burns Amethyst Coal dropped on it
 * into fluxia.
 */
public class LuxiniasFlower extends FlowerBlock implements EntityBlock {
    public static final MapCodec<LuxiniasFlower> CODEC = simpleCodec(LuxiniasFlower::new);

    public LuxiniasFlower(BlockBehaviour.Properties props) {
        // A glowing flower, so a stew of it gives a few seconds of night vision.
        super(MobEffects.NIGHT_VISION, 5.0F, props);
    }

    @Override
    protected MapCodec<? extends FlowerBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LuxiniasFlowerEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the flower's own entity type is ticked; the tick itself returns on the client.
        return type == BlockEntityRegistry.LUXINIAS_FLOWER.get()
                ? (lvl, pos, st, be) -> LuxiniasFlowerEntity.tick(lvl, pos, st, (LuxiniasFlowerEntity) be)
                : null;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock())) FluxLinks.onNodeRemoved(level, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
