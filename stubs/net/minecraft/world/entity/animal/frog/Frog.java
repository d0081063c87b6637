// Stand-in for the host's net.minecraft.world.entity.animal.frog.Frog: a plain replacement written from the mod's calls.
package net.minecraft.world.entity.animal.frog;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** The vanilla frog: a plain mob (no AI of its own), here so a soul pact has something to capture. */
public class Frog extends PathfinderMob {
    public Frog(EntityType<? extends Frog> type, Level level) {
        super(type, level);
    }
}
