package com.evtevan.wispwillow.storage;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.terminal.entities.ControllerBlockEntity;
import com.evtevan.wispwillow.blocks.terminal.entities.DiskDriveBlockEntity;
import com.evtevan.wispwillow.blocks.terminal.entities.FluidDriveBlockEntity;
import com.evtevan.wispwillow.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

/** A booted mod, a level with a controller at CTRL and a player: the start of every storage test. */
final class Net {
    static final BlockPos CTRL = new BlockPos(0, 64, 0);

    final ServerLevel level = TestHost.level();
    final ServerPlayer player = TestHost.player(level, ItemStack.EMPTY);

    Net() {
        level.setBlockAndUpdate(CTRL, BlockRegistry.CONTROLLER.get().defaultBlockState());
    }

    /** Places the block's item against the given face of {@code against}, through the host's use flow. */
    BlockPos place(Block block, BlockPos against, Direction face) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(block));
        TestHost.use(player, against, face);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        return against.relative(face);
    }

    BlockPos set(BlockPos pos, Block block) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        return pos;
    }

    /** A disk drive at pos holding the given disks, one per slot. */
    DiskDriveBlockEntity drive(BlockPos pos, ItemLike... disks) {
        set(pos, BlockRegistry.DRIVE.get());
        DiskDriveBlockEntity drive = (DiskDriveBlockEntity) level.getBlockEntity(pos);
        for (int i = 0; i < disks.length; i++) drive.disks.setStackInSlot(i, new ItemStack(disks[i]));
        return drive;
    }

    FluidDriveBlockEntity fluidDrive(BlockPos pos, ItemLike... disks) {
        set(pos, BlockRegistry.FLUID_DRIVE.get());
        FluidDriveBlockEntity drive = (FluidDriveBlockEntity) level.getBlockEntity(pos);
        for (int i = 0; i < disks.length; i++) drive.disks.setStackInSlot(i, new ItemStack(disks[i]));
        return drive;
    }

    /** One controller tick, through its block's ticker. */
    ControllerBlockEntity tick() {
        TestHost.tick(level, CTRL, 1);
        return controller();
    }

    /** How many of the item the player holds in the main inventory and hotbar. */
    int count(Item item) {
        int n = 0;
        for (ItemStack s : player.getInventory().items) if (s.is(item)) n += s.getCount();
        return n;
    }

    ControllerBlockEntity controller() {
        return (ControllerBlockEntity) level.getBlockEntity(CTRL);
    }
}
