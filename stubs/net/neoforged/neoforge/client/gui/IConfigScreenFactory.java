// Stand-in for the host's net.neoforged.neoforge.client.gui.IConfigScreenFactory: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

/** Extension point: builds a mod's config screen for the mod list. */
@FunctionalInterface
public interface IConfigScreenFactory {
    Screen createScreen(ModContainer container, Screen modListScreen);
}
