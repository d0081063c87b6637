// Stand-in for the host's net.minecraft.world.entity.animal.allay.Allay: a plain replacement written from the mod's calls.
package net.minecraft.world.entity.animal.allay;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** The vanilla allay: a plain mob (no AI of its own), here so a soul pact has something to capture. */
public class Allay extends PathfinderMob {
    public Allay(EntityType<? extends Allay> type, Level level) {
        super(type, level);
    }
}
