/*
 * Static client-side table of item counts per container id. set replaces a container's whole map,
 * get returns 0 when the container or the item is missing, and clear removes the container's
 * entry.
 */
package com.evtevan.wispwillow.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class TerminalClientCounts {
    private TerminalClientCounts(){}
    private static final Map<Integer, Map<ResourceLocation, Long>> COUNTS = new HashMap<>();
    /**
     * The caller's map is stored as given, not copied.
     */
    public static void set(int containerId, Map<ResourceLocation, Long> counts) { COUNTS.put(containerId, counts); }
    public static long get(int containerId, ResourceLocation itemId) {
        Map<ResourceLocation, Long> m = COUNTS.get(containerId);
        if (m == null) return 0L;
        return m.getOrDefault(itemId, 0L);
    }
    public static void clear(int containerId) { COUNTS.remove(containerId); }
}
