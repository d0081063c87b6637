// Stand-in for the host's net.minecraft.world.item.component.ItemAttributeModifiers: a plain replacement written from the mod's calls.
package net.minecraft.world.item.component;

/** The attack damage and attack speed modifiers a weapon or tool adds when held. */
public record ItemAttributeModifiers(double attackDamage, double attackSpeed) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(0.0, 0.0);
}
