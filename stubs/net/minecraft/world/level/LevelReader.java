// Stand-in for the host's net.minecraft.world.level.LevelReader: a plain replacement written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;

/** Read access to a level: blocks, loaded areas, sky. */
public interface LevelReader extends BlockGetter {
    boolean isClientSide();

    RegistryAccess registryAccess();

    boolean hasChunk(int chunkX, int chunkZ);

    default boolean hasChunkAt(BlockPos pos) {
        return !isOutsideBuildHeight(pos) && hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    default boolean hasChunkAt(int x, int z) {
        return hasChunk(x >> 4, z >> 4);
    }

    default boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    /** True when no non-air block stands above pos up to the build limit. */
    boolean canSeeSky(BlockPos pos);

    int getMaxLocalRawBrightness(BlockPos pos);

    default int getRawBrightness(BlockPos pos, int skyDarken) {
        return getMaxLocalRawBrightness(pos);
    }
}
