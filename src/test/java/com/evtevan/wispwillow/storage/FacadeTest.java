/*
 * Checks that using a stone item on the top face of a cable stores stone as that face's facade
 * instead of placing a block. It then saves and reloads the block entity and checks that the
 * facade survives. FacadeCableModel is given the loaded model data, and the test checks that it
 * returns the stone model's quads for the cable's top. The test also checks that the block
 * renderer hands out the wrapped model, and that placing another cable against the cable's side is
 * not taken as a facade.
 */
package com.evtevan.wispwillow.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.terminal.entities.CableBlockEntity;
import com.evtevan.wispwillow.client.model.FacadeCableModel;
import com.evtevan.wispwillow.registry.BlockRegistry;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** Cable facades: set through the cable block, saved, and drawn by FacadeCableModel. */
class FacadeTest {

    @Test
    void blockUsedOnACableSideBecomesItsFacade() {
        Net net = new Net();
        // The cable item is used on the controller's east face, so the cable sits at CTRL.east()
        // and place returns that position.
        BlockPos cable = net.place(BlockRegistry.CABLE.get(), Net.CTRL, Direction.EAST);
        net.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STONE));
        TestHost.use(net.player, cable, Direction.UP);
        // Air above the cable shows the stone went into the facade and was not placed as a block.
        assertTrue(net.level.getBlockState(cable.above()).isAir());
        CableBlockEntity be = (CableBlockEntity) net.level.getBlockEntity(cable);
        assertEquals(Blocks.STONE.defaultBlockState(), be.getFacade(Direction.UP));

        // Saved and loaded again, the facade is still there and reaches the cable's model.
        BlockState state = net.level.getBlockState(cable);
        // loadStatic builds a fresh entity from the saved tag, so the facade read back comes from
        // the save rather than from the live entity.
        CableBlockEntity loaded = (CableBlockEntity) BlockEntity.loadStatic(cable, state,
                be.saveWithId(net.level.registryAccess()), net.level.registryAccess());
        assertEquals(Blocks.STONE.defaultBlockState(), loaded.getFacade(Direction.UP));
        // A face that was never given a facade reads back as null.
        assertNull(loaded.getFacade(Direction.DOWN));
        // The two quads are separate objects, so the list that comes back shows whose top face was
        // drawn.
        BakedQuad cableTop = new BakedQuad(new int[0], -1, Direction.UP, null, true);
        BakedQuad stoneTop = new BakedQuad(new int[0], -1, Direction.UP, null, true);
        // The stub stone model is registered under the stone block's id with an empty variant and
        // gives stoneTop only for the up side.
        Minecraft.getInstance().getBakedModels().put(new ModelResourceLocation(BuiltInRegistries.BLOCK.getKey(Blocks.STONE), ""),
                (s, side, rand) -> side == Direction.UP ? List.of(stoneTop) : List.of());
        FacadeCableModel model = new FacadeCableModel((s, side, rand) -> side == Direction.UP ? List.of(cableTop) : List.of());
        // The wrapped cable model would give cableTop for UP, so getting only stoneTop shows that
        // the facade replaces the cable's own face there.
        assertEquals(List.of(stoneTop), model.getQuads(state, Direction.UP, RandomSource.create(), loaded.getModelData(), null));
        // The unculled pass does not draw the stone's top a second time.
        assertEquals(List.of(), model.getQuads(state, null, RandomSource.create(), loaded.getModelData(), null));
        // The baked cable model the renderers look up is wrapped in FacadeCableModel.
        assertInstanceOf(FacadeCableModel.class, Minecraft.getInstance().getBlockRenderer().getBlockModel(state));

        // A network block is no facade: it is placed beside the cable as usual.
        net.place(BlockRegistry.CABLE.get(), cable, Direction.SOUTH);
        // be is still the live entity at the cable; its south face got no facade from this
        // placement.
        assertNull(be.getFacade(Direction.SOUTH));
        assertTrue(net.level.getBlockState(cable.south()).is(BlockRegistry.CABLE.get()));
    }
}
