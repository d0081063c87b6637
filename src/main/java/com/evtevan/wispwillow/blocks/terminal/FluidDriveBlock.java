/*
 * Places a horizontally facing drive whose FluidDriveBlockEntity holds the disks, and tells nearby
 * controllers when the drive joins or leaves the world. When a different block is replaced by the
 * drive, or the drive is replaced, NetUtil.markNearbyControllersDirty is called. On removal the
 * disks are pulled out one slot at a time and dropped while the block entity still exists. Use on
 * the server opens the block entity as a menu and sends its position along.
 */
package com.evtevan.wispwillow.blocks.terminal;

import com.mojang.serialization.MapCodec;
import com.evtevan.wispwillow.blocks.terminal.entities.FluidDriveBlockEntity;
import com.evtevan.wispwillow.util.NetUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Horizontally facing drive holding ten fluid disks in a FluidDriveBlockEntity. Use opens the
 * drive's menu; breaking it drops the disks with their contents written onto them.
 */
public class FluidDriveBlock extends BaseEntityBlock {

    /**
     * Reuses the vanilla horizontal facing property, so only the four horizontal directions are
     * allowed.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final MapCodec<FluidDriveBlock> CODEC = simpleCodec(FluidDriveBlock::new);

    public FluidDriveBlock(Properties props) {
        super(props);
        // NORTH is only the registered default, and getStateForPlacement sets the real facing.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /**
     * Example: a player looking north gets NORTH from getHorizontalDirection, so FACING becomes
     * SOUTH.
     */
    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The front faces the player who placed it.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be registered here, or setValue in the constructor and at placement would
        // throw.
        builder.add(FACING);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders nothing by default, and MODEL makes the block draw its baked
        // model.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FluidDriveBlockEntity(pos, state);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // The check skips state-only changes of the drive itself, such as a new FACING, since
        // those leave the network as it was.
        if (!oldState.is(state.getBlock())) NetUtil.markNearbyControllersDirty(level, pos);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The same check on removal: only a real replacement drops the disks and marks controllers
        // dirty.
        if (!state.is(newState.getBlock())) {
            // This has to run before super.onRemove, which removes the block entity and the disks
            // held in it.
            if (level.getBlockEntity(pos) instanceof FluidDriveBlockEntity drive) {
                // Each disk leaves through the drive's handler, which writes its bay onto the disk
                // first and unloads the bay, so nothing more can be stored in the broken drive.
                for (int i = 0; i < drive.disks.getSlots(); i++) {
                    // With simulate false, up to one item really leaves each slot. An empty slot
                    // gives an empty stack, which the next line skips.
                    ItemStack disk = drive.disks.extractItem(i, 1, false);
                    if (!disk.isEmpty()) Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), disk);
                }
            }
            NetUtil.markNearbyControllersDirty(level, pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && player instanceof ServerPlayer sp
                && level.getBlockEntity(pos) instanceof FluidDriveBlockEntity drive) {
            // The client's menu finds the drive again from this position.
            sp.openMenu(drive, buf -> buf.writeBlockPos(pos));
        }
        // sidedSuccess gives SUCCESS on the client and CONSUME on the server. It is returned even
        // when no drive entity was found.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
