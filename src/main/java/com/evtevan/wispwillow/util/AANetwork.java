/*
 * Registers the mod's network payloads and block capabilities as two independent event handlers
 * that the game calls during startup. register binds each payload type to its codec and handler
 * under one versioned registrar: two go from client to server and two from server to client.
 * registerCapabilities attaches capability providers to two block entity types. The controller
 * ignores the queried side and always returns its network view. The cauldron picks its item and
 * fluid handlers from the side being asked.
 */
package com.evtevan.wispwillow.util;

import com.evtevan.wispwillow.blocks.alchemy.AlchemicalCauldronBlockEntity;
import com.evtevan.wispwillow.blocks.terminal.entities.ControllerBlockEntity;
import com.evtevan.wispwillow.fluxia.net.FluxArcS2C;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "wispwillow")
public class AANetwork {

    /**
     * Passed to versioned(...), so every payload below shares this one protocol version string;
     * both ends must be registered with the same value.
     */
    private static final String VERSION = "1";

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The registrar namespace matches the modid in the subscriber annotation, so payload ids
        // are created under the mod's own namespace.
        PayloadRegistrar reg = event.registrar("wispwillow").versioned(VERSION);

        // Client -> server
        reg.playToServer(
                SetTerminalSearchC2S.TYPE,
                SetTerminalSearchC2S.STREAM_CODEC,
                (payload, context) -> SetTerminalSearchC2S.handle(payload, context)
        );
        // This payload's codec field is named CODEC, not STREAM_CODEC like the others, and must be
        // referenced by that name.
        reg.playToServer(
                TerminalGhostClickC2S.TYPE,
                TerminalGhostClickC2S.CODEC,
                (payload, context) -> TerminalGhostClickC2S.handle(payload, context)
        );

        // Server -> client
        reg.playToClient(
                TerminalCountsS2C.TYPE,
                TerminalCountsS2C.STREAM_CODEC,
                (payload, context) -> TerminalCountsS2C.handle(payload, context)
        );

        // Registered through the same registrar, so this payload from another package is bound to
        // the same version as the terminal payloads.
        reg.playToClient(
                FluxArcS2C.TYPE,
                FluxArcS2C.STREAM_CODEC,
                (payload, context) -> FluxArcS2C.handle(payload, context)
        );
    }

    /**
     * Each provider runs only for the block entity type it is registered with, which is what makes
     * the unchecked casts inside the lambdas hold.
     */
    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Controller exposes a read-only view of the network
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                BlockEntityRegistry.CONTROLLER_BE.get(),
                (be, side) -> ((ControllerBlockEntity) be).getReadOnlyNetworkView()
        );

        // Cauldron item capability by side
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                BlockEntityRegistry.ALCHEMICAL_CAULDRON.get(),
                (be, side) -> ((AlchemicalCauldronBlockEntity) be).itemHandlerFor(side)
        );

        // Cauldron fluid capability by side
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                BlockEntityRegistry.ALCHEMICAL_CAULDRON.get(),
                (be, side) -> ((AlchemicalCauldronBlockEntity) be).fluidHandlerFor(side)
        );
    }
}
