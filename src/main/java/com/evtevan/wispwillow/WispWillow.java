/*
 * Mod entry point. The loader builds it with the mod event bus and container, and the constructor
 * hands that bus to each register and to WWChunkLoading. It then subscribes two handler classes on
 * the game-wide NeoForge bus and registers Config.SPEC as a server config.
 */
package com.evtevan.wispwillow;

import com.evtevan.wispwillow.items.SoulPactEvents;
import com.evtevan.wispwillow.registry.ArmorMaterialRegistry;
import com.evtevan.wispwillow.registry.AttachmentRegistry;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ComponentRegistry;
import com.evtevan.wispwillow.registry.EnchantmentRegistry;
import com.evtevan.wispwillow.registry.EntityRegistry;
import com.evtevan.wispwillow.registry.FluidRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;
import com.evtevan.wispwillow.registry.MainRegistry;
import com.evtevan.wispwillow.registry.ParticleRegistry;
import com.evtevan.wispwillow.registry.RecipeRegistry;
import com.evtevan.wispwillow.registry.SoundRegistry;
import com.evtevan.wispwillow.registry.StructureRegistry;
import com.evtevan.wispwillow.util.WWChunkLoading;
import com.evtevan.wispwillow.world.WillowInfusionHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The mod's start: attaches every register and the listeners that nothing else attaches, and
 * registers the config.
 */
@Mod("wispwillow")
public class WispWillow {
    /**
     * Shared logger under the mod id, reachable from any class as WispWillow.LOGGER.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("wispwillow");

    public WispWillow(IEventBus modBus, ModContainer container) {
        // Blocks are attached before items: ItemRegistry.register queues a block item per block.
        BlockRegistry.register(modBus);
        ItemRegistry.register(modBus);
        BlockEntityRegistry.register(modBus);
        EntityRegistry.register(modBus);
        FluidRegistry.register(modBus);
        MainRegistry.register(modBus);
        ParticleRegistry.register(modBus);
        RecipeRegistry.register(modBus);
        ArmorMaterialRegistry.register(modBus);
        EnchantmentRegistry.register(modBus);
        // These two are deferred registers held in fields, attached directly rather than through a
        // register method.
        AttachmentRegistry.ATTACHMENTS.register(modBus);
        StructureRegistry.DEFERRED_REGISTRY_STRUCTURE.register(modBus);
        ComponentRegistry.register(modBus);
        SoundRegistry.register(modBus);
        // WWChunkLoading holds the CHUNK_LOADER_CONTROLLER that ChunkLoaderBlockEntity forces
        // chunks through.
        WWChunkLoading.init(modBus);

        // Passing a class rather than an instance subscribes only its static event handlers, and
        // on the game bus rather than the mod bus.
        NeoForge.EVENT_BUS.register(WillowInfusionHandler.class);
        NeoForge.EVENT_BUS.register(SoulPactEvents.class);

        // Registered as the SERVER type, so the values are kept per world and come from the
        // server.
        container.registerConfig(ModConfig.Type.SERVER, Config.SPEC);
    }
}
