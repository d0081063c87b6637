// Stand-in for the host's net.neoforged.neoforge.network.registration.PayloadRegistrar: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.network.registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Registers payload types with their codec and handlers. Registrations are kept in one table
 * (by payload id) that PacketDistributor reads to hand a sent payload to its handler.
 */
public class PayloadRegistrar {
    /** One registered payload type: codec, and the handler on each side (null when not accepted there). */
    public record Registration<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            @Nullable IPayloadHandler<T> serverHandler,
            @Nullable IPayloadHandler<T> clientHandler,
            String version) {
    }

    private static final Map<ResourceLocation, Registration<?>> REGISTRATIONS = new LinkedHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public PayloadRegistrar versioned(String version) {
        return new PayloadRegistrar(version);
    }

    public PayloadRegistrar optional() {
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        add(new Registration<>(type, codec, handler, null, version));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        add(new Registration<>(type, codec, null, handler, version));
        return this;
    }

    private static void add(Registration<?> registration) {
        synchronized (REGISTRATIONS) {
            ResourceLocation id = registration.type().id();
            if (REGISTRATIONS.containsKey(id)) {
                throw new IllegalStateException("Payload " + id + " is already registered");
            }
            REGISTRATIONS.put(id, registration);
        }
    }

    /** Stand-in accessor: the registration of a payload id, or null. */
    @Nullable
    public static Registration<?> getRegistration(ResourceLocation id) {
        synchronized (REGISTRATIONS) {
            return REGISTRATIONS.get(id);
        }
    }

    /** Stand-in accessor: every registered payload, by id, in registration order. */
    public static Map<ResourceLocation, Registration<?>> getRegistrations() {
        synchronized (REGISTRATIONS) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(REGISTRATIONS));
        }
    }
}
