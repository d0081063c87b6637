// Stand-in for the host's net.minecraft.world.item.TieredItem: a plain replacement written from the mod's calls.
package net.minecraft.world.item;

/** An item made of a tool tier; the tier gives its durability and repair ingredient. */
public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        super(properties.components.containsKey(net.minecraft.core.component.DataComponents.MAX_DAMAGE)
                ? properties : properties.durability(tier.getUses()));
        this.tier = tier;
    }

    @Override
    public boolean isValidRepairItem(ItemStack stack, ItemStack repairCandidate) {
        return tier.getRepairIngredient().test(repairCandidate) || super.isValidRepairItem(stack, repairCandidate);
    }
}
