// Stand-in for the host's net.minecraft.Util: a plain replacement written from the mod's calls.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.function.Consumer;
import java.util.function.Supplier;

/** Small general helpers. */
public final class Util {

    private Util() {
    }

    /** Applies the initializer to the object and answers it. */
    public static <T> T make(T object, Consumer<? super T> initializer) {
        initializer.accept(object);
        return object;
    }

    public static <T> T make(Supplier<T> factory) {
        return factory.get();
    }

    public static ExecutorService backgroundExecutor() {
        return ForkJoinPool.commonPool();
    }
}
