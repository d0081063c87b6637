/*
 * Defines a flower block that also carries a block entity. Each placed Solrosa gets a
 * SolrosaFlowerEntity, and the ticker passes every tick of that entity type to
 * SolrosaFlowerEntity.tick on client and server alike, since no side check is made here. When the
 * block is replaced by a different block, its position is unlinked from FluxLinks.
 */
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
 * Solrosa: a flower whose {@link SolrosaFlowerEntity} makes a slow, fuel-free trickle of fluxia.
 */
public class SolrosaFlower extends FlowerBlock implements EntityBlock {
    /**
     * simpleCodec rebuilds the flower from its Properties alone.
     */
    public static final MapCodec<SolrosaFlower> CODEC = simpleCodec(SolrosaFlower::new);

    /**
     * FlowerBlock takes the stew effect's length in seconds, so 8.0F gives eight seconds of the
     * effect.
     */
    public SolrosaFlower(BlockBehaviour.Properties props) {
        // Grown from a wither rose, it gives the opposite of wither in a stew.
        super(MobEffects.REGENERATION, 8.0F, props);
    }

    @Override
    protected MapCodec<? extends FlowerBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SolrosaFlowerEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The identity check on the type is what makes the cast in the lambda hold. Any other
        // entity type gets null, meaning no ticker.
        return type == BlockEntityRegistry.SOLROSA_FLOWER.get()
                ? (lvl, pos, st, be) -> SolrosaFlowerEntity.tick(lvl, pos, st, (SolrosaFlowerEntity) be)
                : null;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // When the state changes within the same block, the links are kept.
        if (!state.is(newState.getBlock())) FluxLinks.onNodeRemoved(level, pos);
        // The superclass removes the block entity once the block really changes.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
