package com.evtevan.wispwillow.blocks.alchemy;

import com.evtevan.wispwillow.registry.BlockRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Alchemical Cauldron's multiblock pattern, in cauldron-relative
 * offsets: a diamond of Fluxite one layer below the core, four willow-log
 * pillars at the corners topped by astralite capstones, and two open cells
 * above the core.
 */
public final class CauldronPattern {

    private CauldronPattern() {}

    public static final int RADIUS = 2;
    /**
     * Counts only the block slots: 12 Fluxite, 8 logs and 4 capstones. The two open cells are not
     * included, so SLOTS holds 26 entries.
     */
    public static final int BLOCK_COUNT = 24;

    /** One world position in the footprint: relative offset, predicate, label. */
    public record Slot(BlockPos offset, Predicate<BlockState> test, String describe) {}

    /**
     * The supplier is resolved on each test, not while SLOTS is built, so building the pattern
     * doesn't look up the registered block.
     */
    private static Predicate<BlockState> is(Supplier<? extends Block> block) {
        return state -> state.is(block.get());
    }

    /** What the open cells may contain - any solid, non-replaceable block fails. */
    private static final Predicate<BlockState> OPEN =
            state -> state.isAir() || state.canBeReplaced();

    /**
     * Built once when the class loads and shared by every cauldron.
     */
    private static final List<Slot> SLOTS = build();

    private static List<Slot> build() {
        List<Slot> out = new ArrayList<>();
        // Ground diamond: y = -1, every cell with |x| + |z| <= RADIUS except the centre.
        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int z = -RADIUS; z <= RADIUS; z++) {
                if (x == 0 && z == 0) continue;
                // With RADIUS 2 this keeps 13 cells; skipping the centre leaves 12. The corner
                // pillars at |x| = |z| = 2 fall outside the diamond.
                if (Math.abs(x) + Math.abs(z) > RADIUS) continue;
                out.add(new Slot(new BlockPos(x, -1, z),
                        is(BlockRegistry.FLUXITE), "Fluxite"));
            }
        }
        // Pillars: two willow logs at each of the four corners, capped with astralite.
        for (int y = 0; y <= 1; y++)
            for (int x = -RADIUS; x <= RADIUS; x += 2 * RADIUS)
                for (int z = -RADIUS; z <= RADIUS; z += 2 * RADIUS)
                    out.add(new Slot(new BlockPos(x, y, z),
                            is(BlockRegistry.WILLOW_LOG), "Willow Log"));
        // Stepping by 2 * RADIUS visits only -RADIUS and +RADIUS, so these loops hit just the four
        // corners. Capstones sit at y = 2, on the logs at y = 0 and 1.
        for (int x = -RADIUS; x <= RADIUS; x += 2 * RADIUS)
            for (int z = -RADIUS; z <= RADIUS; z += 2 * RADIUS)
                out.add(new Slot(new BlockPos(x, 2, z),
                        is(BlockRegistry.ASTRALITE_BLOCK), "Astralite Block"));
        // Open space: the two cells directly above the core.
        out.add(new Slot(new BlockPos(0, 1, 0), OPEN, "open sky above the pot"));
        out.add(new Slot(new BlockPos(0, 2, 0), OPEN, "open sky above the pot"));
        // Immutable, so slots() can return the shared list directly.
        return List.copyOf(out);
    }

    public static List<Slot> slots() {
        return SLOTS;
    }

    public static boolean matches(LevelReader level, BlockPos core) {
        return firstFailure(level, core) == null;
    }

    /** The first footprint slot that fails (unloaded or mismatched), or null. */
    public static Slot firstFailure(LevelReader level, BlockPos core) {
        // Slots are checked in build order: ground, logs, caps, then open cells. That order
        // decides which failure is reported.
        for (Slot slot : SLOTS) {
            BlockPos at = core.offset(slot.offset());
            // An unloaded position counts as a failure; its state is never read.
            if (!level.hasChunkAt(at)) return slot;
            if (!slot.test().test(level.getBlockState(at))) return slot;
        }
        return null;
    }

    /**
     * Sync a cauldron block's FORMED flag with the world, updating the block
     * only on an actual change. Going unformed also clears LIT.
     */
    public static void revalidate(Level level, BlockPos core, BlockState state) {
        // FORMED and LIT are only written on the server.
        if (level.isClientSide) return;
        // Does nothing if the block at the core no longer carries FORMED.
        if (!state.hasProperty(AlchemicalCauldronBlock.FORMED)) return;
        boolean now = matches(level, core);
        // No setBlock unless the flag actually flips, so repeated revalidation costs no block
        // updates.
        if (state.getValue(AlchemicalCauldronBlock.FORMED) == now) return;
        level.setBlock(core, state.setValue(AlchemicalCauldronBlock.FORMED, now), Block.UPDATE_ALL);
        // LIT is taken from the old state. The write below re-reads the block, because the first
        // update may already have changed it.
        if (!now && state.getValue(AlchemicalCauldronBlock.LIT)) {
            // Re-read: the state may have changed after the first update.
            level.setBlock(core,
                    level.getBlockState(core).setValue(AlchemicalCauldronBlock.LIT, false), Block.UPDATE_ALL);
        }
    }

    /** Absolute positions of the four astralite capstones. */
    public static BlockPos[] pillarCaps(BlockPos core) {
        // Same positions as the capstone slots, in order (-,-), (+,-), (-,+), (+,+).
        return new BlockPos[]{
                core.offset(-RADIUS, 2, -RADIUS), core.offset(RADIUS, 2, -RADIUS),
                core.offset(-RADIUS, 2, RADIUS), core.offset(RADIUS, 2, RADIUS)};
    }
}
