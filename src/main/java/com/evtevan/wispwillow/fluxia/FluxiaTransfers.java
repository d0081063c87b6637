package com.evtevan.wispwillow.fluxia;

/**
 * Static helpers that move flux between two storages under both sides' per-tick caps.
 */
public final class FluxiaTransfers {
    private FluxiaTransfers() {}

    /** Moves up to 'wanted' flux from src to node; respects the node storage's canAcceptPerTick(). */
    public static int move(IFluxiaStorage src, IFluxiaNode node, int wanted, boolean simulate) {
        if (wanted <= 0) return 0;

        // cap by source caps
        int take = Math.min(wanted, Math.min(src.canOutputPerTick(), src.amount()));
        // The node must expose storage, because dst is used without a null check.
        IFluxiaStorage dst = node.getFluxStorage();
        int give = Math.min(take, dst.canAcceptPerTick());
        if (give <= 0) return 0;

        // Simulation changes neither side and reports what dst would accept.
        if (simulate) return Math.min(give, dst.insert(give, true));

        int extracted = src.extract(give, false);
        if (extracted <= 0) return 0;

        // Extract happens before insert, so any part dst refuses is offered back to src. The
        // return value is only what reached dst.
        int accepted = dst.insert(extracted, false);
        // If the destination couldn't accept some of it, roll back the remainder to the source.
        // This prevents flux disappearing between containers.
        if (accepted < extracted) {
            int leftover = extracted - accepted;
            // try to reinsert the leftover into the source
            src.insert(leftover, false);
        }
        return accepted;
    }

    /**
     * Same rules as the node overload, taking the destination storage directly.
     */
    public static int move(IFluxiaStorage src, IFluxiaStorage dst, int wanted, boolean simulate) {
        if (wanted <= 0) return 0;
        int take = Math.min(wanted, Math.min(src.canOutputPerTick(), src.amount()));
        int give = Math.min(take, dst.canAcceptPerTick());
        if (give <= 0) return 0;

        if (simulate) return Math.min(give, dst.insert(give, true));

        int extracted = src.extract(give, false);
        if (extracted <= 0) return 0;

        int accepted = dst.insert(extracted, false);
        if (accepted < extracted) {
            int leftover = extracted - accepted;
            src.insert(leftover, false);
        }
        return accepted;
    }
}
