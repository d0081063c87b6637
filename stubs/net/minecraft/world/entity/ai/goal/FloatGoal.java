// Stand-in for the host's net.minecraft.world.entity.ai.goal.FloatGoal: a plain replacement written from the mod's calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

/** Keeps a mob afloat in liquid. The stand-in has no fluids physics, so it never applies. */
public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
    }

    public Mob mob() {
        return mob;
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
