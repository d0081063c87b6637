/*
 * Checks three ways fluxia moves: FluxNetworkHelper spreading a source's stock over its linked
 * nodes, a spitter ticking into its target while sending arcs to nearby players, and
 * FluxiaTransfers.move between two bare storages. Results are read back as stored amounts and
 * through FluxArcRenderer's shared arc list.
 */
package com.evtevan.wispwillow.fluxia;

import static com.evtevan.wispwillow.fluxia.Fx.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.client.renderers.FluxArcRenderer;
import com.evtevan.wispwillow.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Moving fluxia: network priority and rates, the spitter, the arcs sent to players. */
class TransfersTest {
    private static final BlockPos SOURCE = new BlockPos(0, 64, 0);

    @Test
    void machinesAreServedBeforePoolsEachUpToItsRate() {
        ServerLevel level = TestHost.level();
        BlockPos pool = SOURCE.east(2), machine = SOURCE.east(4);
        place(level, SOURCE, BlockRegistry.FLUXIA_DYNAMO.get());
        place(level, pool, BlockRegistry.MANA_POOL.get());
        place(level, machine, BlockRegistry.WARDING_BLOOM.get());
        node(level, SOURCE).addLinkedNode(pool);
        node(level, SOURCE).addLinkedNode(machine);
        // Only 300 in stock, less than the 500 offered, so the stock is what runs out.
        fill(level, SOURCE, 300);

        FluxNetworkHelper.distributeFromSource(level, SOURCE, 500);

        // The bloom takes at most its 200 rate; the pool gets what is left.
        assertEquals(200, stored(level, machine));
        // The pool gets the 100 left over, and the source is emptied.
        assertEquals(100, stored(level, pool));
        assertEquals(0, stored(level, SOURCE));
    }

    @Test
    void spitterFeedsItsTargetFortyASecondAndArcsReachOnlyNearbyPlayers() {
        ServerLevel level = TestHost.level();
        BlockPos target = SOURCE.east(3);
        place(level, SOURCE, BlockRegistry.FLUXIA_SPITTER.get());
        place(level, target, BlockRegistry.VERDANT_BLOOM.get());
        node(level, SOURCE).addLinkedNode(target);
        fill(level, SOURCE, 100);
        // The only player stands 500 blocks away, too far to be sent arcs.
        TestHost.player(level, ItemStack.EMPTY).setPos(500, 64, 0);
        // Arcs are kept in a shared list; clearing first keeps other tests' arcs out of this
        // check.
        FluxArcRenderer.clear();

        TestHost.tick(level, SOURCE, 20);
        // Twenty ticks move 40: the source drops from 100 to 60.
        assertEquals(40, stored(level, target));
        assertEquals(60, stored(level, SOURCE));
        assertTrue(FluxArcRenderer.isEmpty());

        // A second player two blocks away now gets the arc, and another 40 brings the target to
        // 80.
        TestHost.player(level, ItemStack.EMPTY).setPos(2, 64, 0);
        TestHost.tick(level, SOURCE, 20);
        assertEquals(80, stored(level, target));
        assertFalse(FluxArcRenderer.isEmpty());
    }

    @Test
    void aTransferTheTargetRefusesGoesBackToTheSource() {
        SimpleFluxiaStorage src = new SimpleFluxiaStorage(1000, 500, 500, 0);
        src.setFlux(300);
        SimpleFluxiaStorage dst = new SimpleFluxiaStorage(1000, 500, 500, 0);
        dst.setFlux(950);

        // The target accepts only 50 of the 200 before it hits 1,000; move returns 50 and the
        // source ends at 250, so the refused 150 stays with it.
        assertEquals(50, FluxiaTransfers.move(src, dst, 200, false));
        assertEquals(250, src.amount());
        assertEquals(1000, dst.amount());
    }
}
