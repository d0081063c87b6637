package com.evtevan.wispwillow.altar;

import com.evtevan.wispwillow.blocks.RuneBlock;
import com.evtevan.wispwillow.blocks.RuneType;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Altar foundations, and the numbers the rune rings change.
 *
 * <p>The foundation is a set of concentric square rings of rune blocks around the altar, sitting at
 * {@code altar.y - 1}. If every position of the first N-1 rings is filled with runes, that is a
 * tier-N foundation; each completed ring needs more runes than the last (8, 16, 24, 32).
 *
 * <p>The structure is read from the world --the ring positions are hardcoded--, so there is no
 * multiblock to form: place runes or rip one up and the tier follows on the next scan.
 *
 * <p>Pure functions over a {@link BlockGetter}: only the blocks matter and no block entities are
 * ever touched.
 */
public final class AltarTier {
  
    private AltarTier() {}

    /** Ring k is the square of radius {@code RING_RADII[k-1]} -> tier = 1 + number of complete rings. */
    public static final int MAX_TIER = 5;
    /**
     * The ring of radius r holds (2r+1)^2 - (2r-1)^2 = 8r positions. Four radii cap the tier at 1
     * + 4 = MAX_TIER.
     */
    private static final int[] RING_RADII = {1, 2, 3, 4};

    /** Cap on the summed rune efficiency bonus. */
    private static final float MAX_EFFICIENCY = 0.5f;

    /** Cap on the summed rune yield bonus. */
    private static final float MAX_YIELD_CHANCE = 0.5f;

    private static final int BASE_CAPACITY = 20000;

    /**
     * A scanned foundation: tier plus the aggregated rune bonuses of every rune counting toward it.
     *
     * <p>{@code misplaced} counts the rune blocks placed level with the altar (within the largest
     * ring's area) instead of on the layer below it.
     */
    public record Foundation(int tier, int runes,
                             int bonusCapacity, float efficiency, float yieldChance,
                             Map<RuneType, Integer> counts, int misplaced) {

        /** The default foundation of an altar with nothing around it. */
        public static final Foundation BARE = new Foundation(1, 0, 0, 0f, 0f, Map.of(), 0);

        public boolean hasMisplacedRunes() { return misplaced > 0; }

        public int totalCapacity() { return BASE_CAPACITY + bonusCapacity; }

        /** {@code baseCost} reduced by the efficiency fraction, rounded and never below 0. */
        public int applyEfficiency(int baseCost) {
            // Math.round rounds half up. For example, 10 at 0.25 efficiency gives 7.5, which
            // becomes 8.
            return Math.max(0, Math.round(baseCost * (1f - efficiency)));
        }
    }

    /**
     * Scan the foundation under the altar at {@code altarPos}. Rings are checked innermost first at
     * {@code altarPos.y - 1}; the scan stops at the first ring with a non-rune position.
     */
    public static Foundation scan(BlockGetter level, BlockPos altarPos) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        int y = altarPos.getY() - 1;
        Map<RuneType, Integer> counts = new EnumMap<>(RuneType.class);
        int tier = 1;
        int total = 0;

        ringLoop:
        for (int radius : RING_RADII) {
            Map<RuneType, Integer> ring = new EnumMap<>(RuneType.class);
            int found = 0, expected = 0;

            scan:
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // only this shell of the square, not the interiors in between
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius)
                        continue;

                    expected++;
                    m.set(altarPos.getX() + dx, y, altarPos.getZ() + dz);
                    BlockState state = level.getBlockState(m);
                    // At the first non-rune position the ring is left incomplete, so found stays
                    // below expected.
                    if (!(state.getBlock() instanceof RuneBlock rune))
                        break scan;

                    ring.merge(rune.runeType(), 1, Integer::sum);
                    found++;
                }
            }

            // An incomplete ring adds nothing, and rings outside it are never read, even if they
            // are full.
            if (found != expected)
                break ringLoop;

            tier++;
            total += found;
            // Rune counts are merged only after the whole ring is confirmed complete.
            ring.forEach((k, v) -> counts.merge(k, v, Integer::sum));
        }

        // Without one complete ring there are no bonuses, but misplaced runes are still reported.
        if (tier == 1)
            return new Foundation(1, 0, 0, 0f, 0f, Map.of(), countMisplaced(level, altarPos));

        // Sum each rune type's bonuses over every counted rune; efficiency and yield are capped below.
        int capacity = 0;
        float efficiency = 0f, yield = 0f;
        for (var e : counts.entrySet()) {
          // Bonuses add linearly per rune. Only capacity is left uncapped.
          capacity += e.getKey().capacityBonus() * e.getValue();
          efficiency += e.getKey().efficiencyBonus() * e.getValue();
          yield += e.getKey().yieldBonus() * e.getValue();
        }

        return new Foundation(
            Math.min(tier, MAX_TIER), total,
            capacity,
            Mth.clamp(efficiency, 0f, MAX_EFFICIENCY),
            Mth.clamp(yield, 0f, MAX_YIELD_CHANCE),
            Map.copyOf(counts),
            countMisplaced(level, altarPos));
    }

    /** Rune blocks level with the altar, within the largest ring's area, instead of one layer below. */
    private static int countMisplaced(BlockGetter level, BlockPos altarPos) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // This is the 9x9 square of the outermost ring (radius 4) at the altar's own height, which
        // is 80 positions once the altar is excluded.
        int count = 0, r = RING_RADII[RING_RADII.length - 1], y = altarPos.getY();
        for (int dx = -r; dx <= r; dx++)
            for (int dz = -r; dz <= r; dz++) {
                if (dx == 0 && dz == 0) continue; // the altar itself
                m.set(altarPos.getX() + dx, y, altarPos.getZ() + dz);
                if (level.getBlockState(m).getBlock() instanceof RuneBlock)
                    count++;
            }
        return count;
    }

    /** Rune blocks needed to complete ring {@code ring} (1-based; tier 2 needs ring 1): 8, 16, 24, 32; 0 out of range. */
    public static int runesForRing(int ring) {
        if (ring < 1 || ring > RING_RADII.length)
            return 0;

        int r = RING_RADII[ring - 1];
        // Example: ring 2 has radius 2, giving 25 - 9 = 16.
        return (2 * r + 1) * (2 * r + 1) - (2 * r - 1) * (2 * r - 1);
    }

    /** Cumulative runes of all rings below {@code tier}: 8 for tier 2, 80 for a full tier 5. */
    public static int runesForTier(int tier) {
        int total = 0;
        // Tiers 1 and below give 0. Tier 5 gives 8+16+24+32 = 80, and higher tiers also give 80
        // because runesForRing returns 0 past ring 4.
        for (int ring = 1; ring <= tier - 1; ring++)
            total += runesForRing(ring);
        return total;
    }
}
