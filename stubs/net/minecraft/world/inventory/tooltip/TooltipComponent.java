// Stand-in for the host's net.minecraft.world.inventory.tooltip.TooltipComponent: a plain replacement written from the mod's calls.
package net.minecraft.world.inventory.tooltip;

/** Extra tooltip content beyond text lines (e.g. a bundle's contents). */
public interface TooltipComponent {
}
