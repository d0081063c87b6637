package com.evtevan.wispwillow.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps a cable model and, for each direction that has a facade, swaps the cable's quads facing
 * that way for the facade block's quads on that face.
 */
public class FacadeCableModel extends BakedModelWrapper<BakedModel> {
    public FacadeCableModel(BakedModel original) {
        super(original);
    }

    @Override @NotNull
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData extraData, RenderType renderType) {
        // Copied into a mutable list because quads are removed and added below.
        List<BakedQuad> base = new ArrayList<>(super.getQuads(state, side, rand, extraData, renderType));
        if (extraData == null) return base;

        FacadeModelData data = extraData.get(FacadeModelData.KEY);
        // Without facade data the cable renders unchanged.
        if (data == null) return base;

        BlockRenderDispatcher brd = Minecraft.getInstance().getBlockRenderer();

        // The unculled pass handles every facade direction in one call, each time using the facade
        // model's unculled quads that face that direction; its culled faces come in the side passes.
        if (side == null) {
            // side == null: apply every facade that is present, direction by direction
            for (Direction dir : Direction.values()) {
                if (data.has(dir)) {
                    BlockState facadeState = data.get(dir);
                    // A direction mapped to null passes has() but is skipped here, so the cable
                    // keeps its own quads there.
                    if (facadeState != null) {
                        // Replace the cable's quads for this direction with the facade's quads
                        base.removeIf(q -> q.getDirection() == dir);
                        BakedModel facadeModel = brd.getBlockModel(facadeState);
                        List<BakedQuad> facadeQuads = facadeModel.getQuads(facadeState, null, rand, ModelData.EMPTY, renderType);
                        facadeQuads.stream().filter(q -> q.getDirection() == dir).forEach(base::add);
                    }
                }
            }
            return base;
        }

        if (data.has(side)) {
            BlockState facadeState = data.get(side);
            if (facadeState != null) {
                // Filter out the cable's own quads for this side
                base.removeIf(q -> q.getDirection() == side);

                // Add the new facade quads
                BakedModel facadeModel = brd.getBlockModel(facadeState);
                // Pass EMPTY data so the facade block doesn't try to fetch its own model data
                List<BakedQuad> facadeQuads = facadeModel.getQuads(facadeState, side, rand, ModelData.EMPTY, renderType);
                base.addAll(facadeQuads);
            }
        }

        return base;
    }
}
