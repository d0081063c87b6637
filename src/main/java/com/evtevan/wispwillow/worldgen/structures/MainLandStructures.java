package com.evtevan.wispwillow.worldgen.structures;

import com.evtevan.wispwillow.registry.StructureRegistry;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

/**
 * A jigsaw structure on the main land: it starts from a template pool at a fixed height above the
 * surface and grows up to size jigsaw steps, staying within maxDistanceFromCenter blocks of its
 * start. Registered as "wispwillow:willow_structures", which structure data files name as type.
 */
public class MainLandStructures extends Structure {
    public static final MapCodec<MainLandStructures> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            MainLandStructures.settingsCodec(instance),
            ResourceLocation.CODEC.fieldOf("start_pool").forGetter(s -> s.startPool),
            // The jigsaw depth. Past 7 the pieces' bounding boxes get too large to check in time.
            Codec.intRange(0, 7).fieldOf("size").forGetter(s -> s.size),
            Codec.INT.fieldOf("start_height").forGetter(s -> s.startHeight),
            // 128 is the largest distance a jigsaw structure may reach from its start.
            Codec.intRange(1, 128).fieldOf("max_distance_from_center").forGetter(s -> s.maxDistanceFromCenter)
    ).apply(instance, MainLandStructures::new));

    private final ResourceLocation startPool;
    private final int size;
    private final int startHeight;
    private final int maxDistanceFromCenter;

    public MainLandStructures(StructureSettings settings, ResourceLocation startPool, int size, int startHeight, int maxDistanceFromCenter) {
        super(settings);
        this.startPool = startPool;
        this.size = size;
        this.startHeight = startHeight;
        this.maxDistanceFromCenter = maxDistanceFromCenter;
    }

    /**
     * Starts the jigsaw at the chunk's corner, startHeight above the surface the heightmap gives.
     * No start when the start pool is not registered.
     */
    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunk = context.chunkPos();
        BlockPos start = new BlockPos(chunk.x << 4, startHeight, chunk.z << 4);
        return context.registryAccess().registryOrThrow(Registries.TEMPLATE_POOL).getHolder(startPool)
                .flatMap(pool -> JigsawPlacement.addPieces(context, pool, Optional.empty(), size, start, false,
                        Optional.of(Heightmap.Types.WORLD_SURFACE_WG), maxDistanceFromCenter, PoolAliasLookup.EMPTY,
                        DimensionPadding.ZERO, LiquidSettings.APPLY_WATERLOGGING));
    }

    @Override
    public StructureType<?> type() {
        return StructureRegistry.SKY_STRUCTURES.get();
    }
}
