// Stand-in for the host's net.minecraft.world.level.block.BushBlock: a plain replacement written from the mod's calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

/** A small plant block (the stand-in keeps no survival rules: it grows on whatever it is put on). */
public abstract class BushBlock extends Block {
    protected BushBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected abstract MapCodec<? extends BushBlock> codec();
}
