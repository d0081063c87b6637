package com.evtevan.wispwillow.world;

import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.SoundRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.joml.Vector3f;

public class WillowInfusionHandler {

    public static final Vector3f SOLROSA_PARTICLE = new Vector3f(80.0F / 255.0F, 80.0F / 255.0F, 255.0F / 255.0F);

    // Check items every 10 ticks (0.5 s).
    private static final int CHECK_INTERVAL = 10;

    /**
     * Runs on every item entity tick. Two infusion reactions are checked:
     * <ul>
     *   <li>Prismarine Shard on a Wither Rose → Solrosa Flower</li>
     *   <li>Oak Sapling + Deepslate on a still water source → Willow Sapling</li>
     * </ul>
     */
    @SubscribeEvent
    public static void onItemTick(EntityTickEvent.Pre event) {
        // Every entity tick reaches this handler; only dropped items take part.
        if (!(event.getEntity() instanceof ItemEntity itemEntity)) return;

        Level level = itemEntity.level();
        // Runs on the server only, so blocks and items change once rather than once per side.
        if (level.isClientSide()) return;

        // Only check every 10 ticks
        if (itemEntity.tickCount % CHECK_INTERVAL != 0) return;

        BlockPos pos = itemEntity.blockPosition();
        // The reaction is triggered only when the item sits inside the rose or water block itself.
        BlockState here = level.getBlockState(pos);

        // ── Solrosa Flower ────────────────────────────────────────────────────
        if (here.is(Blocks.WITHER_ROSE)) {
            // Find all item entities around this item
            List<ItemEntity> items = level.getEntitiesOfClass(
                    ItemEntity.class,
                    itemEntity.getBoundingBox().inflate(0.5), // slightly enlarged search box
                    Entity::isAlive
            );

            boolean hasPrismarine = false;
            for (ItemEntity e : items) {
                if (e.getItem().is(Items.PRISMARINE_SHARD)) { hasPrismarine = true; break; }
            }

            // One shard comes off each stack, so two separate shard stacks of 3 both drop to 2.
            if (hasPrismarine) {
                // Consume one shard from each nearby prismarine stack
                for (ItemEntity e : items) {
                    ItemStack stack = e.getItem();
                    if (stack.is(Items.PRISMARINE_SHARD)) {
                        stack.shrink(1);
                        // A stack emptied to zero is removed, so no empty item entity is left in
                        // the world.
                        if (stack.isEmpty()) e.discard();
                    }
                }

                // Place the Solrosa Flower
                level.setBlockAndUpdate(pos, BlockRegistry.SOLROSA_FLOWER.get().defaultBlockState());
                // Replacing the rose means later checks on leftover shards find no rose and do
                // nothing more.
                level.playSound(null, pos, SoundRegistry.ITEM_INFUSION.get(), SoundSource.BLOCKS);

                // Dust particles — spawned server-side so they reach all clients
                if (level instanceof ServerLevel sl) {
                    double cx = pos.getX() + 0.5, cy = pos.getY() + 0.9, cz = pos.getZ() + 0.5;
                    sl.sendParticles(new DustParticleOptions(SOLROSA_PARTICLE, 1.0f),
                            cx, cy, cz, 4, 0.15, 0.1, 0.15, 0.01);
                }
            }
        }

        // ── Willow Sapling ────────────────────────────────────────────────────
        if (here.is(Blocks.WATER)) {
            // Only trigger on a source (still) block, not flowing water
            FluidState fluid = level.getFluidState(pos);
            // The block is left as water, so leftover saplings and deepslate react again on the
            // next check, one willow sapling each time.
            if (!fluid.isSource()) return;

            List<ItemEntity> items = level.getEntitiesOfClass(
                    ItemEntity.class,
                    itemEntity.getBoundingBox().inflate(0.5),
                    Entity::isAlive
            );

            boolean hasSapling    = false;
            boolean hasDeepslate  = false;
            for (ItemEntity e : items) {
                ItemStack stack = e.getItem();
                if (stack.is(Items.OAK_SAPLING)) hasSapling = true;
                if (stack.is(Blocks.DEEPSLATE.asItem())) hasDeepslate = true;
            }

            if (hasSapling && hasDeepslate) {
                // Consume one item from each matching stack
                for (ItemEntity e : items) {
                    ItemStack stack = e.getItem();
                    if (stack.is(Items.OAK_SAPLING) || stack.is(Blocks.DEEPSLATE.asItem())) {
                        stack.shrink(1);
                        if (stack.isEmpty()) e.discard();
                    }
                }

                // Spawn a Willow Sapling item inside the water block
                ItemEntity willow = new ItemEntity(level,
                        pos.getX() + 0.5, pos.getY() + 0.3, pos.getZ() + 0.5,
                        new ItemStack(BlockRegistry.WILLOW_SAPLING.get()));
                level.addFreshEntity(willow);

                level.playSound(null, pos, SoundRegistry.ITEM_INFUSION.get(), SoundSource.BLOCKS);
                level.levelEvent(2005, pos, 0); // vanilla bone-meal particle burst
            }
        }
    }
}
