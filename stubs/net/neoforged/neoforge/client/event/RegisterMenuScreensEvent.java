// Stand-in for the host's net.neoforged.neoforge.client.event.RegisterMenuScreensEvent: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Mod-bus event: pairs menu types with screen constructors (read back through MenuScreens). */
public class RegisterMenuScreensEvent extends Event implements IModBusEvent {
    public RegisterMenuScreensEvent() {
    }

    public <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            MenuType<? extends M> menuType, MenuScreens.ScreenConstructor<M, U> screenConstructor) {
        MenuScreens.register(menuType, screenConstructor);
    }

    /** Stand-in accessor: every screen constructor registered so far, by menu type. */
    public Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> getScreens() {
        return MenuScreens.screens();
    }
}
