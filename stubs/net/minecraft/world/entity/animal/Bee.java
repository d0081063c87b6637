// Stand-in for the host's net.minecraft.world.entity.animal.Bee: a plain replacement written from the mod's calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** The vanilla bee: a plain mob (no AI of its own), here so the verdant wilds rite has something to summon. */
public class Bee extends PathfinderMob {
    public Bee(EntityType<? extends Bee> type, Level level) {
        super(type, level);
    }
}
