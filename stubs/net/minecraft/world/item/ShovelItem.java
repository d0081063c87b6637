// Stand-in for the host's net.minecraft.world.item.ShovelItem: a plain replacement written from the mod's calls.
package net.minecraft.world.item;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, Properties properties) {
        super(tier, properties);
    }
}
