// Stand-in for the host's net.minecraft.world.level.levelgen.structure.Structure: a plain replacement written from the mod's calls.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;

/** A world-generation structure and where it may start (declaration only: generation is not rebuilt). */
public abstract class Structure {
    /** {"type": <the structure type's id>, ...the type codec's fields}. */
    public static final Codec<Structure> DIRECT_CODEC = BuiltInRegistries.STRUCTURE_TYPE.byNameCodec()
            .dispatch(Structure::type, StructureType::codec);

    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    /** The settings fields every structure codec starts with. */
    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.CODEC.forGetter(s -> s.settings);
    }

    public HolderSet<Biome> biomes() {
        return settings.biomes();
    }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    /** The chunk a structure may start in and the registries it reads (generation is not rebuilt). */
    public record GenerationContext(RegistryAccess registryAccess, ChunkPos chunkPos) {
    }

    /** A structure's start and its pieces (the stand-in assembles none). */
    public record GenerationStub() {
    }

    /**
     * The biomes a structure may start in, the generation step and how terrain fits around it. The stand-in
     * writes the biomes as a tag ("#ns:path"); a tag read back has no members until tags are bound.
     */
    public record StructureSettings(HolderSet<Biome> biomes, GenerationStep.Decoration step, TerrainAdjustment terrainAdaptation) {
        private static final Codec<HolderSet<Biome>> BIOMES_CODEC = TagKey.hashedCodec(Registries.BIOME).xmap(
                tag -> new HolderSet.Named<>(tag, List.of()),
                set -> set.unwrapKey().orElseThrow(() -> new IllegalStateException("The stand-in writes biome sets as tags only")));

        public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                BIOMES_CODEC.fieldOf("biomes").forGetter(StructureSettings::biomes),
                GenerationStep.Decoration.CODEC.fieldOf("step").forGetter(StructureSettings::step),
                TerrainAdjustment.CODEC.optionalFieldOf("terrain_adaptation", TerrainAdjustment.NONE).forGetter(StructureSettings::terrainAdaptation)
        ).apply(instance, StructureSettings::new));
    }
}
