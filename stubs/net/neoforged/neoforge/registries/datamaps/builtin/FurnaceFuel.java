// Stand-in for the host's net.neoforged.neoforge.registries.datamaps.builtin.FurnaceFuel: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.registries.datamaps.builtin;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** How many ticks an item burns in a furnace. */
public record FurnaceFuel(int burnTime) {
    public static final Codec<FurnaceFuel> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.intRange(0, Integer.MAX_VALUE).fieldOf("burn_time").forGetter(FurnaceFuel::burnTime)
    ).apply(instance, FurnaceFuel::new));
}
