package com.evtevan.wispwillow.util;

import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Minimal, grep-friendly debug logger.
 * Enable by flipping DebugLog.ENABLED = true.
 */
public final class DebugLog {
    /**
     * Static helpers only; never instantiated.
     */
    private DebugLog() {}

    private static final Logger LOG = LoggerFactory.getLogger("WispWillow/Debug");

    /** Global/dev toggle. Cheap and thread-safe. */
    public static volatile boolean ENABLED = false;

    // ---- world/tick throttling helpers ----
    private static final WeakHashMap<Level, Long> lastDumpWorld = new WeakHashMap<>();
    /**
     * Keys are held weakly, so an entry goes away once its key object is collected. Lookups use
     * equals, so equal keys share one throttle.
     */
    private static final WeakHashMap<Object, Long> lastKey = new WeakHashMap<>();

    /** Basic message: prepends [AA] and uses SLF4J placeholders. */
    public static void d(String fmt, Object... args) {
        if (!ENABLED) return;
        // The prefix joins the format string, so "{}" placeholders still bind to args in order.
        LOG.info("[AA] " + fmt, args);
    }

    /** Logs at most once per N ticks for a given key, according to the supplied tick source. */
    public static void dEvery(Object key, long now, long intervalTicks, String fmt, Object... args) {
        if (!ENABLED) return;
        Long last = lastKey.get(key);
        // The first call for a key always logs. Example: interval 20 and last 100, so the next log
        // is at now 120 or later.
        if (last != null && now - last < intervalTicks) return;
        lastKey.put(key, now);
        LOG.info("[AA] " + fmt, args);
    }

    // ---- handy emitters ----

    public static void foundHandler(Level level, BlockPos pos, Direction toward, Object handler) {
        // Checked before any string or neighbour position is built, so disabled logging costs
        // almost nothing.
        if (!ENABLED) return;
        String kind = (handler == null) ? "NONE" : handler.getClass().getSimpleName();
        d("handler@{} {} -> {} : {}", pos, toward, pos.relative(toward), kind);
    }
    
    /**
     * Arguments are still formatted by the caller even when logging is off; d does the gating.
     */
    public static void move(String who, BlockPos pos, String phase, int tried, int moved, int leftover) {
        d("{} {} tried={}, moved={}, leftover={}",
                who, phaseAt(pos, phase), tried, moved, leftover);
    }
    
    public static void reason(String who, BlockPos pos, String msg) {
        d("{} {} {}", who, box(pos), msg);
    }
    
    // ---- formatting helpers (compact) ----
    private static String box(BlockPos p) { return "[" + p.getX() + "," + p.getY() + "," + p.getZ() + "]"; }
    private static String phaseAt(BlockPos p, String phase) { return box(p) + " " + phase; }
}
