/*
 * Sets up chunk-loading support by registering a NeoForge TicketController and defining a
 * TicketType keyed by BlockPos. init must be called with the mod event bus so that the controller
 * is created when RegisterTicketControllersEvent fires.
 */
package com.evtevan.wispwillow.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.TicketType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.common.world.chunk.TicketController;

public class WWChunkLoading {

    public static final ResourceLocation CHUNK_LOADER_ID =
            ResourceLocation.fromNamespaceAndPath("wispwillow", "chunk_loader");

    /**
     * This stays null until onRegisterTicketControllers runs, so callers must wait for
     * registration before using it.
     */
    public static TicketController CHUNK_LOADER_CONTROLLER;

    // Tickets expire after 20 ticks (1 second) if not refreshed.
    public static final int TICKET_TIMEOUT_TICKS = 20;

    // Ticket type keyed by block position; tickets of this type expire after TICKET_TIMEOUT_TICKS.
    public static final TicketType<BlockPos> MY_TICKET =
            TicketType.create("wispwillow:chunk_loader", Vec3i::compareTo, TICKET_TIMEOUT_TICKS);

    public static void init(IEventBus modBus) {
        // addListener registers the method by reference, so the @SubscribeEvent annotation is not
        // needed for it to be called.
        modBus.addListener(WWChunkLoading::onRegisterTicketControllers);
    }

    @SubscribeEvent
    private static void onRegisterTicketControllers(RegisterTicketControllersEvent event) {
        CHUNK_LOADER_CONTROLLER = new TicketController(CHUNK_LOADER_ID);
        event.register(CHUNK_LOADER_CONTROLLER);
    }
}
