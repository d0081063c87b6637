package com.evtevan.wispwillow.alchemy;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.alchemy.AlchemicalCauldronBlockEntity;
import com.evtevan.wispwillow.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Shared setup of the alchemy tests: the cauldron's ring and a lit cauldron. The recipes are the
 * data run's files, which the boot loads.
 */
final class Cauldrons {
    static final BlockPos CORE = new BlockPos(0, 64, 0);

    private Cauldrons() {}

    /** A cauldron at CORE with its full ring: the fluxite diamond below, willow-log pillars, astralite caps. */
    static AlchemicalCauldronBlockEntity build(ServerLevel level) {
        level.setBlockAndUpdate(CORE, BlockRegistry.ALCHEMICAL_CAULDRON.get().defaultBlockState());
        for (int x = -2; x <= 2; x++)
            for (int z = -2; z <= 2; z++)
                if (Math.abs(x) + Math.abs(z) <= 2 && (x != 0 || z != 0)) place(level, CORE.offset(x, -1, z), BlockRegistry.FLUXITE.get());
        for (int x = -2; x <= 2; x += 4)
            for (int z = -2; z <= 2; z += 4) {
                place(level, CORE.offset(x, 0, z), BlockRegistry.WILLOW_LOG.get());
                place(level, CORE.offset(x, 1, z), BlockRegistry.WILLOW_LOG.get());
                place(level, CORE.offset(x, 2, z), BlockRegistry.ASTRALITE_BLOCK.get());
            }
        return (AlchemicalCauldronBlockEntity) level.getBlockEntity(CORE);
    }

    static void place(ServerLevel level, BlockPos pos, Block block) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
    }

    /** A built cauldron lit by a player's use (a full fluxia store pays the lighting). */
    static AlchemicalCauldronBlockEntity lit(ServerLevel level) {
        AlchemicalCauldronBlockEntity be = build(level);
        be.fluxia().set(AlchemicalCauldronBlockEntity.FLUXIA_CAPACITY);
        TestHost.use(TestHost.player(level, ItemStack.EMPTY), CORE, Direction.UP);
        if (!be.isLit()) throw new IllegalStateException("cauldron did not light");
        be.fluxia().set(AlchemicalCauldronBlockEntity.FLUXIA_CAPACITY);
        return be;
    }

    /** The translation key and arguments of the player's last message. */
    static TranslatableContents lastMessage(ServerPlayer player) {
        Component message = player.getLastMessage();
        return (TranslatableContents) message.getContents();
    }
}
