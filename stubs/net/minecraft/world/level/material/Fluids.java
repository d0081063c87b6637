// Stand-in for the host's net.minecraft.world.level.material.Fluids: a plain replacement written from the mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/** The vanilla fluids, registered under minecraft: ids when this class loads. */
public final class Fluids {
    public static final Fluid EMPTY = register("empty", new Empty());
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new Vanilla(false, "water"));
    public static final FlowingFluid WATER = register("water", new Vanilla(true, "water"));
    public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new Vanilla(false, "lava"));
    public static final FlowingFluid LAVA = register("lava", new Vanilla(true, "lava"));

    private Fluids() {
    }

    private static <T extends Fluid> T register(String id, T fluid) {
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(id), fluid);
    }

    private static final class Empty extends Fluid {
        @Override
        public boolean isEmpty() {
            return true;
        }
    }

    /** Water and lava: a source and a flowing variant sharing a kind. */
    private static final class Vanilla extends FlowingFluid {
        private final boolean source;
        private final String kind;

        Vanilla(boolean source, String kind) {
            this.source = source;
            this.kind = kind;
        }

        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
            builder.add(FALLING);
            // The source check happens before the fields are set, so both variants get LEVEL; it is
            // only read for the flowing one.
            builder.add(LEVEL);
        }

        @Override
        public Fluid getFlowing() {
            return kind.equals("water") ? FLOWING_WATER : FLOWING_LAVA;
        }

        @Override
        public Fluid getSource() {
            return kind.equals("water") ? WATER : LAVA;
        }

        @Override
        public boolean isSource(FluidState state) {
            return source;
        }

        @Override
        public int getAmount(FluidState state) {
            return source ? 8 : state.getValue(LEVEL);
        }

        @Override
        public Item getBucket() {
            return kind.equals("water") ? Items.WATER_BUCKET : Items.LAVA_BUCKET;
        }

        @Override
        public BlockState createLegacyBlock(FluidState state) {
            Block block = kind.equals("water") ? Blocks.WATER : Blocks.LAVA;
            // Falling flowing fluid always gets legacy level 8 here; Minecraft uses 8 minus the
            // amount plus 8, so falling water of amount 3 gets 13 there.
            int level = source ? 0 : state.getValue(FALLING) ? 8 : 8 - state.getAmount();
            return block.defaultBlockState().setValue(LiquidBlock.LEVEL, level);
        }
    }
}
