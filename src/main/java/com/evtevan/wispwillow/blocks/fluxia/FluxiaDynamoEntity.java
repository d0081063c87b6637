package com.evtevan.wispwillow.blocks.fluxia;

import com.evtevan.wispwillow.client.goggles.GoggleText;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.level.block.Block;

/**
 * The Fluxia Dynamo - burns fuel items dropped onto it and produces a steady
 * {@value #FLUXIA_PER_SECOND} ƒ/s for as long as the item's burn time lasts.
 *
 * <p>Fuel is picked up from a small box around and above the block, and only
 * while the tank is not full.
 */
public class FluxiaDynamoEntity extends AbstractFluxiaGenerator {

    public static final int FLUXIA_PER_SECOND = 300;

    private static final int CAPACITY = 60_000;
    private static final int THROUGHPUT = 1000;

    private static final String BURN_TAG = "BurnTime";

    /** Ticks of output left on the current fuel item; 0 = not burning. */
    private int burnTime;

    public FluxiaDynamoEntity(BlockPos pos, BlockState state) {
        super(BlockEntityRegistry.FLUXIA_DYNAMO.get(), pos, state, CAPACITY, THROUGHPUT, THROUGHPUT);
    }

    @Override
    public boolean isRunning() {
        return burnTime > 0;
    }

    @Override
    protected int currentRate() {
        // Always 300, even while idle. The overlay decides between the rate and "idle" using
        // isRunning.
        return FLUXIA_PER_SECOND;
    }

    @Override
    protected void serverTick(ServerLevel level, BlockPos pos, BlockState state) {
        // While burning, no fuel is picked up. Burning continues even with a full tank; only
        // pickup waits for room.
        if (burnTime > 0) {
            burnTime--;
            // The block is unlit on the same tick the countdown reaches zero.
            if (burnTime == 0) setLit(level, pos, state, false);
            return;
        }
        // Not burning: look for fuel every 5 ticks, and only while the tank
        // has room - a full tank waits, it doesn't eat.
        if (level.getGameTime() % 5 != 0) return;
        if (tank.amount() >= tank.capacity()) return;
        tryEatFuel(level, pos, state);
    }

    @Override
    protected int generatePerSecond(ServerLevel level, BlockPos pos, BlockState state) {
        // Counts as burning if any burn time is left at the 1 Hz check. Coal's 1600 ticks give 80
        // checks × 300 = 24,000 ƒ.
        return burnTime > 0 ? FLUXIA_PER_SECOND : 0;
    }

    private void tryEatFuel(ServerLevel level, BlockPos pos, BlockState state) {
        // A 2×2.5×2 box. It extends half a block out on x and z and spans from 0.25 below the
        // block to 2.25 above its base.
        AABB box = new AABB(pos).inflate(0.5, 0.75, 0.5).move(0, 0.5, 0);
        for (ItemEntity entity : level.getEntitiesOfClass(ItemEntity.class, box,
                e -> !e.getItem().isEmpty())) {
            ItemStack stack = entity.getItem();
            int fuel = stack.getBurnTime(null);
            // Items that are not fuel are skipped.
            if (fuel <= 0) continue;
            // Containers such as buckets are given back, as a furnace would.
            ItemStack remainder = stack.getCraftingRemainingItem();
            // Consume a single item per burn.
            stack.shrink(1);
            // Removes the entity when its last item is used. Otherwise the stack is set back so
            // the entity sees the new count.
            if (stack.isEmpty()) entity.discard();
            else entity.setItem(stack);
            if (!remainder.isEmpty())
                level.addFreshEntity(new ItemEntity(level, entity.getX(), entity.getY(), entity.getZ(), remainder));
            // Burn time is in ticks and replaces the old value. This is only reached when the old
            // value was 0.
            burnTime = fuel;
            setLit(level, pos, state, true);
            level.levelEvent(1004, pos, 0);
            setChanged();
            // Only one item is taken per call.
            return;
        }
    }

    private void setLit(ServerLevel level, BlockPos pos, BlockState state, boolean lit) {
        // Writes only if the block has LIT and the value differs.
        if (state.hasProperty(FluxiaDynamoBlock.LIT)
                && state.getValue(FluxiaDynamoBlock.LIT) != lit)
            level.setBlock(pos, state.setValue(FluxiaDynamoBlock.LIT, lit), Block.UPDATE_ALL);
    }

    @Override
    protected void addExtraGoggleLines(List<Component> lines) {
        lines.add(GoggleText.line("goggles.wispwillow.fuel",
                burnTime > 0 ? GoggleText.seconds(burnTime) : "—"));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt(BURN_TAG, burnTime);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key reads as 0, which means not burning.
        burnTime = tag.getInt(BURN_TAG);
    }
}
