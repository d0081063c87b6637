/*
 * Registers, under the wispwillow namespace, one NeoForge data attachment named player_fluxia that
 * holds a SimpleFluxiaStorage. It is saved with its holder through CODEC, sent to clients through
 * STREAM_CODEC, and carried over when the player dies.
 */
package com.evtevan.wispwillow.registry;

import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class AttachmentRegistry {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "wispwillow");

    public static final DeferredHolder<AttachmentType<?>, AttachmentType<SimpleFluxiaStorage>> FLUXIA =
            ATTACHMENTS.register("player_fluxia",
                    () -> AttachmentType.builder(() -> new SimpleFluxiaStorage(100, 2, 2, 2))
                            .serialize(SimpleFluxiaStorage.CODEC)                    // persist with player
                            .sync(SimpleFluxiaStorage.STREAM_CODEC)                                     // auto-sync to clients
                            .copyOnDeath()
                            .build()
            );

    /**
     * The class only holds static fields, so it is never instantiated.
     */
    private AttachmentRegistry() {}
}
