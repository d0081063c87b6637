// Stand-in for the host's net.minecraft.world.entity.ai.goal.RandomLookAroundGoal: a plain replacement written from the mod's calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

/** Now and then turns a mob's head to a random direction for a short while. */
public class RandomLookAroundGoal extends Goal {
    private final Mob mob;
    private float targetYaw;
    private int lookTime;

    public RandomLookAroundGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        return mob.getRandom().nextFloat() < 0.02f;
    }

    @Override
    public boolean canContinueToUse() {
        return lookTime >= 0;
    }

    @Override
    public void start() {
        targetYaw = mob.getRandom().nextFloat() * 360.0f - 180.0f;
        lookTime = 20 + mob.getRandom().nextInt(20);
    }

    @Override
    public void tick() {
        lookTime--;
        mob.setYHeadRot(targetYaw);
    }
}
