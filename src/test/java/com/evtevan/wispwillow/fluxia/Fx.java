package com.evtevan.wispwillow.fluxia;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Small shared steps of the fluxia tests: placing blocks, reading and filling node tanks. */
final class Fx {
    private Fx() {}

    static BlockState place(ServerLevel level, BlockPos pos, Block block) {
        return place(level, pos, block.defaultBlockState());
    }

    static BlockState place(ServerLevel level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state, Block.UPDATE_ALL);
        return level.getBlockState(pos);
    }

    static IFluxiaNode node(ServerLevel level, BlockPos pos) {
        return (IFluxiaNode) level.getBlockEntity(pos);
    }

    static int stored(ServerLevel level, BlockPos pos) {
        return node(level, pos).getFluxStorage().amount();
    }

    static void fill(ServerLevel level, BlockPos pos, int amount) {
        ((SimpleFluxiaStorage) node(level, pos).getFluxStorage()).setFlux(amount);
    }

    /** An item entity lying at the centre of {@code pos}. */
    static ItemEntity drop(ServerLevel level, BlockPos pos, ItemStack stack) {
        ItemEntity item = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        level.addFreshEntity(item);
        return item;
    }

    /** The translation key of a message, or its plain text when it is not translated. */
    static String key(Component message) {
        return message.getContents() instanceof TranslatableContents t ? t.getKey() : message.getString();
    }
}
