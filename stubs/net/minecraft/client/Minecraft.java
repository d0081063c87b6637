// Stand-in for the host's net.minecraft.client.Minecraft: a plain replacement written from the mod's calls.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.HitResult;

/**
 * The client singleton, without a window. getInstance() always works; the launcher or a test sets
 * player and level (and screen through setScreen). Everything drawn draws nothing.
 */
public class Minecraft {
    private static Minecraft instance;

    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public Screen screen;
    @Nullable
    public HitResult hitResult;
    public final Font font = new Font();
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Gui gui = new Gui();
    public final ParticleEngine particleEngine;
    @Nullable
    public MultiPlayerGameMode gameMode;

    private final Window window = new Window();
    private final Map<ModelResourceLocation, BakedModel> bakedModels = new LinkedHashMap<>();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(bakedModels);
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final SoundManager soundManager = new SoundManager();
    private final BlockColors blockColors = new BlockColors();
    private final ItemColors itemColors = new ItemColors();
    private final Map<ResourceLocation, TextureAtlas> atlases = new LinkedHashMap<>();
    private final ClientPacketListener connection = new ClientPacketListener();
    private DeltaTracker timer = DeltaTracker.ONE;

    private Minecraft() {
        this.particleEngine = new ParticleEngine(this);
        this.entityRenderDispatcher = new EntityRenderDispatcher(this);
        this.gameMode = new MultiPlayerGameMode(this);
    }

    /**
     * The client is created on the first call in this stub; in Minecraft the instance is set when
     * the game starts, and this call never makes one.
     */
    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /**
     * A null screen stays null here; Minecraft puts up its title screen instead when no level is
     * loaded.
     */
    public void setScreen(@Nullable Screen newScreen) {
        Screen old = this.screen;
        this.screen = newScreen;
        if (old != null && old != newScreen) old.removed();
        if (newScreen != null) {
            newScreen.added();
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public Window getWindow() {
        return window;
    }

    /** The connection to the server: present while a player is in a world, else null. */
    @Nullable
    public ClientPacketListener getConnection() {
        return player == null ? null : connection;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation atlasLocation) {
        return atlases.computeIfAbsent(atlasLocation, TextureAtlas::new)::getSprite;
    }

    /** Stand-in accessor: the baked models by location (ModelEvent.ModifyBakingResult edits this map). */
    public Map<ModelResourceLocation, BakedModel> getBakedModels() {
        return bakedModels;
    }

    /**
     * Always true in this stub, while Minecraft checks whether the caller is its game thread.
     */
    public boolean isSameThread() {
        return true;
    }

    public void execute(Runnable task) {
        // Runs the task at once on the calling thread; Minecraft may queue it for its game thread
        // instead.
        task.run();
    }
}
