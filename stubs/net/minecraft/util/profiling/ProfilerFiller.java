// Stand-in for the host's net.minecraft.util.profiling.ProfilerFiller: a plain replacement written from the mod's calls.
package net.minecraft.util.profiling;

/** Receives profiling sections; the stand-in records nothing. */
public interface ProfilerFiller {
    default void startTick() {
    }

    default void endTick() {
    }

    default void push(String name) {
    }

    default void pop() {
    }

    default void popPush(String name) {
        pop();
        push(name);
    }

    default void incrementCounter(String name) {
    }
}
