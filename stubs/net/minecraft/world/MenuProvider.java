// Stand-in for the host's net.minecraft.world.MenuProvider: a plain replacement written from the mod's calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** Something that opens a menu: its title plus the menu factory. */
public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
