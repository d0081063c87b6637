// Stand-in for the host's net.minecraft.world.level.material.FluidState: a plain replacement written from the mod's calls.
package net.minecraft.world.level.material;

import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;

/** A fluid with one value per property; interned like block states. */
public final class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Fluid getType() {
        return owner;
    }

    public boolean isSource() {
        return owner.isSource(this);
    }

    public boolean isEmpty() {
        return owner.isEmpty();
    }

    public int getAmount() {
        return owner.getAmount(this);
    }

    public boolean is(Fluid fluid) {
        return owner == fluid;
    }

    public boolean is(TagKey<Fluid> tag) {
        return owner.is(tag);
    }

    public BlockState createLegacyBlock() {
        return owner.createLegacyBlock(this);
    }

    public net.neoforged.neoforge.fluids.FluidType getFluidType() {
        return owner.getFluidType();
    }
}
