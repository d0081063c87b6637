/*
 * Client-only entry point that hooks the mod's rendering and GUI into the game. NeoForge builds
 * the class once with its mod container, then sends lifecycle and registration events to the
 * static handlers below. Client setup binds block entities and entities to their renderers and
 * gives the fluxia fluids and the cauldron block their render layers. The other handlers register
 * the raven model layer, the flux spark particle provider, a screen factory for each menu type,
 * and the still and flowing textures of the fluxia fluid type. The handlers share no state; each
 * reads registry holders through get(), so they rely on the registries being filled before these
 * events fire.
 */
package com.evtevan.wispwillow;

import com.evtevan.wispwillow.client.CraftingTerminalScreen;
import com.evtevan.wispwillow.client.DriveScreen;
import com.evtevan.wispwillow.client.ExporterScreen;
import com.evtevan.wispwillow.client.FluidDriveScreen;
import com.evtevan.wispwillow.client.FluidExporterScreen;
import com.evtevan.wispwillow.client.FluidImporterScreen;
import com.evtevan.wispwillow.client.FluidTerminalScreen;
import com.evtevan.wispwillow.client.ImporterScreen;
import com.evtevan.wispwillow.client.TerminalScreen;
import com.evtevan.wispwillow.client.menu.AlchemicalCauldronMenu;
import com.evtevan.wispwillow.client.menu.CraftingTerminalMenu;
import com.evtevan.wispwillow.client.menu.DriveMenu;
import com.evtevan.wispwillow.client.menu.ExporterMenu;
import com.evtevan.wispwillow.client.menu.FluidDriveMenu;
import com.evtevan.wispwillow.client.menu.FluidExporterMenu;
import com.evtevan.wispwillow.client.menu.FluidImporterMenu;
import com.evtevan.wispwillow.client.menu.FluidTerminalMenu;
import com.evtevan.wispwillow.client.menu.ImporterMenu;
import com.evtevan.wispwillow.client.menu.TerminalMenu;
import com.evtevan.wispwillow.client.renderers.AlchemicalCauldronRenderer;
import com.evtevan.wispwillow.client.renderers.AltarBER;
import com.evtevan.wispwillow.client.renderers.FluxiaSpitterBER;
import com.evtevan.wispwillow.client.renderers.GatewayPortalRenderer;
import com.evtevan.wispwillow.client.renderers.ManaPoolBER;
import com.evtevan.wispwillow.client.screen.AlchemicalCauldronScreen;
import com.evtevan.wispwillow.entity.client.AxolotlFamiliarRenderer;
import com.evtevan.wispwillow.entity.client.BatFamiliarRenderer;
import com.evtevan.wispwillow.entity.client.FrogFamiliarRenderer;
import com.evtevan.wispwillow.entity.client.RavenFamiliarModel;
import com.evtevan.wispwillow.entity.client.RavenFamiliarRenderer;
import com.evtevan.wispwillow.entity.client.WispFamiliarRenderer;
import com.evtevan.wispwillow.particles.FluxSpark;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.EntityRegistry;
import com.evtevan.wispwillow.registry.FluidRegistry;
import com.evtevan.wispwillow.registry.MainRegistry;
import com.evtevan.wispwillow.registry.ParticleRegistry;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

// dist = Dist.CLIENT means this class will NEVER be loaded on a dedicated server
// Put ALL your client-only stuff here (screens, renderers, key bindings, etc.)
@Mod(value = "wispwillow", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "wispwillow", value = Dist.CLIENT)
public class WispWillowClient {
    /**
     * NeoForge passes in this mod's container when it builds the class. ConfigurationScreen is the
     * generic screen that lists the config entries registered to that container.
     */
    public WispWillowClient(ModContainer container) {
        // This makes the "Config" button in the mod list screen work
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    /**
     * Runs during client setup, after registries are filled, so each get() below returns the
     * registered type. The renderer constructors passed here are only stored at this point; the
     * game calls them later, when it builds its renderers.
     */
    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        // Register block entity renderers
        BlockEntityRenderers.register(
                BlockEntityRegistry.ALTAR.get(),
                AltarBER::new
        );

        // Register entity renderers
        EntityRenderers.register(
                EntityRegistry.AXOLOTL_FAMILIAR.get(),
                AxolotlFamiliarRenderer::new
        );
        EntityRenderers.register(
                EntityRegistry.WISP_FAMILIAR.get(),
                WispFamiliarRenderer::new
        );
        EntityRenderers.register(
                EntityRegistry.FROG_FAMILIAR.get(),
                FrogFamiliarRenderer::new
        );
        EntityRenderers.register(
                EntityRegistry.BAT_FAMILIAR.get(),
                BatFamiliarRenderer::new
        );
        // The raven is the only familiar whose model layer is declared in this class, in
        // registerLayers; the other familiar renderers are given only their constructors.
        EntityRenderers.register(
                EntityRegistry.RAVEN_FAMILIAR.get(),
                RavenFamiliarRenderer::new
        );
        // Mana pool, fluxia spitter and gateway portal block entities get renderers the same way
        // as the altar. A block entity type with no renderer registered draws nothing beyond its
        // block model.
        BlockEntityRenderers.register(BlockEntityRegistry.MANA_POOL.get(), ManaPoolBER::new);
        BlockEntityRenderers.register(BlockEntityRegistry.FLUXIA_SPITTER.get(), FluxiaSpitterBER::new);
        BlockEntityRenderers.register(BlockEntityRegistry.GATEWAY_PORTAL.get(), GatewayPortalRenderer::new);
        BlockEntityRenderers.register(
                BlockEntityRegistry.ALCHEMICAL_CAULDRON.get(),
                    AlchemicalCauldronRenderer::new);
        // Still and flowing fluxia are separate fluid objects, so each needs its own layer.
        // Translucent lets the fluid blend with what lies behind it instead of drawing opaque.
        ItemBlockRenderTypes.setRenderLayer(FluidRegistry.FLUXIA_FLUID.get(), RenderType.translucent());
        ItemBlockRenderTypes.setRenderLayer(FluidRegistry.FLOWING_FLUXIA_FLUID.get(), RenderType.translucent());

            // Cutout draws each texture pixel either fully or not at all, with no blending.
            // Transparent pixels in the cauldron's textures therefore show what is behind them
            // instead of a solid fill.
            ItemBlockRenderTypes.setRenderLayer(
                    BlockRegistry.ALCHEMICAL_CAULDRON.get(),
        RenderType.cutout());
}

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Pairs the raven's layer location with its body-layer supplier. When the game bakes model
        // layers, a renderer asking for that location gets this geometry; without this entry there
        // is nothing to bake for it.
        event.registerLayerDefinition(
                RavenFamiliarModel.LAYER_LOCATION,
                RavenFamiliarModel::createBodyLayer
        );
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent e) {
        // registerSpriteSet gives FluxSpark.Provider the sprite set loaded for this particle type,
        // so the provider gets its textures from this call.
        e.registerSpriteSet(ParticleRegistry.FLUX_SPARK.get(), FluxSpark.Provider::new);
    }

    /**
     * Each call ties a menu type to a screen constructor. When the server opens one of these
     * menus, the client builds the menu from its type and then calls the matching lambda with the
     * menu, the player's inventory and the title. A menu type with no screen registered opens no
     * GUI on the client.
     */
    @SubscribeEvent
    public static void onRegisterScreens(RegisterMenuScreensEvent event) {

        // The lambda parameters are typed explicitly so each lambda matches the menu class of its
        // MenuType. The ten registrations differ only in their menu and screen classes.
        event.register(
                MainRegistry.TERMINAL_MENU.get(),
                (TerminalMenu menu, net.minecraft.world.entity.player.Inventory inv,
                        net.minecraft.network.chat.Component title) -> new TerminalScreen(menu, inv, title)
        );

        event.register(
                MainRegistry.DRIVE_MENU.get(),
                (DriveMenu menu, net.minecraft.world.entity.player.Inventory inv,
                        net.minecraft.network.chat.Component title) -> new DriveScreen(menu, inv, title)
        );

        event.register(
                MainRegistry.IMPORTER_MENU.get(),
                (ImporterMenu menu, net.minecraft.world.entity.player.Inventory inv,
                        net.minecraft.network.chat.Component title) -> new ImporterScreen(menu, inv, title)
        );
        event.register(
                MainRegistry.EXPORTER_MENU.get(),
                (ExporterMenu menu, net.minecraft.world.entity.player.Inventory inv,
                        net.minecraft.network.chat.Component title) -> new ExporterScreen(menu, inv, title)
        );
        event.register(
                MainRegistry.FLUID_IMPORTER_MENU.get(),
                (FluidImporterMenu menu, net.minecraft.world.entity.player.Inventory inv,
                        net.minecraft.network.chat.Component title) -> new FluidImporterScreen(menu, inv, title)
        );
        event.register(
                MainRegistry.FLUID_EXPORTER_MENU.get(),
                (FluidExporterMenu menu, net.minecraft.world.entity.player.Inventory inv,
                        net.minecraft.network.chat.Component title) -> new FluidExporterScreen(menu, inv, title)
        );
        event.register(
                MainRegistry.CRAFTING_TERMINAL_MENU.get(),
                (CraftingTerminalMenu menu, net.minecraft.world.entity.player.Inventory inv,
                        net.minecraft.network.chat.Component title) -> new CraftingTerminalScreen(menu, inv, title)
        );
        event.register(
                MainRegistry.FLUID_TERMINAL_MENU.get(),
                (FluidTerminalMenu menu, net.minecraft.world.entity.player.Inventory inv,
                        net.minecraft.network.chat.Component title) -> new FluidTerminalScreen(menu, inv, title)
        );
        event.register(
                MainRegistry.FLUID_DRIVE_MENU.get(),
                (FluidDriveMenu menu, net.minecraft.world.entity.player.Inventory inv,
                        net.minecraft.network.chat.Component title) -> new FluidDriveScreen(menu, inv, title)
        );
        event.register(
                MainRegistry.ALCHEMICAL_CAULDRON_MENU.get(),
                (AlchemicalCauldronMenu menu, net.minecraft.world.entity.player.Inventory inv,
                        net.minecraft.network.chat.Component title) -> new AlchemicalCauldronScreen(menu, inv, title)
        );
    }
    /**
     * Supplies client-side rendering data for the fluxia fluid type. The textures returned here
     * are drawn for both the source and flowing fluxia blocks.
     */
    @SubscribeEvent
    public static void onRegisterClientExtensions(RegisterClientExtensionsEvent event) {
        // An anonymous class is enough because only the two texture getters are overridden; every
        // other method keeps the interface default.
        event.registerFluidType(new IClientFluidTypeExtensions() {
            // Texture locations are relative to the textures folder, so this points at
            // textures/block/fluxia_fluid_still.png under the wispwillow assets. Both locations
            // are built once per instance, not on each call.
            final ResourceLocation FLUXIA_STILL = ResourceLocation.fromNamespaceAndPath("wispwillow", "block/fluxia_fluid_still");
            final ResourceLocation FLUXIA_FLOW  = ResourceLocation.fromNamespaceAndPath("wispwillow", "block/fluxia_fluid_flow");

            @Override public ResourceLocation getStillTexture() {
                return FLUXIA_STILL;
            }

            @Override public ResourceLocation getFlowingTexture() {
                return FLUXIA_FLOW;
            }
        }, FluidRegistry.FLUXIA_FLUID_TYPE);
    }
}
