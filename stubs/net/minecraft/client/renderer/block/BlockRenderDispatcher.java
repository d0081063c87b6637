// Stand-in for the host's net.minecraft.client.renderer.block.BlockRenderDispatcher: a plain replacement written from the mod's calls.
package net.minecraft.client.renderer.block;

import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Finds the baked model of a block state in the baked model map (Minecraft#getBakedModels) under
 * BlockModelShaper.stateToModelLocation(state). A state without one gets a model with no quads.
 */
public class BlockRenderDispatcher {
    private static final BakedModel MISSING = (state, side, rand) -> List.of();

    private final Map<ModelResourceLocation, BakedModel> models;

    public BlockRenderDispatcher(Map<ModelResourceLocation, BakedModel> models) {
        this.models = models;
    }

    public BakedModel getBlockModel(BlockState state) {
        return models.getOrDefault(BlockModelShaper.stateToModelLocation(state), MISSING);
    }
}
