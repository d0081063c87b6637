// Stand-in for the host's net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType: a plain replacement written from the mod's calls.
package net.minecraft.world.level.levelgen.feature.treedecorators;

import com.mojang.serialization.MapCodec;

/** A registered kind of tree decorator: its codec. */
public class TreeDecoratorType<P extends TreeDecorator> {
    private final MapCodec<P> codec;

    public TreeDecoratorType(MapCodec<P> codec) {
        this.codec = codec;
    }

    public MapCodec<P> codec() {
        return codec;
    }
}
