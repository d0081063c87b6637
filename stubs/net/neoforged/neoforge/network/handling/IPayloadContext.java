// Stand-in for the host's net.neoforged.neoforge.network.handling.IPayloadContext: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

/** What a payload handler knows of the receiving side. */
public interface IPayloadContext {
    /** The receiving side's player: the server player for server-bound payloads, the client player otherwise. */
    Player player();

    /** Runs the work on the receiving side's main thread (in the stand-in: at once). */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
