// Stand-in for the host's net.minecraft.world.entity.ai.goal.LookAtPlayerGoal: a plain replacement written from the mod's calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Turns a mob's head toward the nearest entity of a class within a distance. */
public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    protected final Class<? extends LivingEntity> lookAtType;
    protected final float lookDistance;
    @Nullable
    protected Entity lookAt;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    /**
     * Vanilla starts this goal only on a random roll and not while the mob has a target, but this
     * stub tries on every call.
     */
    @Override
    public boolean canUse() {
        List<? extends LivingEntity> near = mob.level().getEntitiesOfClass(lookAtType,
                mob.getBoundingBox().inflate(lookDistance), e -> e != mob && e.isAlive());
        lookAt = null;
        double best = (double) lookDistance * lookDistance;
        for (LivingEntity e : near) {
            double d = mob.distanceToSqr(e);
            if (d <= best) {
                best = d;
                lookAt = e;
            }
        }
        return lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Vanilla also stops after a random look time, but here the look lasts while the entity is
        // alive and in range.
        return lookAt != null && lookAt.isAlive()
                && mob.distanceToSqr(lookAt) <= (double) lookDistance * lookDistance;
    }

    @Override
    public void stop() {
        lookAt = null;
    }

    @Override
    public void tick() {
        if (lookAt == null) return;
        double dx = lookAt.getX() - mob.getX();
        double dz = lookAt.getZ() - mob.getZ();
        mob.setYHeadRot((float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f);
    }
}
