// Stand-in for the host's net.minecraft.world.item.alchemy.Potion: a plain replacement written from the mod's calls.
package net.minecraft.world.item.alchemy;

/** A potion kind, by name. */
public class Potion {
    private final String name;

    public Potion(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
