// Stand-in for the host's net.minecraft.client.Options: a plain replacement written from the mod's calls.
package net.minecraft.client;

/** Client options (defaults; tests may change the public fields). */
public class Options {
    public boolean advancedItemTooltips;
    public boolean hideGui;
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69, "key.categories.inventory");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 340, "key.categories.movement");
    public final KeyMapping keyUse = new KeyMapping("key.use", 1, "key.categories.gameplay");
}
