// Stand-in for the host's net.minecraft.client.multiplayer.MultiPlayerGameMode: a plain replacement written from the mod's calls.
package net.minecraft.client.multiplayer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

/**
 * Sends the local player's menu actions to the server side, in the same process. The server side
 * is the player set with setServerPlayer (the stand-in hook); without one, the local player's own
 * menu handles the action.
 */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    @Nullable
    private Player serverPlayer;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Stand-in hook: the server-side player whose open menu receives the local player's actions. */
    public void setServerPlayer(@Nullable Player serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /** A slot click: applied to the client menu, then to the server player's menu (if any). */
    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null || menu.containerId != containerId) return;
        menu.clicked(slotId, mouseButton, clickType, player);
        Player server = serverPlayer;
        if (server != null && server != player && server.containerMenu != null && server.containerMenu.containerId == containerId) {
            server.containerMenu.clicked(slotId, mouseButton, clickType, server);
            server.containerMenu.broadcastChanges();
        }
    }

    /** A menu button: handled by the server side's menu (clickMenuButton), as the game does. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        Player receiver = serverPlayer != null ? serverPlayer : minecraft.player;
        if (receiver == null) return;
        AbstractContainerMenu menu = receiver.containerMenu;
        if (menu != null && menu.containerId == containerId && menu.clickMenuButton(receiver, buttonId)) {
            menu.broadcastChanges();
        }
    }
}
