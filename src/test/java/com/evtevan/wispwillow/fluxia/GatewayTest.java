/*
 * Drives a gateway core facing east inside a full willow frame through opening, upkeep, closing,
 * refusals, summoning and wand linking, and checks the portal renderer's texture layout. Each test
 * builds a fresh level with gateway(), which places the core before filling it because fill
 * reaches the tank through the core's block entity. useCore() acts as an empty-handed player, so
 * the wand test can show that a held wand changes what the same use does. Fluxia is read back with
 * stored(), and portal blocks are counted only over the frame's interior.
 */
package com.evtevan.wispwillow.fluxia;

import static com.evtevan.wispwillow.fluxia.Fx.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.fluxia.GatewayCoreBlock;
import com.evtevan.wispwillow.blocks.fluxia.GatewayFrame;
import com.evtevan.wispwillow.blocks.fluxia.GatewayPortalBlockEntity;
import com.evtevan.wispwillow.entity.familiar.FamiliarEntity;
import com.evtevan.wispwillow.items.SoulPactItem;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** The gateway: a willow frame around the core opens for its cost, stays open while fed and whole. */
class GatewayTest {
    /**
     * Fixed core position shared by every test; the frame, interior and exit positions are all
     * derived from it and FACING through GatewayFrame.
     */
    private static final BlockPos CORE = new BlockPos(0, 64, 0);
    private static final Direction FACING = Direction.EAST;

    /** The core facing EAST inside a complete willow frame, holding {@code flux}. */
    private static ServerLevel gateway(int flux) {
        ServerLevel level = TestHost.level();
        // FACING is set on the state before placing, so the block and the frame computed from the
        // same FACING agree.
        place(level, CORE, BlockRegistry.GATEWAY_CORE.get().defaultBlockState().setValue(GatewayCoreBlock.FACING, FACING));
        for (BlockPos log : GatewayFrame.frame(CORE, FACING)) place(level, log, BlockRegistry.WILLOW_LOG.get());
        // Filled last, once the core's block entity exists; tests pick amounts around the 10,000
        // opening cost, as 9,999 is refused and 20,000 leaves 10,000 after opening.
        fill(level, CORE, flux);
        return level;
    }

    private static ServerPlayer useCore(ServerLevel level) {
        // An empty hand, so the use reaches the core itself; with the wand held the same use links
        // instead.
        ServerPlayer player = TestHost.player(level, ItemStack.EMPTY);
        TestHost.use(player, CORE, Direction.UP);
        return player;
    }

    private static boolean open(ServerLevel level) {
        return level.getBlockState(CORE).getValue(GatewayCoreBlock.OPEN);
    }

    /**
     * Counts only interior cells holding a portal block, so 9 means the whole mouth is filled and
     * 0 that none is left.
     */
    private static long portals(ServerLevel level) {
        return GatewayFrame.interior(CORE, FACING).stream()
                .filter(p -> level.getBlockState(p).is(BlockRegistry.GATEWAY_PORTAL.get())).count();
    }

    @Test
    void aWholeFrameOpensForItsCostFillsTheMouthAndClosesWhenBroken() {
        ServerLevel level = gateway(20_000);

        useCore(level);
        assertTrue(open(level));
        assertEquals(9, portals(level));
        // Opening takes its 10,000 at once: 20,000 becomes 10,000.
        assertEquals(10_000, stored(level, CORE));

        TestHost.tick(level, CORE, 20);
        assertTrue(open(level));
        // Twenty ticks of upkeep cost 200, that is 10 a tick: 10,000 becomes 9,800.
        assertEquals(9_800, stored(level, CORE));

        // Breaking any one log is enough; on its next tick the core closes and every portal block
        // is gone.
        level.removeBlock(GatewayFrame.frame(CORE, FACING).get(0), false);
        TestHost.tick(level, CORE, 1);
        assertFalse(open(level));
        assertEquals(0, portals(level));
    }

    /** The mouth of a gateway facing east lies along Z: on each face the texture runs along Z and falls down Y. */
    @Test
    void thePortalTextureRunsAlongTheMouth() {
        ServerLevel level = gateway(20_000);
        TestHost.connect(useCore(level));
        // Each entry holds x, y, z from addVertex, and u, v filled in by the setUv that follows.
        List<float[]> vertices = new ArrayList<>(); // x, y, z, u, v
        // The renderer is built with a null context and given a buffer source that answers every
        // render type with the recording consumer, so all quads land in one list.
        BlockEntityRenderers.create(BlockEntityRegistry.GATEWAY_PORTAL.get(), null).render(
                (GatewayPortalBlockEntity) level.getBlockEntity(GatewayFrame.interior(CORE, FACING).get(0)), 0f,
                new PoseStack(), type -> recorder(vertices), 0xF000F0, 0);
        // 24 vertices are six quads of four, one per cube face.
        assertEquals(24, vertices.size());
        for (int quad = 0; quad < 24; quad += 4) {
            for (float[] a : vertices.subList(quad, quad + 4)) {
                for (float[] b : vertices.subList(quad, quad + 4)) {
                    // Within a quad, corners at the same height must share v and corners at the
                    // same Z must share u, which holds only when u runs along Z and v down Y.
                    if (a[1] == b[1]) assertEquals(a[4], b[4]);
                    if (a[2] == b[2]) assertEquals(a[3], b[3]);
                }
            }
        }
    }

    private static VertexConsumer recorder(List<float[]> vertices) {
        // Records position and the first UV pair only; every other attribute is accepted and
        // dropped, and setUv writes into the last vertex, so it must come after addVertex.
        return new VertexConsumer() {
            public VertexConsumer addVertex(float x, float y, float z) { vertices.add(new float[] {x, y, z, 0, 0}); return this; }
            public VertexConsumer setUv(float u, float v) { vertices.get(vertices.size() - 1)[3] = u; vertices.get(vertices.size() - 1)[4] = v; return this; }
            public VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }
            public VertexConsumer setUv1(int u, int v) { return this; }
            public VertexConsumer setUv2(int u, int v) { return this; }
            public VertexConsumer setNormal(float x, float y, float z) { return this; }
        };
    }

    @Test
    void useClosesAnOpenGatewayAndBreakingTheCoreTearsThePortalDown() {
        // 30,000 covers two openings of 10,000.
        ServerLevel level = gateway(30_000);
        useCore(level);
        // A second use on an open core closes it and removes all portal blocks without any tick.
        useCore(level);
        assertFalse(open(level));
        assertEquals(0, portals(level));

        // Reopened with the 10,000 still left, then the core is broken; the portals are gone with
        // no tick, so the removal itself tears them down.
        useCore(level);
        level.removeBlock(CORE, false);
        assertEquals(0, portals(level));
    }

    @Test
    void refusesWithoutAWholeFrameOrTheChargeAndClosesWhenTheTankRunsDry() {
        ServerLevel level = gateway(9_999);
        // One short of the 10,000 cost: refused with needs_charge and still closed.
        assertEquals("block.wispwillow.gateway_core.needs_charge", key(useCore(level).getLastMessage()));
        assertFalse(open(level));

        fill(level, CORE, 10_015);
        // 10,015 is enough charge, yet with log 3 missing the use is refused with
        // frame_incomplete, so the frame is checked even when charge suffices.
        level.removeBlock(GatewayFrame.frame(CORE, FACING).get(3), false);
        assertEquals("block.wispwillow.gateway_core.frame_incomplete", key(useCore(level).getLastMessage()));
        place(level, GatewayFrame.frame(CORE, FACING).get(3), BlockRegistry.WILLOW_LOG.get());

        // Opening leaves 15; the first tick pays 10 and stays open, the second finds only 5, less
        // than the upkeep, and closes.
        useCore(level);
        TestHost.tick(level, CORE, 1);
        assertTrue(open(level));
        TestHost.tick(level, CORE, 1);
        assertFalse(open(level));
    }

    @Test
    void aSealedPactThrownInSummonsItsFamiliarForTheCastCost() {
        ServerLevel level = gateway(40_000);
        useCore(level);
        // Two pacts in one stack, so the count left shows how many one summon spends.
        ItemStack pact = new ItemStack(ItemRegistry.SEALED_SOUL_PACT.get(), 2);
        SoulPactItem.setSoul(pact, EntityType.getKey(EntityType.AXOLOTL));
        ItemEntity thrown = drop(level, CORE.above(2), pact);

        TestHost.tick(level, CORE, 1);

        BlockPos exit = GatewayFrame.exit(CORE, FACING);
        // Exactly one familiar appears around the exit cell, and one of the two pacts is spent.
        assertEquals(1, level.getEntitiesOfClass(FamiliarEntity.class, new AABB(exit).inflate(1)).size());
        assertEquals(1, thrown.getItem().getCount());
        // 40,000 less 10,000 to open, 10 for one tick of upkeep and 25,000 for the cast leaves
        // 4,990.
        assertEquals(40_000 - 10_000 - 10 - 25_000, stored(level, CORE));
    }

    @Test
    void theLinkingWandUsedOnTheCoreLinksInsteadOfOpening() {
        ServerLevel level = gateway(20_000);
        BlockPos pool = CORE.west(3);
        place(level, pool, BlockRegistry.MANA_POOL.get());
        // This player holds the wand, unlike useCore's empty hand.
        ServerPlayer player = TestHost.player(level, new ItemStack(ItemRegistry.FLUX_LINKING_WAND.get()));

        // The pool first as source, then the core as target: the core takes the link and stays
        // closed.
        TestHost.use(player, pool, Direction.UP);
        TestHost.use(player, CORE, Direction.UP);

        assertFalse(open(level));
        assertEquals(Set.of(CORE), node(level, pool).getLinkedNodes());
    }
}
