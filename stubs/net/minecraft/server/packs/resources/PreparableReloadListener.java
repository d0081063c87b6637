// Stand-in for the host's net.minecraft.server.packs.resources.PreparableReloadListener: a plain replacement written from the mod's calls.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.ProfilerFiller;

/** A listener run when data is (re)loaded: prepares, waits at the barrier, then applies. */
public interface PreparableReloadListener {
    CompletableFuture<Void> reload(PreparationBarrier barrier, ResourceManager resourceManager,
                                   ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler,
                                   Executor backgroundExecutor, Executor gameExecutor);

    default String getName() {
        return getClass().getSimpleName();
    }

    /** The point where every listener's preparation is done. */
    interface PreparationBarrier {
        <T> CompletableFuture<T> wait(T value);
    }
}
