package com.evtevan.wispwillow.blocks.terminal;

import com.evtevan.wispwillow.util.NetUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Shared shape of the importers, exporters and storage buses: a core facing the inventory or tank
 * it works on, with one arm per side that touches a network node or such a target. The _EXT flag
 * of a side is set when the arm reaches a target rather than a network node. Placing or removing
 * one of these blocks tells nearby controllers that the network changed, and use opens the block
 * entity's menu when it has one.
 */
public abstract class NetworkIoBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty UP = BlockStateProperties.UP;
    public static final BooleanProperty DOWN = BlockStateProperties.DOWN;

    public static final BooleanProperty NORTH_EXT = BooleanProperty.create("north_ext");
    public static final BooleanProperty SOUTH_EXT = BooleanProperty.create("south_ext");
    public static final BooleanProperty WEST_EXT = BooleanProperty.create("west_ext");
    public static final BooleanProperty EAST_EXT = BooleanProperty.create("east_ext");
    public static final BooleanProperty UP_EXT = BooleanProperty.create("up_ext");
    public static final BooleanProperty DOWN_EXT = BooleanProperty.create("down_ext");

    private static final VoxelShape CORE = Block.box(4, 4, 4, 12, 12, 12);

    protected NetworkIoBlock(Properties props) {
        super(props);
        BlockState st = stateDefinition.any().setValue(FACING, Direction.NORTH);
        for (Direction d : Direction.values()) st = st.setValue(side(d), false).setValue(sideExt(d), false);
        registerDefaultState(st);
    }

    /** True when the block beside pos toward dir is an inventory or tank this block can work on. */
    protected abstract boolean isTarget(Level level, BlockPos pos, Direction dir);

    private static BooleanProperty side(Direction dir) {
        return switch (dir) {
            case NORTH -> NORTH;
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            case EAST -> EAST;
            case UP -> UP;
            case DOWN -> DOWN;
        };
    }

    private static BooleanProperty sideExt(Direction dir) {
        return switch (dir) {
            case NORTH -> NORTH_EXT;
            case SOUTH -> SOUTH_EXT;
            case WEST -> WEST_EXT;
            case EAST -> EAST_EXT;
            case UP -> UP_EXT;
            case DOWN -> DOWN_EXT;
        };
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, NORTH, SOUTH, WEST, EAST, UP, DOWN,
                NORTH_EXT, SOUTH_EXT, WEST_EXT, EAST_EXT, UP_EXT, DOWN_EXT);
    }

    private BlockState withSide(BlockState state, Level level, BlockPos pos, Direction dir) {
        // Network nodes are checked first, so the controller's own item capability never counts
        // as a target.
        boolean node = NetUtil.connectsTo(level, pos.relative(dir));
        boolean ext = !node && isTarget(level, pos, dir);
        return state.setValue(side(dir), node || ext).setValue(sideExt(dir), ext);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        Level level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        // Faces the block it was placed against, which is the inventory or tank it works on.
        BlockState state = defaultBlockState().setValue(FACING, ctx.getClickedFace().getOpposite());
        for (Direction d : Direction.values()) state = withSide(state, level, pos, d);
        return state;
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                                     BlockPos pos, BlockPos neighborPos) {
        return level instanceof Level lvl ? withSide(state, lvl, pos, direction) : state;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return CORE;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Connection updates replace the state of the same block and do not change the topology.
        if (!oldState.is(state.getBlock())) NetUtil.markNearbyControllersDirty(level, pos);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock())) NetUtil.markNearbyControllersDirty(level, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Blocks whose entity has no menu (the storage buses) pass the use on.
        if (!(level.getBlockEntity(pos) instanceof MenuProvider provider)) return InteractionResult.PASS;
        if (!level.isClientSide && player instanceof ServerPlayer sp) {
            // The client's filter menu finds the block entity again from this position.
            sp.openMenu(provider, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
