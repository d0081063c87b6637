package com.evtevan.wispwillow.blocks.fluxia;

import com.evtevan.wispwillow.registry.BlockEntityRegistry;
import com.evtevan.wispwillow.util.WWChunkLoading;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the square of chunks around the chunk loader loaded through the mod's ticket controller
 * ({@link WWChunkLoading#CHUNK_LOADER_CONTROLLER}). The radius is in chunks: 0 holds only the
 * loader's own chunk, 4 a 9×9 square.
 */
public class ChunkLoaderBlockEntity extends BlockEntity {

    public static final int MAX_RADIUS = 4;

    private static final String RADIUS_TAG = "Radius";

    private int radius;

    public ChunkLoaderBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityRegistry.CHUNK_LOADER_BE.get(), pos, state);
    }

    /**
     * Steps the radius 0 → 1 → … → 4 → 0, releasing the old square before holding the new one.
     * Returns the new radius.
     */
    public int cycleRadius() {
        setForced(false);
        radius = (radius + 1) % (MAX_RADIUS + 1);
        setForced(true);
        setChanged();
        return radius;
    }

    /** Lets go of every chunk this loader holds; called when the block is broken. */
    public void releaseChunks() {
        setForced(false);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Placed or loaded with the level: take hold of the square at the saved radius.
        setForced(true);
    }

    /** Forces (or unforces) every chunk in the square, as ticking chunks so machines keep running. */
    private void setForced(boolean add) {
        if (!(level instanceof ServerLevel server)) return;
        int cx = worldPosition.getX() >> 4;
        int cz = worldPosition.getZ() >> 4;
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++)
                WWChunkLoading.CHUNK_LOADER_CONTROLLER.forceChunk(server, worldPosition, cx + dx, cz + dz, add, true);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt(RADIUS_TAG, radius);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        radius = tag.getInt(RADIUS_TAG);
    }
}
