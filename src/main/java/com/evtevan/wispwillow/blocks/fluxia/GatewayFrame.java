package com.evtevan.wispwillow.blocks.fluxia;

import com.evtevan.wispwillow.registry.BlockRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * The shape of a Summoning Gateway, described once.
 *
 * <pre>
 *   Y+4   L L L L L
 *   Y+3   L . . . L
 *   Y+2   L . . . L
 *   Y+1   L . . . L
 *   Y+0   L L C L L      C = core, facing out of the board
 * </pre>
 *
 * Every method here takes the core position plus its facing.
 */
public final class GatewayFrame {

    /**
     * Static helpers only; this class is never instantiated.
     */
    private GatewayFrame() {}

    /** Half-width of the 3 block wide mouth. */
    private static final int INNER_HALF = 1;

    /** Height of the opening, which starts one block above the controller. */
    private static final int INNER_HEIGHT = 3;

    /** Where a familiar steps out — one block above the controller and one block out in front. */
    public static BlockPos exit(BlockPos core, Direction facing) {
        // Sits in front of the bottom-middle opening block, outside the plane of the portal
        // blocks.
        return core.above().relative(facing);
    }

    /** The 3x3 opening itself, left to right, bottom to top. */
    public static List<BlockPos> interior(BlockPos core, Direction facing) {
        // Side runs from -1 to 1 along the facing's clockwise direction. Index 0 is the
        // bottom-left block and index 8 the top-right.
        Direction right = facing.getClockWise();
        // 3 wide × 3 high = 9 positions.
        List<BlockPos> out = new ArrayList<>((INNER_HALF * 2 + 1) * INNER_HEIGHT);
        for (int level = 1; level <= INNER_HEIGHT; level++)
            for (int side = -INNER_HALF; side <= INNER_HALF; side++)
                out.add(core.relative(right, side).above(level));
        return out;
    }

    /**
     * The frame ring, without the controller's own position.
     */
    public static List<BlockPos> frame(BlockPos core, Direction facing) {
        Direction right = facing.getClockWise();
        int half = INNER_HALF + 1;
        int top = INNER_HEIGHT + 1;
        // half = 2 and top = 4. That gives 4 bottom + 5 top + 6 upright = 15 positions: the
        // 16-block ring minus the core.
        List<BlockPos> out = new ArrayList<>((half * 2 + 1) - 1 + (half * 2 + 1) + INNER_HEIGHT * 2);

        // Bottom rail, skipping the controller's own column, and the top rail.
        for (int side = -half; side <= half; side++) {
            // Side 0 on the bottom rail is the core itself.
            if (side != 0)  {
                out.add(core.relative(right, side));}
            out.add(core.relative(right, side).above(top));
        }
        // Uprights.
        for (int level = 1; level <= INNER_HEIGHT; level++) {
            // The uprights run from heights 1 to 3 only; the rails already hold the corners, so no
            // position repeats.
            out.add(core.relative(right, -half).above(level));
            out.add(core.relative(right, half).above(level));
        }
        return out;
    }

    /**
     * True when every frame block carries the willow logs tag and every interior
     * block is either air or a gateway portal block.
     */
    public static boolean isComplete(LevelReader level, BlockPos core, Direction facing) {
        // The frame is checked first; the interior is scanned only when every ring block matches.
        for (BlockPos pos : frame(core, facing)) {
            if (!level.getBlockState(pos).is(BlockRegistry.WILLOW_LOGS_TAG))
                return false;
        }
        for (BlockPos pos : interior(core, facing)) {
            BlockState state = level.getBlockState(pos);
            // Portal blocks are allowed, so an open gateway still counts as complete. Any other
            // block breaks the check.
            if (!state.isAir() && !state.is(BlockRegistry.GATEWAY_PORTAL.get()))
                return false;
        }
        return true;
    }

    /** The region of the mouth that offerings are caught across. */
    public static AABB catchBox(BlockPos core, Direction facing) {
        List<BlockPos> interior = interior(core, facing);
        // Grows from the first block to cover all nine, so it works for every facing. The interior
        // is never empty.
        AABB box = new AABB(interior.get(0));
        for (BlockPos pos : interior)
            box = box.minmax(new AABB(pos));
        // A 0.15 margin on every side also catches items drifting just in front of or behind the
        // plane.
        return box.inflate(0.15);
    }

    /** Fills the interior with portal blocks, leaving any block that is already there. */
    public static void openPortal(Level level, BlockPos core, Direction facing) {
        // The axis follows the width of the frame, not the facing.
        BlockState portal = BlockRegistry.GATEWAY_PORTAL.get().defaultBlockState()
                .setValue(GatewayPortalBlock.AXIS, facing.getClockWise().getAxis());
        for (BlockPos pos : interior(core, facing)) {
            // Only air is replaced; existing blocks are left in place.
            if (level.getBlockState(pos).isAir())
                level.setBlock(pos, portal, Block.UPDATE_ALL);
        }
    }

    /** Removes any portal blocks from the interior. */
    public static void closePortal(Level level, BlockPos core, Direction facing) {
        for (BlockPos pos : interior(core, facing)) {
            // Only portal blocks are removed; any other block in the opening stays.
            if (level.getBlockState(pos).is(BlockRegistry.GATEWAY_PORTAL.get()))
                level.removeBlock(pos, false);
        }
    }
}
