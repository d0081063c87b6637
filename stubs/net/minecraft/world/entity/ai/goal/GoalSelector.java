// Stand-in for the host's net.minecraft.world.entity.ai.goal.GoalSelector: a plain replacement written from the mod's calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The goals a mob registered, by priority. Nothing ticks it on its own; {@link #tick()} runs each
 * goal that can be used (no flag arbitration).
 */
public class GoalSelector {
    private final List<WrappedGoal> availableGoals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
        availableGoals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
    }

    /** Starts usable goals, stops finished ones, and ticks the running ones. */
    public void tick() {
        for (WrappedGoal w : availableGoals) {
            if (w.isRunning()) {
                if (!w.getGoal().canContinueToUse()) w.stop();
            } else if (w.getGoal().canUse()) {
                w.start();
            }
            if (w.isRunning()) w.getGoal().tick();
        }
    }
}
