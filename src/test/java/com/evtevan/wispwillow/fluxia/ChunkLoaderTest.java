/*
 * Checks the chunk loader block through the forced-chunk controller: placing it forces its own
 * chunk, each use widens the forced square until it wraps back to one chunk, and removing the
 * block releases every chunk. held counts the ticking forced chunks that belong to the test's
 * level.
 */
package com.evtevan.wispwillow.fluxia;

import static com.evtevan.wispwillow.fluxia.Fx.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.util.WWChunkLoading;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The chunk loader: use cycles the radius, the square stays loaded, breaking it lets go. */
class ChunkLoaderTest {

    private static long held(ServerLevel level) {
        // The level is matched by identity and only ticking entries count, so chunks held in other
        // levels or in any other way are ignored.
        return WWChunkLoading.CHUNK_LOADER_CONTROLLER.getForcedChunks().stream()
                .filter(c -> c.level() == level && c.ticking()).count();
    }

    @Test
    void useCyclesTheRadiusTheSquareStaysLoadedAndBreakingReleasesIt() {
        ServerLevel level = TestHost.level();
        BlockPos pos = new BlockPos(40, 64, -8);
        place(level, pos, BlockRegistry.CHUNK_LOADER.get());
        assertEquals(1, held(level));
        // Block x 40 and z -8 lie in chunk (2, -1), since each chunk is 16 blocks.
        assertTrue(WWChunkLoading.CHUNK_LOADER_CONTROLLER.isForced(level, 2, -1));

        ServerPlayer player = TestHost.player(level, ItemStack.EMPTY);
        TestHost.use(player, pos, Direction.UP);
        assertEquals(9, held(level));
        // Chunk (3, 0) is a diagonal neighbour, so it is forced only once the square has grown to
        // 3x3.
        assertTrue(WWChunkLoading.CHUNK_LOADER_CONTROLLER.isForced(level, 3, 0));
        assertTrue(player.getLastMessage().getString().contains("3x3"));

        // After 3x3, each further use makes the side 5, 7 and then 9 chunks wide, and the next use
        // wraps back to a single chunk.
        int[] squares = {25, 49, 81, 1};
        for (int expected : squares) {
            TestHost.use(player, pos, Direction.UP);
            assertEquals(expected, held(level));
        }

        level.removeBlock(pos, false);
        assertEquals(0, held(level));
    }
}
