// Stand-in for the host's net.minecraft.world.item.HoeItem: a plain replacement written from the mod's calls.
package net.minecraft.world.item;

public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, Properties properties) {
        super(tier, properties);
    }
}
