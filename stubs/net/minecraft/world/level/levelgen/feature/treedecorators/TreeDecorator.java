// Stand-in for the host's net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator: a plain replacement written from the mod's calls.
package net.minecraft.world.level.levelgen.feature.treedecorators;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;

/** Adds blocks around a grown tree (declaration only: tree generation is not rebuilt). */
public abstract class TreeDecorator {
    /** A decorator as {"type": <its registered type>, ...its type codec's fields}. */
    public static final Codec<TreeDecorator> CODEC = BuiltInRegistries.TREE_DECORATOR_TYPE.byNameCodec()
            .dispatch(TreeDecorator::type, TreeDecoratorType::codec);

    protected abstract TreeDecoratorType<?> type();
}
