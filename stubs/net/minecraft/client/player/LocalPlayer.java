// Stand-in for the host's net.minecraft.client.player.LocalPlayer: a plain replacement written from the mod's calls.
package net.minecraft.client.player;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/** The player this client controls, living in a ClientLevel. */
public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0F, profile);
    }

    /** Stand-in constructor: a player named "Player" with a random id. */
    public LocalPlayer(ClientLevel level) {
        this(level, new GameProfile(UUID.randomUUID(), "Player"));
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    /** Closes the open menu and its screen. */
    @Override
    public void closeContainer() {
        super.closeContainer();
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == this && minecraft.screen != null) minecraft.setScreen(null);
    }
}
