package com.evtevan.wispwillow;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import standin.Launcher;

/**
 * Test harness: boots the mod once through the launcher, makes stand-in levels and players, and
 * plays the host's part where a test needs it (using an item on a block, ticking a block entity).
 */
public final class TestHost {
    private TestHost() {}

    /** Boots the mod once, as the loader would. */
    public static void boot() {
        Launcher.boot();
    }

    /** A booted mod and a fresh server level. */
    public static ServerLevel level() {
        boot();
        return new ServerLevel();
    }

    /** A player standing in the level, holding {@code held} in the main hand. */
    public static ServerPlayer player(ServerLevel level, ItemStack held) {
        ServerPlayer player = new ServerPlayer(level);
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        level.addFreshEntity(player);
        return player;
    }

    /**
     * The host's use of the main hand on a block face: the block's use with the item, then without
     * it, then the item's own use, each only when the one before passed. A sneaking player with an
     * item in hand skips the block.
     */
    public static InteractionResult use(ServerPlayer player, BlockPos pos, Direction face) {
        Level level = player.level();
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = player.getItemInHand(hand);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos).relative(face, 0.5), face, pos, false);
        BlockState state = level.getBlockState(pos);
        if (!(player.isSecondaryUseActive() && !stack.isEmpty())) {
            ItemInteractionResult withItem = state.useItemOn(stack, level, player, hand, hit);
            if (withItem.consumesAction()) return withItem.result();
            if (withItem == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
                InteractionResult without = state.useWithoutItem(level, player, hit);
                if (without.consumesAction()) return without;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        return stack.useOn(new UseOnContext(player, hand, hit));
    }

    /** The host's use of the main-hand item in the air (no block targeted): the item's own use. */
    public static InteractionResult useItem(ServerPlayer player) {
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        return stack.use(player.level(), player, InteractionHand.MAIN_HAND).getResult();
    }

    /** Handlers of the stand-in chests and tanks placed by {@link #storage}, per level and position. */
    private static final java.util.Map<Level, java.util.Map<BlockPos, Object>> STORAGE = new java.util.WeakHashMap<>();

    /**
     * Places a plain block (an iron block) at pos that exposes handler (an IItemHandler or an
     * IFluidHandler) as its item or fluid capability on every side: a stand-in chest or tank.
     */
    public static <H> H storage(Level level, BlockPos pos, H handler) {
        synchronized (STORAGE) {
            if (STORAGE.isEmpty()) {
                var event = new net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent();
                event.registerBlock(net.neoforged.neoforge.capabilities.Capabilities.ItemHandler.BLOCK,
                        (l, p, s, be, side) -> storageAt(l, p, net.neoforged.neoforge.items.IItemHandler.class),
                        net.minecraft.world.level.block.Blocks.IRON_BLOCK);
                event.registerBlock(net.neoforged.neoforge.capabilities.Capabilities.FluidHandler.BLOCK,
                        (l, p, s, be, side) -> storageAt(l, p, net.neoforged.neoforge.fluids.capability.IFluidHandler.class),
                        net.minecraft.world.level.block.Blocks.IRON_BLOCK);
            }
            STORAGE.computeIfAbsent(level, k -> new java.util.HashMap<>()).put(pos.immutable(), handler);
        }
        level.setBlockAndUpdate(pos, net.minecraft.world.level.block.Blocks.IRON_BLOCK.defaultBlockState());
        return handler;
    }

    private static <T> T storageAt(Level level, BlockPos pos, Class<T> type) {
        synchronized (STORAGE) {
            Object h = STORAGE.getOrDefault(level, java.util.Map.of()).get(pos);
            return type.isInstance(h) ? type.cast(h) : null;
        }
    }

    /**
     * The host's use of the main hand on an entity: the interact event first (a cancelled one
     * decides the result), then the held item's use on a living target.
     */
    public static InteractionResult useOn(ServerPlayer player, net.minecraft.world.entity.Entity target) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        var event = net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
                new net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.EntityInteract(player, hand, target));
        if (event.isCanceled()) return event.getCancellationResult();
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty() || !(target instanceof net.minecraft.world.entity.LivingEntity living)) return InteractionResult.PASS;
        return stack.getItem().interactLivingEntity(stack, player, living, hand);
    }

    /**
     * Pairs a server player with a client player as a connection would: payloads, menu mirroring
     * and the client's clicks go between them, and the client is Minecraft's player.
     */
    public static net.minecraft.client.player.LocalPlayer connect(ServerPlayer server) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        net.minecraft.client.multiplayer.ClientLevel clientLevel = new net.minecraft.client.multiplayer.ClientLevel();
        net.minecraft.client.player.LocalPlayer client = new net.minecraft.client.player.LocalPlayer(clientLevel);
        mc.level = clientLevel;
        mc.player = client;
        net.neoforged.neoforge.network.PacketDistributor.connect(server, client);
        server.setClientPlayer(client);
        mc.gameMode.setServerPlayer(server);
        return client;
    }

    /** Runs the block entity's ticker at {@code pos} (from its block's getTicker) {@code times} times. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> void tick(Level level, BlockPos pos, int times) {
        for (int i = 0; i < times; i++) {
            BlockState state = level.getBlockState(pos);
            T be = (T) level.getBlockEntity(pos);
            BlockEntityTicker<T> ticker = state.getTicker(level, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
            if (ticker != null) ticker.tick(level, pos, state, be);
            level.tickTime(1);
        }
    }
}
