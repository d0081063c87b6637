package com.evtevan.wispwillow.fluxia;

/**
 * Declaration order is not the distribution priority, which distributeFromSource sets itself.
 */
public enum FluxiaNodeType {
    POOL,     // gives flux
    BATTERY,  // stores/holds flux
    MACHINE,  // consumes flux
    RELAY     // passes flux through
}
