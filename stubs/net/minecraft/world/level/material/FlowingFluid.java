// Stand-in for the host's net.minecraft.world.level.material.FlowingFluid: a plain replacement written from the mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A fluid with a source form and a flowing form (no flow simulation in the stand-in). */
public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;

    protected FlowingFluid() {
        super();
    }

    public abstract Fluid getFlowing();

    public abstract Fluid getSource();

    public FluidState getSource(boolean falling) {
        FluidState s = getSource().defaultFluidState();
        return s.hasProperty(FALLING) ? s.setValue(FALLING, falling) : s;
    }

    public FluidState getFlowing(int level, boolean falling) {
        FluidState s = getFlowing().defaultFluidState();
        if (s.hasProperty(LEVEL)) s = s.setValue(LEVEL, level);
        if (s.hasProperty(FALLING)) s = s.setValue(FALLING, falling);
        return s;
    }

    @Override
    public boolean isSame(Fluid other) {
        return other == getSource() || other == getFlowing();
    }
}
