// Stand-in for the host's net.minecraft.world.level.chunk.LevelChunk: a plain replacement written from the mod's calls.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A live view of one 16x16 column of a stand-in level. */
public class LevelChunk implements BlockGetter {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level getLevel() {
        return level;
    }

    public ChunkPos getPos() {
        return pos;
    }

    private boolean inside(BlockPos p) {
        return (p.getX() >> 4) == pos.x && (p.getZ() >> 4) == pos.z;
    }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos p) {
        return inside(p) ? level.getBlockEntity(p) : null;
    }

    @Override
    public BlockState getBlockState(BlockPos p) {
        return level.getBlockState(p);
    }

    /** Position to block entity for the block entities in this column (a snapshot). */
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> out = new LinkedHashMap<>();
        for (BlockEntity be : level.standinBlockEntities()) {
            if (inside(be.getBlockPos())) out.put(be.getBlockPos(), be);
        }
        return out;
    }

    public Set<BlockPos> getBlockEntitiesPos() {
        return getBlockEntities().keySet();
    }
}
