// Stand-in for the host's net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.client.event;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.Event;

/** Game-bus events when the local player joins or leaves a server. */
public abstract class ClientPlayerNetworkEvent extends Event {
    @Nullable
    private final MultiPlayerGameMode multiPlayerGameMode;
    @Nullable
    private final LocalPlayer player;
    @Nullable
    private final ClientPacketListener connection;

    protected ClientPlayerNetworkEvent(@Nullable MultiPlayerGameMode gameMode, @Nullable LocalPlayer player,
                                       @Nullable ClientPacketListener connection) {
        this.multiPlayerGameMode = gameMode;
        this.player = player;
        this.connection = connection;
    }

    @Nullable
    public LocalPlayer getPlayer() {
        return player;
    }

    @Nullable
    public ClientPacketListener getConnection() {
        return connection;
    }

    /** The player has logged in. */
    public static class LoggingIn extends ClientPlayerNetworkEvent {
        public LoggingIn(MultiPlayerGameMode gameMode, LocalPlayer player, ClientPacketListener connection) {
            super(gameMode, player, connection);
        }
    }

    /** The player is logging out (fields may be null). */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut(@Nullable MultiPlayerGameMode gameMode, @Nullable LocalPlayer player,
                          @Nullable ClientPacketListener connection) {
            super(gameMode, player, connection);
        }
    }
}
