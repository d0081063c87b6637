// Stand-in for the host's net.minecraft.server.MinecraftServer: a plain replacement written from the mod's calls.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/**
 * The stand-in server: holds its levels, registries and recipes, and a queue of tasks handed to
 * execute(), run by runAllTasks() (each ServerLevel.tick() runs them first).
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private RegistryAccess.Frozen registryAccess;
    private RecipeManager recipeManager;
    private int tickCount;

    public MinecraftServer() {
        this(RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));
    }

    public MinecraftServer(RegistryAccess.Frozen registryAccess) {
        this.registryAccess = registryAccess;
    }

    /** Stand-in: called by the ServerLevel constructor. */
    public void addLevel(ServerLevel level) {
        levels.put(level.dimension(), level);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    /** The overworld, made on first request if the server has none. */
    public ServerLevel overworld() {
        ServerLevel level = levels.get(Level.OVERWORLD);
        return level != null ? level : new ServerLevel(this, Level.OVERWORLD);
    }

    public RegistryAccess.Frozen registryAccess() {
        return registryAccess;
    }

    /** Stand-in: replaces the registries (e.g. with data-loaded ones). */
    public void setRegistryAccess(RegistryAccess.Frozen registryAccess) {
        this.registryAccess = registryAccess;
        for (ServerLevel level : levels.values()) level.setRegistryAccess(registryAccess);
    }

    public RecipeManager getRecipeManager() {
        // Stand-in: the recipes of the data load (standin.DataPacks) unless set.
        if (recipeManager == null) recipeManager = standin.DataPacks.recipeManager();
        return recipeManager;
    }

    /** Stand-in: sets the recipes every level of this server answers. */
    public void setRecipeManager(RecipeManager recipeManager) {
        this.recipeManager = recipeManager;
    }

    /** Queues a task; runAllTasks() runs it. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public boolean isSameThread() {
        return true;
    }

    /** Stand-in: runs queued tasks, including ones queued meanwhile. */
    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
