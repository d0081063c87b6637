// Stand-in for the host's dev.emi.emi.api.EmiPlugin: a plain replacement written from the mod's calls.
package dev.emi.emi.api;

/** A mod's EMI integration; EMI calls register once its registry is ready. */
public interface EmiPlugin {
    void register(EmiRegistry registry);
}
