// Stand-in for the host's net.minecraft.util.profiling.InactiveProfiler: a plain replacement written from the mod's calls.
package net.minecraft.util.profiling;

/** A profiler that records nothing. */
public final class InactiveProfiler implements ProfilerFiller {
    public static final InactiveProfiler INSTANCE = new InactiveProfiler();

    private InactiveProfiler() {
    }
}
