// Stand-in for the host's net.minecraft.client.DeltaTracker: a plain replacement written from the mod's calls.
package net.minecraft.client;

/** The frame's partial tick (0..1 between two game ticks). */
public interface DeltaTracker {
    DeltaTracker ZERO = constant(0.0F);
    DeltaTracker ONE = constant(1.0F);

    float getGameTimeDeltaTicks();

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    float getRealtimeDeltaTicks();

    /** Stand-in helper: a tracker that always answers the given partial tick. */
    static DeltaTracker constant(float partialTick) {
        return new DeltaTracker() {
            @Override
            public float getGameTimeDeltaTicks() {
                return partialTick;
            }

            @Override
            public float getGameTimeDeltaPartialTick(boolean runsNormally) {
                return partialTick;
            }

            @Override
            public float getRealtimeDeltaTicks() {
                return partialTick;
            }
        };
    }
}
