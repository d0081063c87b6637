// Stand-in for the host's net.minecraft.world.entity.boss.wither.WitherBoss: a plain replacement written from the mod's calls.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/** The vanilla wither: a plain monster (no AI of its own), here so the shrouded conclave rite has something to summon. */
public class WitherBoss extends Monster {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
    }
}
