// Stand-in for the host's net.minecraft.world.level.levelgen.structure.StructureType: a plain replacement written from the mod's calls.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

/** A registered kind of structure: its codec (declaration only: placing is not rebuilt). */
public interface StructureType<S extends Structure> {
    MapCodec<S> codec();
}
