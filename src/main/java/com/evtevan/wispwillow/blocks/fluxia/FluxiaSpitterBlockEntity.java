/*
 * Block entity that pulses stored flux to other nodes it has been linked to by position. On the
 * server, every 20 game ticks tick hands charge to the first linked IFluxiaNode whose storage is
 * not full, then sends an arc effect and resyncs both ends. The links and the tank are kept in
 * NBT; the same NBT is the client update tag, so every sendBlockUpdated call pushes the current
 * links and charge to clients. The goggle methods read that same state.
 */
package com.evtevan.wispwillow.blocks.fluxia;

import com.evtevan.wispwillow.client.goggles.GoggleInformation;
import com.evtevan.wispwillow.client.goggles.GoggleText;
import com.evtevan.wispwillow.fluxia.FluxiaNodeType;
import com.evtevan.wispwillow.fluxia.FluxiaTransfers;
import com.evtevan.wispwillow.fluxia.IFluxiaNode;
import com.evtevan.wispwillow.fluxia.IFluxiaStorage;
import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;
import com.evtevan.wispwillow.fluxia.net.FluxArcS2C;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.NotNull;

public class FluxiaSpitterBlockEntity extends BlockEntity implements IFluxiaNode, GoggleInformation
{
    private final SimpleFluxiaStorage tank = new SimpleFluxiaStorage(5000, 5000, 5000, 0);
    /**
     * Outgoing link targets. It is a HashSet, so the order tick tries targets in, and which target
     * the goggles show, is not fixed.
     */
    private final Set<BlockPos> linkedNodes = new HashSet<>();
    private static final String LINKS_TAG = "FluxLinks";
    /**
     * This field is not written to NBT; the FACING block-state property set next to it is what
     * persists.
     */
    private Direction facing = Direction.NORTH;

    public FluxiaSpitterBlockEntity(BlockPos pos, BlockState state)
    {
        super(BlockEntityRegistry.FLUXIA_SPITTER.get(), pos, state);
    }

    /**
     * Static ticker entry point, so the entity is passed in explicitly. It moves charge to at most
     * one target per call.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, FluxiaSpitterBlockEntity spitter)
    {
        if (level.isClientSide)
        {
            return;
        }

        // Runs once every 20 game ticks, which is once a second at the normal tick rate. That
        // matches the "40 ƒ/s" goggle line for the 40 passed to the move below.
        if (level.getGameTime() % 20 != 0)
        {
            return;
        }

        IFluxiaStorage src = spitter.getFluxStorage();
        if (src == null || src.amount() <= 0)
        {
            return;
        }

        for (BlockPos targetPos : spitter.getLinkedNodes())
        {
            BlockEntity be = level.getBlockEntity(targetPos);
            // Links are bare positions, so the target may be unloaded, broken or replaced.
            // Anything that is not an IFluxiaNode is skipped, and the link stays in place.
            if (!(be instanceof IFluxiaNode targetNode))
            {
                continue;
            }

            IFluxiaStorage dst = targetNode.getFluxStorage();
            // A full target is skipped before any move is tried, so the pulse falls through to the
            // next link.
            if (dst == null || dst.amount() >= dst.capacity())
            {
                continue;
            }

            int moved = FluxiaTransfers.move(src, targetNode, 40, false);
            // When nothing moved there is no arc, no dirty mark and no resync, and the next link
            // is tried.
            if (moved <= 0)
            {
                continue;
            }

            if (level instanceof ServerLevel serverLevel)
            {
                // The arc effect carries the amount actually moved.
                com.evtevan.wispwillow.fluxia.net.FluxArcS2C.send(serverLevel, pos, targetPos, moved);
            }

            spitter.setChanged();
            // Marks the receiving entity dirty and resyncs it so its client copy shows its new
            // amount.
            if (be != null && level instanceof ServerLevel sl)
            {
                be.setChanged();
                sl.sendBlockUpdated(be.getBlockPos(), be.getBlockState(), be.getBlockState(), Block.UPDATE_ALL);
            }

            // Only the first target that accepts charge is fed per pulse; the other links wait for
            // later pulses.
            break;
        }
    }

    /**
     * The entity must already be in a level, because level is used directly here. Setting FACING
     * in the block state with UPDATE_ALL is what makes the change visible and lets it persist.
     */
    public void setFacingDirection(Direction dir)
    {
        facing = dir;
        level.setBlock(worldPosition, getBlockState().setValue(FluxiaSpitter.FACING, dir), Block.UPDATE_ALL);
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
        super.saveAdditional(tag, registries);
        tank.save(tag);
        ListTag links = new ListTag();
        for (BlockPos other : linkedNodes)
        {
            // Each position is packed into a single long, and loadAdditional unpacks it with
            // BlockPos.of.
            links.add(LongTag.valueOf(other.asLong()));
        }
        tag.put(LINKS_TAG, links);
    }

    @Override
    protected void loadAdditional(
                                  CompoundTag tag,
                                  HolderLookup.Provider registries)
    {
        super.loadAdditional(tag, registries);
        tank.load(tag);
        // Clearing first matters because the client's copy reloads through here on every update.
        // Links removed on the server would otherwise linger, and a tag with no links list leaves
        // the set empty.
        linkedNodes.clear();
        if (tag.contains(LINKS_TAG))
        {
            ListTag links = tag.getList(LINKS_TAG, Tag.TAG_LONG);
            for (int i = 0; i < links.size(); i++)
            {
                long packed = ((LongTag) links.get(i)).getAsLong();
                linkedNodes.add(BlockPos.of(packed));
            }
        }
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(@NotNull HolderLookup.Provider registries)
    {
        // Full save without metadata, so the chunk-load sync carries the tank and links to the
        // client.
        return saveWithoutMetadata(registries);
    }

    public void handleUpdateTag(CompoundTag tag,
                                HolderLookup.Provider registries)
    {
        loadAdditional(tag, registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket()
    {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection net,
                             ClientboundBlockEntityDataPacket pkt,
                             HolderLookup.Provider lookupProvider)
    {
        // The tag comes from getUpdatePacket, which is sent when the server calls sendBlockUpdated
        // for this position.
        CompoundTag tag = pkt.getTag();
        if (tag != null)
        {
            handleUpdateTag(tag, lookupProvider);
        }
    }

    @Override
    public FluxiaNodeType getFluxRole()
    {
        return FluxiaNodeType.MACHINE;
    }

    @Override
    public IFluxiaStorage getFluxStorage()
    {
        return tank;
    }

    @Override
    public boolean canConnectFlux(Direction side)
    {
        // No side connects, so this node moves flux only along its position links.
        return false;
    }

    @Override
    public Set<BlockPos> getLinkedNodes()
    {
        // A read-only view; changes go through addLinkedNode, removeLinkedNode or
        // clearOutgoingLinks so they are saved and synced.
        return Collections.unmodifiableSet(linkedNodes);
    }

    @Override
    public void addLinkedNode(BlockPos other)
    {
        // Null and this block's own position are rejected, so a spitter never links to itself.
        if (other == null || other.equals(worldPosition))
        {
            return;
        }

        // A position that is already linked is a no-op: no dirty mark and no resync.
        if (!linkedNodes.contains(other) && linkedNodes.add(other))
        {
            setChanged();
            if (level instanceof ServerLevel sl)
            {
                sl.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    @Override
    public void removeLinkedNode(BlockPos other)
    {
        if (other == null)
        {
            return;
        }

        if (linkedNodes.contains(other) && linkedNodes.remove(other))
        {
            setChanged();
            if (level instanceof ServerLevel sl)
            {
                sl.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Drops every outgoing link at once. An already empty set returns early, which skips the dirty
     * mark and the resync.
     */
    public void clearOutgoingLinks()
    {
        if (linkedNodes.isEmpty())
        {
            return;
        }

        linkedNodes.clear();
        setChanged();
        if (level instanceof ServerLevel sl)
        {
            sl.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public Component goggleTitle()
    {
        return getBlockState().getBlock().getName();
    }

    @Override
    public void addGoggleLines(List<Component> lines)
    {
        lines.add(GoggleText.amount("goggles.wispwillow.charge", tank.amount(), tank.capacity(), "ƒ"));
        // Shows one linked position; with several links, which one appears is not fixed.
        BlockPos target = linkedNodes.isEmpty() ? null : linkedNodes.iterator().next();
        lines.add(GoggleText.line("goggles.wispwillow.target",
                                  target == null ? GoggleText.warn("unlinked")
                                                 : GoggleText.good(target.getX() + ", " + target.getY() + ", " + target.getZ())));
        lines.add(GoggleText.line("goggles.wispwillow.output", "40 ƒ/s"));
    }

    @Override
    public float goggleBar()
    {
        // Returns -1 when the capacity is not positive, else the filled fraction; for example,
        // 2500 of 5000 gives 0.5.
        return tank.capacity() <= 0 ? -1f : (float) tank.amount() / tank.capacity();
    }

}
