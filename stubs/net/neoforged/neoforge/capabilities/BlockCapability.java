// Stand-in for the host's net.neoforged.neoforge.capabilities.BlockCapability: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A capability of blocks (type T, context C such as the side). Providers registered through
 * RegisterCapabilitiesEvent are kept here, per block and per block entity type; Level.getCapability asks them.
 */
public final class BlockCapability<T, C> {
    private final ResourceLocation name;
    private final Class<T> typeClass;
    private final Class<C> contextClass;
    private final Map<Block, List<IBlockCapabilityProvider<T, C>>> byBlock = new IdentityHashMap<>();
    private final Map<BlockEntityType<?>, List<ICapabilityProvider<BlockEntity, C, T>>> byBlockEntityType = new IdentityHashMap<>();

    private BlockCapability(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        this.name = name;
        this.typeClass = typeClass;
        this.contextClass = contextClass;
    }

    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        return new BlockCapability<>(name, typeClass, contextClass);
    }

    /** A capability whose context is the (nullable) side it is reached from. */
    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) {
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

    /**
     * The capability at the position: block providers first, then the block entity's type providers.
     * The state and block entity are looked up in the level when not given.
     */
    @Nullable
    public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
        if (state == null) {
            state = level.getBlockState(pos);
        }
        List<IBlockCapabilityProvider<T, C>> blockProviders;
        List<ICapabilityProvider<BlockEntity, C, T>> beProviders;
        synchronized (this) {
            blockProviders = List.copyOf(byBlock.getOrDefault(state.getBlock(), List.of()));
        }
        if (blockEntity == null && state.hasBlockEntity()) {
            blockEntity = level.getBlockEntity(pos);
        }
        for (IBlockCapabilityProvider<T, C> provider : blockProviders) {
            T result = provider.getCapability(level, pos, state, blockEntity, context);
            if (result != null) {
                return result;
            }
        }
        if (blockEntity == null) {
            return null;
        }
        synchronized (this) {
            beProviders = List.copyOf(byBlockEntityType.getOrDefault(blockEntity.getType(), List.of()));
        }
        for (ICapabilityProvider<BlockEntity, C, T> provider : beProviders) {
            T result = provider.getCapability(blockEntity, context);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    synchronized void addBlockProvider(Block block, IBlockCapabilityProvider<T, C> provider) {
        byBlock.computeIfAbsent(block, b -> new ArrayList<>()).add(provider);
    }

    @SuppressWarnings("unchecked")
    synchronized <BE extends BlockEntity> void addBlockEntityProvider(BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        byBlockEntityType.computeIfAbsent(type, t -> new ArrayList<>()).add((ICapabilityProvider<BlockEntity, C, T>) provider);
    }

    @Override
    public String toString() {
        return "BlockCapability[" + name + "]";
    }
}
