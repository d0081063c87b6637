/*
 * Defines the network cable block, which has six boolean side states, a collision shape made of a
 * core plus one arm per true side, a CableBlockEntity, and side facades set by using a block item
 * on it. All six sides are computed when the cable is placed, and after that one side is
 * recomputed at a time as neighbours change. Both steps go through connectsTo, which accepts
 * network nodes, as NetUtil judges them, and CableBlockerBlock. Adding or removing a cable marks
 * nearby controllers dirty through NetUtil, but a state change of the same block does not.
 */
package com.evtevan.wispwillow.blocks.terminal;

import com.mojang.serialization.MapCodec;
import com.evtevan.wispwillow.blocks.terminal.entities.CableBlockEntity;
import com.evtevan.wispwillow.util.NetUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Network cable. Each side property is true when the neighbour there is a network node or a cable
 * blocker, so runs look continuous. Using a plain block on a side gives that side a facade, kept
 * by the CableBlockEntity.
 */
public class CableBlock extends BaseEntityBlock {

    /**
     * These are the standard six direction booleans, so the blockstate keys are north, south,
     * west, east, up and down.
     */
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty UP = BlockStateProperties.UP;
    public static final BooleanProperty DOWN = BlockStateProperties.DOWN;

    /**
     * simpleCodec rebuilds the cable from its Properties alone.
     */
    public static final MapCodec<CableBlock> CODEC = simpleCodec(CableBlock::new);

    // 6x6 core with one arm per connected side, in pixels.
    private static final VoxelShape CORE = Block.box(5, 5, 5, 11, 11, 11);
    /**
     * Each arm runs from a face of the core (at 5 or 11) out to the block's edge (at 0 or 16),
     * keeping the core's 6x6 cross-section.
     */
    private static final VoxelShape ARM_NORTH = Block.box(5, 5, 0, 11, 11, 5);
    private static final VoxelShape ARM_SOUTH = Block.box(5, 5, 11, 11, 11, 16);
    private static final VoxelShape ARM_WEST = Block.box(0, 5, 5, 5, 11, 11);
    private static final VoxelShape ARM_EAST = Block.box(11, 5, 5, 16, 11, 11);
    private static final VoxelShape ARM_UP = Block.box(5, 11, 5, 11, 16, 11);
    private static final VoxelShape ARM_DOWN = Block.box(5, 0, 5, 11, 5, 11);

    /**
     * All sides start unconnected, and getStateForPlacement then sets the real values.
     */
    public CableBlock(Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any()
                .setValue(NORTH, false).setValue(SOUTH, false)
                .setValue(WEST, false).setValue(EAST, false)
                .setValue(UP, false).setValue(DOWN, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All six properties must be registered here for the default state and sideProperty to
        // work.
        builder.add(NORTH, SOUTH, WEST, EAST, UP, DOWN);
    }

    /** The connection property for a side. */
    private static BooleanProperty sideProperty(Direction dir) {
        // The switch covers all six Direction constants, so it needs no default branch.
        return switch (dir) {
            case NORTH -> NORTH;
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            case EAST -> EAST;
            case UP -> UP;
            case DOWN -> DOWN;
        };
    }

    /**
     * This decides both the side flags at placement and each later update, so a change here
     * changes both.
     */
    private static boolean connectsTo(BlockState neighbour) {
        // Blockers are not network nodes, but cables still reach into them visually.
        return NetUtil.isNetworkNode(neighbour) || neighbour.getBlock() instanceof CableBlockerBlock;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Placement reads all six neighbours at once, because updateShape only runs later, when a
        // neighbour changes.
        BlockGetter level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        BlockState state = defaultBlockState();
        // For example, a cable placed with a network node to its east and air everywhere else ends
        // with only EAST true.
        for (Direction d : Direction.values()) {
            state = state.setValue(sideProperty(d), connectsTo(level.getBlockState(pos.relative(d))));
        }
        return state;
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                                     BlockPos pos, BlockPos neighborPos) {
        // Only the side that changed is recomputed.
        return state.setValue(sideProperty(direction), connectsTo(neighborState));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The shape is built fresh on each call. For example, with NORTH and UP true it is the
        // core plus two arms, reaching z 0 and y 16.
        VoxelShape shape = CORE;
        if (state.getValue(NORTH)) shape = Shapes.or(shape, ARM_NORTH);
        if (state.getValue(SOUTH)) shape = Shapes.or(shape, ARM_SOUTH);
        if (state.getValue(WEST)) shape = Shapes.or(shape, ARM_WEST);
        if (state.getValue(EAST)) shape = Shapes.or(shape, ARM_EAST);
        if (state.getValue(UP)) shape = Shapes.or(shape, ARM_UP);
        if (state.getValue(DOWN)) shape = Shapes.or(shape, ARM_DOWN);
        return shape;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each cable gets its own entity, which is where facades are held.
        return new CableBlockEntity(pos, state);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // The superclass handling runs first, and then the topology check.
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Connection updates replace the state of the same block and do not change the topology.
        if (!oldState.is(state.getBlock())) NetUtil.markNearbyControllersDirty(level, pos);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a real removal changes the network, so only that marks controllers dirty.
        if (!state.is(newState.getBlock())) NetUtil.markNearbyControllersDirty(level, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /**
     * A block item used on a side becomes that side's facade (its default state). The item is not
     * consumed. Blocks with a block entity and network blocks cannot be facades, and using one
     * passes on to normal placement.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit) {
        // An item that is not a block item passes on so that it is used normally.
        if (!(stack.getItem() instanceof BlockItem bi)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        Block block = bi.getBlock();
        // The facade is always the block's default state, whatever state the held item would have
        // placed.
        BlockState facade = block.defaultBlockState();
        // The air check also catches block items whose block places nothing.
        if (facade.isAir() || block instanceof EntityBlock || NetUtil.isNetworkNode(facade)
                || block instanceof CableBlockerBlock) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // If the entity here does not implement FacadeHost, the use passes on unchanged.
        if (!(level.getBlockEntity(pos) instanceof FacadeHost host)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // Only the server stores the facade, on the face that was clicked. The stack is never
        // shrunk.
        if (!level.isClientSide) host.setFacade(hit.getDirection(), facade);
        // This reports success on the client and consumed on the server, so the hand swings once.
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }
}
