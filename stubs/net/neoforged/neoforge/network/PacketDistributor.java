// Stand-in for the host's net.neoforged.neoforge.network.PacketDistributor: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Sends payloads. There is no network: each payload is written with its registered codec, read
 * back, and handed at once to the handler registered for the receiving side, in this process.
 * Which client player goes with which server player is set with the stand-in hook connect().
 */
public final class PacketDistributor {
    private static final Map<ServerPlayer, Player> CLIENT_OF = new IdentityHashMap<>();
    @Nullable
    private static ServerPlayer serverPlayer;

    private PacketDistributor() {
    }

    /**
     * Stand-in hook: pairs a server player with the client player that receives its payloads
     * (client may be null) and makes it the sender of server-bound payloads.
     */
    public static synchronized void connect(ServerPlayer server, @Nullable Player client) {
        CLIENT_OF.put(server, client);
        serverPlayer = server;
    }

    /** Stand-in hook: forgets every pairing. */
    public static synchronized void disconnectAll() {
        CLIENT_OF.clear();
        serverPlayer = null;
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer sender;
        synchronized (PacketDistributor.class) {
            sender = serverPlayer;
        }
        if (sender == null) {
            throw new IllegalStateException("No server player connected (PacketDistributor.connect)");
        }
        deliver(payload, true, sender);
        for (CustomPacketPayload p : payloads) {
            deliver(p, true, sender);
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player client;
        synchronized (PacketDistributor.class) {
            client = CLIENT_OF.get(player);
        }
        deliver(payload, false, client);
        for (CustomPacketPayload p : payloads) {
            deliver(p, false, client);
        }
    }

    /** Sends to every player of the level within radius of the point, except the excluded one. */
    public static void sendToPlayersNear(ServerLevel level, @Nullable ServerPlayer excluded, double x, double y, double z,
            double radius, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : new ArrayList<>(level.players())) {
            if (player != excluded && player.distanceToSqr(x, y, z) < radius * radius) {
                sendToPlayer(player, payload, payloads);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, boolean toServer, @Nullable Player receiver) {
        PayloadRegistrar.Registration<T> registration =
                (PayloadRegistrar.Registration<T>) PayloadRegistrar.getRegistration(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload " + payload.type().id());
        }
        IPayloadHandler<T> handler = toServer ? registration.serverHandler() : registration.clientHandler();
        if (handler == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent to the "
                    + (toServer ? "server" : "client"));
        }
        T received = roundTrip(registration.codec(), payload);
        handler.handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }

    /** Writes the payload with its codec and reads it back, as the network would. */
    private static <T extends CustomPacketPayload> T roundTrip(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, T payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));
        codec.encode(buf, payload);
        T decoded = codec.decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " unread bytes");
        }
        return decoded;
    }
}
