// Stand-in for the host's net.minecraft.client.renderer.ItemBlockRenderTypes: a plain replacement written from the mod's calls.
package net.minecraft.client.renderer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

/** The chunk layer each block and fluid is drawn on; solid unless set. */
public class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> BLOCKS = new LinkedHashMap<>();
    private static final Map<Fluid, RenderType> FLUIDS = new LinkedHashMap<>();

    public static void setRenderLayer(Block block, RenderType type) {
        BLOCKS.put(block, type);
    }

    public static void setRenderLayer(Fluid fluid, RenderType type) {
        FLUIDS.put(fluid, type);
    }
}
