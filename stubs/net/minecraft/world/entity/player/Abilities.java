// Stand-in for the host's net.minecraft.world.entity.player.Abilities: a plain replacement written from the mod's calls.
package net.minecraft.world.entity.player;

/** What a player may do; instabuild is creative mode's "items are not used up". */
public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    public boolean mayBuild = true;
    private float flyingSpeed = 0.05f;
    private float walkingSpeed = 0.1f;
}
