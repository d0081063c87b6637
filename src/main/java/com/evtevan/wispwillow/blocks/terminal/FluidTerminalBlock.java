/*
 * Horizontally facing terminal block that opens the fluid terminal menu when used empty-handed on
 * the server, after finding a controller near its position. The controller position is passed both
 * to the server-side menu and, through the opening buffer, to the client, so both ends refer to
 * the same controller. Without a controller the player only sees an action-bar notice.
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

public class FluidTerminalBlock extends HorizontalDirectionalBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final MapCodec<FluidTerminalBlock> CODEC = simpleCodec(FluidTerminalBlock::new);

    public FluidTerminalBlock(Properties props) {
        // noOcclusion means neighbouring block faces are not culled against this one.
        super(props.noOcclusion());
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override protected MapCodec<? extends FluidTerminalBlock> codec() { return CODEC; }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Set opposite to where the placer looks, e.g. a player facing east places it facing west.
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
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && player instanceof ServerPlayer sp) {
            // NetUtil.findController gets 64 as its search limit and returns null when nothing is
            // found.
            BlockPos controller = NetUtil.findController(level, pos, 64);
            if (controller == null) {
                sp.displayClientMessage(Component.literal("No controller in range."), true);
                // CONSUME ends the use here without opening anything.
                return InteractionResult.CONSUME;
            }
            sp.openMenu(new SimpleMenuProvider(
                    (id, inv, pl) -> new com.evtevan.wispwillow.client.menu.FluidTerminalMenu(id, inv, controller),
                    Component.translatable("screen.wispwillow.fluid_terminal")
            ), buf -> buf.writeBlockPos(controller));
        }
        // SUCCESS is also returned on the client, where nothing else happens, so the hand swings.
        return InteractionResult.SUCCESS;
    }
}
