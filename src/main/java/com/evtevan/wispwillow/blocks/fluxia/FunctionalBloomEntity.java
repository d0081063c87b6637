/*
 * Abstract base for machines that spend stored flux to do timed work within a radius. Subclasses
 * supply the interval, the cost per action, the radius, the work itself and its description. The
 * static tick calls performWork on the server every interval() ticks, but only when the tank holds
 * at least one action's cost, and it deducts that cost only when the work reports success. A
 * working flag records the outcome; it is saved and synced so clients can show the status. The
 * flag, the links and the tank all go through one NBT layout, used both for saving and as the
 * client update tag.
 */
package com.evtevan.wispwillow.blocks.fluxia;

import com.evtevan.wispwillow.client.goggles.GoggleInformation;
import com.evtevan.wispwillow.client.goggles.GoggleText;
import com.evtevan.wispwillow.fluxia.FluxiaNodeType;
import com.evtevan.wispwillow.fluxia.IFluxiaNode;
import com.evtevan.wispwillow.fluxia.IFluxiaStorage;
import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;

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
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.NotNull;

public abstract class FunctionalBloomEntity extends BlockEntity implements IFluxiaNode, GoggleInformation
{
    private static final String LINKS_TAG = "FluxLinks";

    /**
     * Capacity and both rate arguments come from the subclass constructor.
     */
    protected final SimpleFluxiaStorage tank;
    private final Set<BlockPos> linkedNodes = new HashSet<>();
    /**
     * Result of the last tick that ran; it drives the goggle status and is resent to clients only
     * when it flips.
     */
    private boolean working;

    protected FunctionalBloomEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int capacity, int rate)
    {
        super(type, pos, state);
        this.tank = new SimpleFluxiaStorage(capacity, rate, rate, 0);
    }

    /**
     * Ticks between work attempts. It must be non-zero, since tick takes the game time modulo this
     * value.
     */
    protected abstract int interval();

    protected abstract int costPerAction();

    public abstract int radius();

    /**
     * Returns whether work was actually done; only a true result costs flux.
     */
    protected abstract boolean performWork(ServerLevel level, BlockPos pos);

    protected abstract Component describeWork();

    public static void tick(Level level, BlockPos pos, BlockState state, FunctionalBloomEntity be)
    {
        // The ServerLevel check also skips the client side, and it gives performWork a
        // ServerLevel.
        if (!(level instanceof ServerLevel server))
        {
            return;
        }

        if (level.getGameTime() % be.interval() != 0L)
        {
            return;
        }

        int cost = be.costPerAction();
        boolean wasWorking = be.working;

        // Too little charge means no attempt at all, and the machine counts as not working.
        if (be.tank.amount() < cost)
        {
            be.working = false;
        }
        else
        {
            be.working = be.performWork(server, pos);
            if (be.working)
            {
                // The cost is deducted only after successful work. With 100 stored and a cost of
                // 30, a success leaves 70, and a failure leaves 100.
                be.tank.setFlux(be.tank.amount() - cost);
                be.setChanged();
            }
        }

        // The client is resynced only on a change between working and not working, not on every
        // action.
        if (wasWorking != be.working)
        {
            server.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        }
    }

    public boolean isWorking()
    {
        return working;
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
        return false;
    }

    @Override
    public Set<BlockPos> getLinkedNodes()
    {
        // This returns the live set, so edits made through it skip the setChanged and pushClient
        // that addLinkedNode and removeLinkedNode do.
        return linkedNodes;
    }

    @Override
    public int getDesiredFluxPerTick()
    {
        // Cost spread over the interval, rounded down and never below 1. Cost 100 every 40 ticks
        // gives 2; cost 10 every 40 ticks gives 0, which is raised to 1. The inner max keeps a
        // zero interval from dividing by zero here.
        return Math.max(1, costPerAction() / Math.max(1, interval()));
    }

    @Override
    public void addLinkedNode(BlockPos other)
    {
        if (other == null || other.equals(worldPosition))
        {
            return;
        }

        // Set.add returns false for a duplicate, so relinking an existing target changes nothing.
        if (linkedNodes.add(other))
        {
            setChanged();
            pushClient();
        }
    }

    @Override
    public void removeLinkedNode(BlockPos other)
    {
        if (other == null)
        {
            return;
        }

        if (linkedNodes.remove(other))
        {
            setChanged();
            pushClient();
        }
    }

    public void pushClient()
    {
        // Does nothing before the entity is placed and on the client; otherwise a block update
        // triggers getUpdatePacket.
        if (level == null || level.isClientSide)
        {
            return;
        }
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
        super.saveAdditional(tag, registries);
        tank.save(tag);
        tag.putBoolean("Working", working);

        ListTag links = new ListTag();
        for (BlockPos other : linkedNodes)
        {
            links.add(LongTag.valueOf(other.asLong()));
        }
        tag.put(LINKS_TAG, links);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
        super.loadAdditional(tag, registries);
        tank.load(tag);
        working = tag.getBoolean("Working");

        // The set is cleared before reading, so client reloads drop links the server removed.
        linkedNodes.clear();
        if (tag.contains(LINKS_TAG))
        {
            ListTag links = tag.getList(LINKS_TAG, Tag.TAG_LONG);
            for (int i = 0; i < links.size(); i++)
            {
                linkedNodes.add(BlockPos.of(((LongTag) links.get(i)).getAsLong()));
            }
        }
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(@NotNull HolderLookup.Provider registries)
    {
        // The full save is used, so the working flag and links reach clients as well as the tank.
        return saveWithoutMetadata(registries);
    }

    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries)
    {
        loadAdditional(tag, registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket()
    {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider lookupProvider)
    {
        CompoundTag tag = pkt.getTag();
        if (tag != null)
        {
            handleUpdateTag(tag, lookupProvider);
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
        lines.add(GoggleText.amount("goggles.wispwillow.buffer", tank.amount(), tank.capacity(), "ƒ"));
        lines.add(GoggleText.line("goggles.wispwillow.effect", describeWork()));
        lines.add(GoggleText.line("goggles.wispwillow.radius", radius() + " blocks"));
        lines.add(GoggleText.line(
                "goggles.wispwillow.status",
                tank.amount() < costPerAction() ? GoggleText.warn("starved")
                        : working ? GoggleText.good("working")
                                : GoggleText.warn("idle")
        ));
    }

    @Override
    public float goggleBar()
    {
        // Returns -1 when the capacity is not positive, else the filled fraction; for example, 300
        // of 1200 gives 0.25.
        return tank.capacity() <= 0 ? -1f : (float) tank.amount() / (float) tank.capacity();
    }
}
