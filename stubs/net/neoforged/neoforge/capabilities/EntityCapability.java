// Stand-in for the host's net.neoforged.neoforge.capabilities.EntityCapability: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** A capability of entities; providers are kept here per entity type. */
public final class EntityCapability<T, C> {
    private final ResourceLocation name;
    private final Class<T> typeClass;
    private final Class<C> contextClass;
    private final Map<EntityType<?>, List<ICapabilityProvider<Entity, C, T>>> byType = new IdentityHashMap<>();

    private EntityCapability(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        this.name = name;
        this.typeClass = typeClass;
        this.contextClass = contextClass;
    }

    /**
     * Each call makes a new instance in this stub, unlike NeoForge, which keeps one capability per
     * name and returns that same instance for the same name and classes.
     */
    public static <T, C> EntityCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        return new EntityCapability<>(name, typeClass, contextClass);
    }

    public static <T> EntityCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) {
        return create(name, typeClass, Void.class);
    }

    public static <T> EntityCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        return create(name, typeClass, Direction.class);
    }

    public ResourceLocation name() {
        return name;
    }

    public Class<T> typeClass() {
        return typeClass;
    }

    public Class<C> contextClass() {
        return contextClass;
    }

    @Nullable
    public T getCapability(Entity entity, C context) {
        List<ICapabilityProvider<Entity, C, T>> providers;
        synchronized (this) {
            providers = List.copyOf(byType.getOrDefault(entity.getType(), List.of()));
        }
        for (ICapabilityProvider<Entity, C, T> provider : providers) {
            T result = provider.getCapability(entity, context);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends Entity> void addProvider(EntityType<E> type, ICapabilityProvider<? super E, C, T> provider) {
        byType.computeIfAbsent(type, t -> new ArrayList<>()).add((ICapabilityProvider<Entity, C, T>) provider);
    }

    @Override
    public String toString() {
        return "EntityCapability[" + name + "]";
    }
}
