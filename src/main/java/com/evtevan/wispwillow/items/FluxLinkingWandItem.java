/*
 * A wand that links Fluxia nodes in two server-side clicks. The first use on a block stores its
 * dimension and position in the stack's custom data. The second use in the same dimension tries to
 * add a one-way link from the stored block to the clicked one, and then clears the stored source
 * whatever the outcome. Sneak-use clears the stored source and strips every link from a clicked
 * node. A link needs two distinct positions within 16 blocks center to center, both holding
 * IFluxiaNode block entities; a spitter source loses its earlier outgoing links and is turned to
 * face the target.
 */
package com.evtevan.wispwillow.items;

import com.evtevan.wispwillow.WispWillow;
import com.evtevan.wispwillow.blocks.fluxia.FluxiaSpitterBlockEntity;
import com.evtevan.wispwillow.fluxia.IFluxiaNode;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.block.Block;

public class FluxLinkingWandItem extends Item {
    /**
     * Name of the sub-compound inside custom data that holds the stored source; other custom data
     * keys are carried through the read-modify-save helpers.
     */
    private static final String ROOT_KEY = "fluxia_link";
    private static final String KEY_DIM = "dim";
    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";
    private static final String KEY_Z = "z";

    public static boolean isWand(ItemStack stack) {
        return stack.getItem() instanceof FluxLinkingWandItem;
    }

    public FluxLinkingWandItem(Properties props) {
        super(props);
    }

    // --- DataComponent/NBT helpers (using CUSTOM_DATA) ---
    private static CompoundTag getRoot(ItemStack stack) {
        // Returns a copy, so edits reach the stack only when passed back through saveRoot.
        CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        return data.copyTag();
    }

    private static void saveRoot(ItemStack stack, CompoundTag root) {
        // Replaces the whole custom data with the given root, so callers must pass a root obtained
        // from getRoot if the other keys are to be kept.
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(root));
    }

    private static void clearStoredSource(ItemStack stack) {
        CompoundTag root = getRoot(stack);
        root.remove(ROOT_KEY);
        saveRoot(stack, root);
    }

    private record StoredSource(ResourceLocation dim, BlockPos pos) {
    }

    /**
     * Returns null when the compound is absent, when any of the four fields is missing or has the
     * wrong tag type, or when the dimension string fails to parse; callers treat null as no source
     * stored.
     */
    private static StoredSource readStoredSource(ItemStack stack) {
        CompoundTag root = getRoot(stack);
        if (!root.contains(ROOT_KEY, CompoundTag.TAG_COMPOUND)) return null;
        CompoundTag tag = root.getCompound(ROOT_KEY);
        if (!tag.contains(KEY_DIM, CompoundTag.TAG_STRING)
                || !tag.contains(KEY_X, CompoundTag.TAG_INT)
                || !tag.contains(KEY_Y, CompoundTag.TAG_INT)
                || !tag.contains(KEY_Z, CompoundTag.TAG_INT)) {
            return null;
        }
        String dimStr = tag.getString(KEY_DIM);
        ResourceLocation dimId;
        // ResourceLocation.parse throws on a malformed id; catching it here makes a bad tag behave
        // as if no source were stored, instead of failing the use.
        try {
            dimId = ResourceLocation.parse(dimStr);
        } catch (Exception ex) {
            return null;
        }
        BlockPos pos = new BlockPos(tag.getInt(KEY_X), tag.getInt(KEY_Y), tag.getInt(KEY_Z));
        return new StoredSource(dimId, pos);
    }

    private static void storeSource(ItemStack stack, Level level, BlockPos pos) {
        CompoundTag root = getRoot(stack);
        // Reuses an existing compound so any extra keys inside it survive, while the four fields
        // are overwritten.
        CompoundTag tag = root.contains(ROOT_KEY, CompoundTag.TAG_COMPOUND) ? root.getCompound(ROOT_KEY) : new CompoundTag();
        tag.putString(KEY_DIM, level.dimension().location().toString());
        tag.putInt(KEY_X, pos.getX());
        tag.putInt(KEY_Y, pos.getY());
        tag.putInt(KEY_Z, pos.getZ());
        root.put(ROOT_KEY, tag);
        saveRoot(stack, root);
    }

    // --- Interaction ---
    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        Player player = ctx.getPlayer();
        ItemStack stack = ctx.getItemInHand();
        BlockPos clickedPos = ctx.getClickedPos();

        // A null player passes without any effect, because every later branch sends a message to
        // the player.
        if (player == null) return InteractionResult.PASS;
        // The client only reports success; all stack and link changes below run on the server
        // side.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        if (player.isShiftKeyDown()) {
            // Sneak-use clears the stored source first, even when the clicked block is not a node.
            clearStoredSource(stack);
            BlockEntity be = level.getBlockEntity(clickedPos);
            if (be instanceof IFluxiaNode node) {
                // Iterates a snapshot so that removeLinkedNode is never called on the collection
                // being looped over.
                List<BlockPos> toRemove = List.copyOf(node.getLinkedNodes());
                for (BlockPos other : toRemove) {
                    node.removeLinkedNode(other);
                }
                if (be instanceof FluxiaSpitterBlockEntity spitter) {
                    // For a spitter, its own outgoing links are also cleared, in addition to the
                    // generic node removal above.
                    spitter.clearOutgoingLinks();
                }
                be.setChanged();
                // Marks the block entity dirty for saving and resends the block to clients after
                // the links are removed.
                level.sendBlockUpdated(clickedPos, be.getBlockState(), be.getBlockState(), Block.UPDATE_ALL);
                player.displayClientMessage(Component.literal("Cleared flux links for ").append(posToText(level, clickedPos)).withStyle(style -> style.withColor(0xA0A0FF)), true);
            } else {
                player.displayClientMessage(Component.translatable("item.wispwillow.flux_linking_wand.cleared").withStyle(style -> style.withColor(0xA0A0FF)), true);
            }
            return InteractionResult.CONSUME;
        }

        // Without a valid stored source, this click records the source; otherwise it is the second
        // click of a pair.
        StoredSource stored = readStoredSource(stack);
        if (stored == null) {
            storeSource(stack, level, clickedPos);
            player.displayClientMessage(Component.translatable("item.wispwillow.flux_linking_wand.set_source", posToText(level, clickedPos)).withStyle(style -> style.withColor(0xC0FFE0)), true);
        } else {
            ResourceLocation currentDim = level.dimension().location();
            // Links across dimensions are refused with a message naming both dimension ids.
            if (!stored.dim.equals(currentDim)) {
                player.displayClientMessage(Component.translatable("item.wispwillow.flux_linking_wand.dim_mismatch", stored.dim.toString(), currentDim.toString()).withStyle(style -> style.withColor(0xFF8080)), true);
            } else {
                boolean success = onLinkEstablished(level, player, stored.pos, clickedPos);
                if (success) {
                    player.displayClientMessage(Component.translatable("item.wispwillow.flux_linking_wand.link_success", posToText(level, stored.pos), posToText(level, clickedPos)).withStyle(style -> style.withColor(0x80ff80)), true);
                } else {
                    player.displayClientMessage(Component.translatable("item.wispwillow.flux_linking_wand.link_failed", posToText(level, stored.pos), posToText(level, clickedPos)).withStyle(style -> style.withColor(0xFF8080)), true);
                }
            }
            // The stored source is cleared after every second click, whether the result was a
            // dimension mismatch, a failure or a success, so the next use starts a new pair.
            clearStoredSource(stack);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Returns true only when a link was added. Each failure path messages the player itself, and
     * useOn then adds its own link_failed message.
     */
    protected boolean onLinkEstablished(Level level, Player player, BlockPos source, BlockPos target) {
        // Server-only
        if (level.isClientSide()) return false;

        // Disallow self-link and enforce 16-block Euclidean range
        if (source.equals(target)) {
            player.displayClientMessage(Component.literal("Cannot link a block to itself.").withStyle(s -> s.withColor(0xFF8080)), true);
            return false;
        }
        Vec3 from = Vec3.atCenterOf(source);
        Vec3 to = Vec3.atCenterOf(target);
        double distance = from.distanceTo(to);
        // Distances are measured between block centers, so the limit is Euclidean. Source (0,0,0)
        // and target (16,0,0) are exactly 16 apart and allowed, while (12,0,12) is about 16.97
        // away and refused.
        if (distance > 16.0) {
            player.displayClientMessage(Component.literal("Cannot link longer than 16 blocks.").withStyle(s -> s.withColor(0xFF8080)), true);
            return false;
        }

        BlockEntity beA = level.getBlockEntity(source);
        BlockEntity beB = level.getBlockEntity(target);
        // Both ends must be nodes, but only the source gains a link; the target is just marked
        // changed and resent.
        if (!(beA instanceof IFluxiaNode nodeA)) {
            player.displayClientMessage(Component.literal("Source is not a Fluxia node: ").append(posToText(level, source)), true);
            return false;
        }
        if (!(beB instanceof IFluxiaNode nodeB)) {
            player.displayClientMessage(Component.literal("Target is not a Fluxia node: ").append(posToText(level, target)), true);
            return false;
        }

        // Add unidirectional link and set spitter facing (for spitter -> target direction)
        if (beA instanceof FluxiaSpitterBlockEntity spitter) {
            // A spitter's outgoing links are cleared before the add, so linking it again points it
            // at the new target rather than adding another one.
            spitter.clearOutgoingLinks(); // replace previous
            nodeA.addLinkedNode(target);
            // getNearest picks the axis direction closest to the offset vector. An offset of (5,
            // 1, -2) faces east because the positive x component dominates, and (0, -3, 1) faces
            // down.
            Direction facing = Direction.getNearest(target.getX() - source.getX(), target.getY() - source.getY(), target.getZ() - source.getZ());
            spitter.setFacingDirection(facing);
        } else {
            nodeA.addLinkedNode(target);
        }

        // Mark both block entities dirty and sync them
        if (beA != null && !level.isClientSide()) {
            // Marking dirty saves the new link with the chunk, and sendBlockUpdated resends the
            // block to clients.
            beA.setChanged();
            level.sendBlockUpdated(source, beA.getBlockState(), beA.getBlockState(), Block.UPDATE_ALL);
        }
        if (beB != null && !level.isClientSide()) {
            // The target carries no new data but is resent as well.
            beB.setChanged();
            level.sendBlockUpdated(target, beB.getBlockState(), beB.getBlockState(), Block.UPDATE_ALL);
        }

        // Log server-side
        String nameA = level.getBlockState(source).getBlock().getName().getString();
        String nameB = level.getBlockState(target).getBlock().getName().getString();
        String posAStr = String.format("(%d, %d, %d)", source.getX(), source.getY(), source.getZ());
        String posBStr = String.format("(%d, %d, %d)", target.getX(), target.getY(), target.getZ());
        WispWillow.LOGGER.info("[FluxLink] Linked [{}]{} -> [{}]{} in {}", nameA, posAStr, nameB, posBStr, level.dimension().location());
        return true;
    }

    /**
     * Formats a position as "[Name](x, y, z)" using the display name of the block currently there,
     * for example "[Stone](1, 64, -3)".
     */
    private static Component posToText(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        String name = state.getBlock().getName().getString();
        String text = String.format("[%s](%d, %d, %d)", name, pos.getX(), pos.getY(), pos.getZ());
        return Component.literal(text);
    }

    private static Component describeNode(Level level, BlockPos pos, @Nullable BlockEntity be) {
        BlockState state = level.getBlockState(pos);
        String name = (be != null ? be.getBlockState().getBlock().getName().getString() : state.getBlock().getName().getString());
        return Component.literal("[" + name + "](" + pos.getX() + ", " + pos.getY() + ", " + pos.getZ() + ")");
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag tooltipFlag) {
        // With a stored source, the tooltip shows its dimension and position followed by the
        // second-click hint; otherwise it shows the first-click hint. The clear hint is always the
        // last line.
        StoredSource stored = readStoredSource(stack);
        // Colored hint lines using translation keys
        tooltip.add(Component.translatable("item.wispwillow.flux_linking_wand.desc").withStyle(s -> s.withColor(0xA0E6FF)));
        if (stored != null) {
            tooltip.add(Component.translatable("item.wispwillow.flux_linking_wand.stored",
                    Component.literal(stored.dim.toString()),
                    Component.literal(stored.pos.getX() + ", " + stored.pos.getY() + ", " + stored.pos.getZ())
            ).withStyle(s -> s.withColor(0xC0FFE0)));
            tooltip.add(Component.translatable("item.wispwillow.flux_linking_wand.hint_second").withStyle(s -> s.withItalic(true).withColor(0xaaaaaa)));
        } else {
            tooltip.add(Component.translatable("item.wispwillow.flux_linking_wand.hint_first").withStyle(s -> s.withItalic(true).withColor(0xaaaaaa)));
        }
        tooltip.add(Component.translatable("item.wispwillow.flux_linking_wand.hint_clear").withStyle(s -> s.withItalic(true).withColor(0xaaaaaa)));
    }
}
