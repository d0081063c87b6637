// Stand-in for the host's net.minecraft.world.inventory.ContainerData: a plain replacement written from the mod's calls.
package net.minecraft.world.inventory;

/** A fixed number of int values a menu syncs to its screen. */
public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
