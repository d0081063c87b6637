// Stand-in for the host's net.minecraft.client.color.block.BlockColors: a plain replacement written from the mod's calls.
package net.minecraft.client.color.block;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The colour handler of each block; -1 (white) for blocks without one. */
public class BlockColors {
    private final Map<Block, BlockColor> colors = new LinkedHashMap<>();

    public void register(BlockColor color, Block... blocks) {
        for (Block block : blocks) colors.put(block, color);
    }

    public int getColor(BlockState state, @Nullable BlockGetter level, @Nullable BlockPos pos, int tintIndex) {
        BlockColor color = colors.get(state.getBlock());
        return color == null ? -1 : color.getColor(state, level, pos, tintIndex);
    }

    /** Stand-in accessor: every registered handler by block. */
    public Map<Block, BlockColor> handlers() {
        return Collections.unmodifiableMap(colors);
    }
}
