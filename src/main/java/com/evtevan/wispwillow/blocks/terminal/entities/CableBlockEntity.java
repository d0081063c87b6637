/*
 * Keeps an optional block state per side of a cable, called a facade, and carries it from server
 * storage to the client model. setFacade edits the map, marks the entity for saving and, when in a
 * level, asks for a model data rebuild and a block update. The update tag is the full saved data,
 * so on the client the same map is refilled and getModelData copies it into a FacadeModelData for
 * rendering. Facades persist as a side ordinal plus block registry id and come back as that
 * block's default state.
 */
package com.evtevan.wispwillow.blocks.terminal.entities;

import com.evtevan.wispwillow.blocks.terminal.FacadeHost;
import com.evtevan.wispwillow.client.model.FacadeModelData;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Cable supports per-side facades via {@link FacadeHost}.
 * The renderer/model reads them from {@link #getModelData()} on the client.
 **/
public class CableBlockEntity extends BlockEntity implements FacadeHost {
    /**
     * An absent key means no facade on that side, so the map holds at most six entries.
     */
    private final EnumMap<Direction, BlockState> facades = new EnumMap<>(Direction.class);

    public CableBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityRegistry.CABLE_BE.get(), pos, state);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Only the client needs model data; this lets the first render pick up facades that were
        // loaded before the entity joined its level.
        if (level != null && level.isClientSide) requestModelDataUpdate();
    }

    @Nullable
    @Override
    public BlockState getFacade(Direction side) {
        return facades.get(side);
    }

    /**
     * Provide per-side facades to the model pipeline.
     */
    @Override
    @NotNull
    public ModelData getModelData() {
        // Built fresh from the current map on every call, so an empty map yields empty facade data
        // rather than null.
        FacadeModelData facadeData = FacadeModelData.empty();
        for (var entry : this.facades.entrySet()) {
            facadeData.put(entry.getKey(), entry.getValue());
        }
        return ModelData.builder().with(FacadeModelData.KEY, facadeData).build();
    }

    @Override
    public void setFacade(Direction side, @Nullable BlockState facade) {
        // Null clears the side; clearing a side that had no facade still marks the entity changed
        // and sends an update.
        if (facade == null) facades.remove(side);
        else facades.put(side, facade);
        setChanged();
        if (level != null) {
            // Ask NeoForge to rebuild ModelData, then push visual update to clients.
            requestModelDataUpdate();
            // Old and new state are the same, so the block itself is unchanged; the call only
            // makes the chunk resend this block along with its entity data.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    // Sync plumbing (server -> client)
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the whole saved tag, including the Facades list, so the client rebuilds its map
        // from it.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider lookupProvider) {
        // The base handling reads the packet's tag into this entity first; the model refresh must
        // come after so the renderer sees the new map.
        super.onDataPacket(net, pkt, lookupProvider);
        if (this.level != null) {
            // Rebuild ModelData client-side after load/sync
            requestModelDataUpdate();
        }
    }

    public Map<Direction, BlockState> getAllFacades() {
        // Returns the live map, not a copy; edits made through it skip the saving and client
        // update that setFacade does.
        return facades;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ListTag list = new ListTag();
        for (var e : facades.entrySet()) {
            Direction side = e.getKey();
            BlockState st = e.getValue();
            ResourceLocation key = BuiltInRegistries.BLOCK.getKey(st.getBlock());
            if (key == null) continue; // shouldn't happen
            CompoundTag entry = new CompoundTag();
            // Stored as the Direction ordinal, e.g. NORTH as 2; only the block id is kept, so the
            // state's property values are not saved.
            entry.putByte("Side", (byte) side.ordinal());
            entry.putString("Block", key.toString());
            list.add(entry);
        }
        tag.put("Facades", list);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Clearing first means a side absent from the tag loses its facade instead of keeping a
        // stale one, which matters when a client sync runs this.
        facades.clear();
        ListTag list = tag.getList("Facades", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // Reverses the ordinal written on save; a byte outside 0 to 5 throws an
            // ArrayIndexOutOfBoundsException.
            Direction side = Direction.values()[entry.getByte("Side")];
            ResourceLocation key = ResourceLocation.tryParse(entry.getString("Block"));
            if (key == null) continue;
            Block block = BuiltInRegistries.BLOCK.get(key);
            if (block != null) {
                BlockState facadeState = block.defaultBlockState();
                facades.put(side, facadeState);
            }
        }
        if (level != null && level.isClientSide) {
            requestModelDataUpdate();
        }
    }
}
