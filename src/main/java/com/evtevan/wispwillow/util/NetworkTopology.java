package com.evtevan.wispwillow.util;

import com.evtevan.wispwillow.blocks.terminal.entities.ControllerBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Static topology version shared by all controller lookups.
 */
public final class NetworkTopology {
    private NetworkTopology() {}

    /**
     * How long to trust a "no controller found" result before re-scanning (ticks).
     */
    private static final long MISS_RETRY_TICKS = 40;

    /**
     * Monotonic version, bumped whenever the network topology changes. Controller references
     * keep the controller they resolved until the version changes, instead of re-running a
     * full search every time they are queried.
     */
    private static volatile int version = 0;

    /** Called when network block state changes. Only invalidates resolved-controller caches. */
    public static void bump() { version++; }

    /** Current topology version. */
    public static int version() { return version; }

    /**
     * Per-block-entity cache of the controller currently serving this terminal.
     * Re-resolves via {@link NetUtil#findController} only when the topology {@link #version()}
     * changes, the cached controller is gone, or the retry delay has passed while unbound.
     */
    public static final class ControllerRef {
        @Nullable private BlockPos cached;
        /**
         * -1 never equals a version, so the first resolve always scans.
         */
        private int seenVersion = -1;
        /**
         * MIN_VALUE lets the first miss check pass immediately.
         */
        private long nextRetryTick = Long.MIN_VALUE;

        @Nullable
        public ControllerBlockEntity resolve(Level level, BlockPos origin, int maxRange) {
            // Resolution runs only on the server; the client always gets null.
            if (level == null || level.isClientSide) return null;
            // Read once so the same value is compared and stored.
            int v = version;
            if (seenVersion == v) {
                if (cached != null) {
                    if (level.getBlockEntity(cached) instanceof ControllerBlockEntity cbe) return cbe;
                    cached = null; // controller went away; force a re-scan below
                } else if (level.getGameTime() < nextRetryTick) {
                    return null;   // known unbound; don't re-scan until the retry window opens
                }
            }
            BlockPos found = NetUtil.findController(level, origin, maxRange);
            seenVersion = v;
            cached = found;
            if (found == null) {
                // Example: a miss at tick 1000 blocks rescans until tick 1040 unless the version
                // changes.
                nextRetryTick = level.getGameTime() + MISS_RETRY_TICKS;
                return null;
            }
            // A position found without a controller entity gives null here; the next call drops it
            // and scans again.
            return (level.getBlockEntity(found) instanceof ControllerBlockEntity cbe) ? cbe : null;
        }

        /** Forget the cached controller (e.g. after the binding is removed/changed). */
        public void invalidate() {
            seenVersion = -1;
            cached = null;
            nextRetryTick = Long.MIN_VALUE;
        }
    }
}
