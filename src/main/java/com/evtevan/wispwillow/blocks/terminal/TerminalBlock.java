/*
 * Block that opens the storage terminal menu for a controller found from its position. On the
 * server, use calls NetUtil.findController with a range of 64. If that finds nothing, the player
 * gets an action-bar message; otherwise a TerminalMenu is opened for that controller's position.
 * Placing or removing the block marks nearby controllers dirty, because the terminal is part of
 * the network's topology.
 */
package com.evtevan.wispwillow.blocks.terminal;

import com.mojang.serialization.MapCodec;
import com.evtevan.wispwillow.util.NetUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Horizontally facing block that opens the storage terminal for the nearest controller within 64.
 */
public class TerminalBlock extends HorizontalDirectionalBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final MapCodec<TerminalBlock> CODEC = simpleCodec(TerminalBlock::new);

    public TerminalBlock(Properties props) {
        // noOcclusion stops this block from hiding the faces of the blocks next to it.
        super(props.noOcclusion());
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override protected MapCodec<? extends TerminalBlock> codec() { return CODEC; }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The front of the terminal points at whoever placed it.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // The terminal carries the network through it, so joining or leaving changes the topology.
        if (!oldState.is(state.getBlock())) NetUtil.markNearbyControllersDirty(level, pos);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // This runs only when the block is replaced by a different block. A state change that
        // keeps this block, such as a new facing, calls neither this nor onPlace's rescan.
        if (!state.is(newState.getBlock())) NetUtil.markNearbyControllersDirty(level, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && player instanceof ServerPlayer sp) {
            // A null result means no controller was found within 64 blocks of this terminal.
            BlockPos controller = NetUtil.findController(level, pos, 64);
            if (controller == null) {
                // With true, the message shows above the hotbar instead of in chat.
                sp.displayClientMessage(Component.literal("No controller in range."), true);
                return InteractionResult.CONSUME;
            }
            // The server builds the menu with the controller position. The same position is
            // written to the buffer, so the client's menu binds to the same controller.
            sp.openMenu(new SimpleMenuProvider(
                    (id, inv, pl) -> new com.evtevan.wispwillow.client.menu.TerminalMenu(id, inv, controller),
                    Component.translatable("screen.wispwillow.terminal")
            ), buf -> buf.writeBlockPos(controller));
        }
        // The client returns SUCCESS without looking up a controller. Only the server decides
        // whether a menu opens or the message is shown.
        return InteractionResult.SUCCESS;
    }
}
