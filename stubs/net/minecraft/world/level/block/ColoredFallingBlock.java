// Stand-in for the host's net.minecraft.world.level.block.ColoredFallingBlock: a plain replacement written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.util.ColorRGBA;

/** A gravity block with a dust colour (falling is physics, not rebuilt). */
public class ColoredFallingBlock extends Block {
    protected final ColorRGBA dustColor;

    public ColoredFallingBlock(ColorRGBA dustColor, Properties properties) {
        super(properties);
        this.dustColor = dustColor;
    }
}
