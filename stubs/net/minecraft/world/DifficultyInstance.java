// Stand-in for the host's net.minecraft.world.DifficultyInstance: a plain replacement written from the mod's calls.
package net.minecraft.world;

/** How hard the game is at a place and time (the stand-in keeps a plain number). */
public class DifficultyInstance {
    private final float effectiveDifficulty;

    public DifficultyInstance(float effectiveDifficulty) {
        this.effectiveDifficulty = effectiveDifficulty;
    }
}
