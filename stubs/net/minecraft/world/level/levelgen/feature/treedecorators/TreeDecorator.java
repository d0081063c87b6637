// Stand-in for the host's net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator: a plain replacement written from the mod's calls.
package net.minecraft.world.level.levelgen.feature.treedecorators;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/** Adds blocks around a grown tree (tree generation is not rebuilt; a test hands place its context). */
public abstract class TreeDecorator {
    /** A decorator as {"type": <its registered type>, ...its type codec's fields}. */
    public static final Codec<TreeDecorator> CODEC = BuiltInRegistries.TREE_DECORATOR_TYPE.byNameCodec()
            .dispatch(TreeDecorator::type, TreeDecoratorType::codec);

    protected abstract TreeDecoratorType<?> type();

    public abstract void place(Context context);

    /** The grown tree's leaves over a level the decorator tests and sets blocks in. */
    public record Context(LevelAccessor level, RandomSource random, List<BlockPos> leaves) {
        public boolean isAir(BlockPos pos) {
            return level.getBlockState(pos).isAir();
        }

        public void setBlock(BlockPos pos, BlockState state) {
            level.setBlock(pos, state, 19);
        }
    }
}
