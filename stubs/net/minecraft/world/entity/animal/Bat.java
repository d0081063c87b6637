// Stand-in for the host's net.minecraft.world.entity.animal.Bat: a plain replacement written from the mod's calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** The vanilla bat: a plain mob (no AI of its own), here so a soul pact has something to capture. */
public class Bat extends PathfinderMob {
    public Bat(EntityType<? extends Bat> type, Level level) {
        super(type, level);
    }
}
