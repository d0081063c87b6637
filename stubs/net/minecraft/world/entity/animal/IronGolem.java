// Stand-in for the host's net.minecraft.world.entity.animal.IronGolem: a plain replacement written from the mod's calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** The vanilla iron golem: a plain mob (no AI of its own), here so the grand convergence rite has something to summon. */
public class IronGolem extends PathfinderMob {
    public IronGolem(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
    }
}
