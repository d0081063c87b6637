package com.evtevan.wispwillow.fluxia;

/**
 * Minimal energy-like storage abstraction (custom, not tied to FE/Forge Energy).
 * Implement on block entities and/or attach to the player via Attachments.
 */
public interface IFluxiaStorage {

    /** Try to insert energy. Returns how much was actually inserted. */
    int insert(int amount, boolean simulate);

    /** Try to extract energy. Returns how much was actually extracted. */
    int extract(int amount, boolean simulate);

    /** Current stored energy. */
    int amount();

    /** Maximum capacity. */
    int capacity();

    /** Per-tick caps (optional - default unlimited). */
    default int canAcceptPerTick() { return Integer.MAX_VALUE; }
    /**
     * The MAX_VALUE defaults mean transfers are bounded only by amount and capacity.
     * FluxiaTransfers takes the minimum with these caps.
     */
    default int canOutputPerTick() { return Integer.MAX_VALUE; }
}
