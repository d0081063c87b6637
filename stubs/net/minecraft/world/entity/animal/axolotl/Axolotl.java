// Stand-in for the host's net.minecraft.world.entity.animal.axolotl.Axolotl: a plain replacement written from the mod's calls.
package net.minecraft.world.entity.animal.axolotl;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** The vanilla axolotl: a plain mob (no AI of its own), here so a soul pact has something to capture. */
public class Axolotl extends PathfinderMob {
    public Axolotl(EntityType<? extends Axolotl> type, Level level) {
        super(type, level);
    }
}
