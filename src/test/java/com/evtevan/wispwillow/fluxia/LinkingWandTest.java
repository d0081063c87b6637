/*
 * Exercises the linking wand on flowers and blooms: the first use on a node stores it as the
 * source, the second links it to the target, a sneak use clears, and out-of-range, non-node and
 * cross-dimension targets are refused with a message. Results are read from the source node's
 * linked set and from the translation key of the player's last message, got with key(). wielder()
 * places the fixed source and target and hands a player the wand, so each test's uses go through
 * that one held stack.
 */
package com.evtevan.wispwillow.fluxia;

import static com.evtevan.wispwillow.fluxia.Fx.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.fluxia.FluxiaDynamoBlock;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The linking wand: source, then target; sneak-use clears; refusals. */
class LinkingWandTest {
    private static final BlockPos SOURCE = new BlockPos(0, 64, 0);
    /**
     * About 11.2 blocks from SOURCE (10 east, 5 south) and accepted, while the target 17 blocks
     * east in the refusal test is refused.
     */
    private static final BlockPos TARGET = new BlockPos(10, 64, 5);

    private static ServerPlayer wielder(ServerLevel level) {
        place(level, SOURCE, BlockRegistry.SOLROSA_FLOWER.get());
        place(level, TARGET, BlockRegistry.VERDANT_BLOOM.get());
        return TestHost.player(level, new ItemStack(ItemRegistry.FLUX_LINKING_WAND.get()));
    }

    @Test
    void firstUseStoresTheSourceAndTheSecondLinksItToANodeInRange() {
        ServerLevel level = TestHost.level();
        ServerPlayer player = wielder(level);

        TestHost.use(player, SOURCE, Direction.UP);
        // The first use only stores the source; no link exists yet.
        assertTrue(node(level, SOURCE).getLinkedNodes().isEmpty());
        TestHost.use(player, TARGET, Direction.UP);

        assertEquals(Set.of(TARGET), node(level, SOURCE).getLinkedNodes());
        assertEquals("item.wispwillow.flux_linking_wand.link_success", key(player.getLastMessage()));
    }

    @Test
    void sneakUseClearsTheStoredSourceAndTheNodesLinks() {
        ServerLevel level = TestHost.level();
        ServerPlayer player = wielder(level);
        // A link made directly, then TARGET stored as the wand's source, so the sneak use has both
        // to clear.
        node(level, SOURCE).addLinkedNode(TARGET);
        TestHost.use(player, TARGET, Direction.UP);

        player.setShiftKeyDown(true);
        // Sneak-using SOURCE empties its links.
        TestHost.use(player, SOURCE, Direction.UP);
        assertTrue(node(level, SOURCE).getLinkedNodes().isEmpty());

        // The stored source went too: the next use stores a new one rather than linking.
        player.setShiftKeyDown(false);
        TestHost.use(player, SOURCE, Direction.UP);
        // TARGET gaining no link and the set_source message show this use began a new pair.
        assertTrue(node(level, TARGET).getLinkedNodes().isEmpty());
        assertEquals("item.wispwillow.flux_linking_wand.set_source", key(player.getLastMessage()));
    }

    @Test
    void breakingALinkedNodeDropsTheLinksHeldToItButLightingItUpDoesNot() {
        ServerLevel level = TestHost.level();
        BlockPos dynamo = SOURCE.east(2);
        place(level, SOURCE, BlockRegistry.SOLROSA_FLOWER.get());
        place(level, dynamo, BlockRegistry.FLUXIA_DYNAMO.get());
        node(level, SOURCE).addLinkedNode(dynamo);

        drop(level, dynamo.above(), new ItemStack(Items.COAL));
        // Burning coal flips the dynamo's LIT state; the link to it must outlive that block-state
        // change.
        TestHost.tick(level, dynamo, 1);
        assertTrue(level.getBlockState(dynamo).getValue(FluxiaDynamoBlock.LIT));
        assertEquals(Set.of(dynamo), node(level, SOURCE).getLinkedNodes());

        // Removing the block drops the link SOURCE held to it at once, with no tick.
        level.removeBlock(dynamo, false);
        assertTrue(node(level, SOURCE).getLinkedNodes().isEmpty());
    }

    @Test
    void refusesTooFarNonNodesAndAnotherDimension() {
        ServerLevel level = TestHost.level();
        ServerPlayer player = wielder(level);
        // 17 blocks east, out of range.
        BlockPos far = SOURCE.east(17);
        place(level, far, BlockRegistry.WARDING_BLOOM.get());
        BlockPos stone = SOURCE.north(2);
        place(level, stone, Blocks.STONE);

        for (BlockPos target : new BlockPos[] {far, stone}) {
            // The source is stored again each round, so each target is tried as a second use.
            TestHost.use(player, SOURCE, Direction.UP);
            TestHost.use(player, target, Direction.UP);
            assertEquals("item.wispwillow.flux_linking_wand.link_failed", key(player.getLastMessage()));
        }

        // A second level in the nether dimension on the same server; the traveller there holds the
        // overworld player's main-hand wand, whose stored source lies in the overworld.
        ServerLevel nether = new ServerLevel(level.getServer(), Level.NETHER);
        place(nether, TARGET, BlockRegistry.VERDANT_BLOOM.get());
        ServerPlayer traveller = TestHost.player(nether, player.getMainHandItem());
        TestHost.use(player, SOURCE, Direction.UP);
        TestHost.use(traveller, TARGET, Direction.UP);
        assertEquals("item.wispwillow.flux_linking_wand.dim_mismatch", key(traveller.getLastMessage()));

        // None of the refused attempts left a link on SOURCE.
        assertTrue(node(level, SOURCE).getLinkedNodes().isEmpty());
    }
}
