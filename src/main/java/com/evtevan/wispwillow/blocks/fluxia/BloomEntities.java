/*
 * Groups three bloom block entities, each giving the shared bloom tick an interval, a cost per
 * action, a radius, a translated effect line and a performWork step. performWork runs on the
 * server at the bloom's position and returns whether it changed anything in the world. Verdant
 * bonemeals at most one sampled block. Gathering either inserts nearby item entities into the
 * container below or moves them onto the bloom. Warding discards every qualifying monster in range
 * at once.
 */
package com.evtevan.wispwillow.blocks.fluxia;

import com.evtevan.wispwillow.registry.BlockEntityRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * The functional blooms, each running under the shared
 * {@link FunctionalBloomEntity} tick (interval, cost per action, translated effect).
 */
public final class BloomEntities {

    /**
     * Private, so the holder class is never instantiated; only the nested classes are used.
     */
    private BloomEntities() {
    }

    /**
     * Verdant Bloom - bonemeals growable blocks at random spots within its radius.
     */
    public static class Verdant extends FunctionalBloomEntity {

        private static final int RADIUS = 5;

        public Verdant(BlockPos pos, BlockState state) {
            super((BlockEntityType) BlockEntityRegistry.VERDANT_BLOOM.get(), pos, state, 4000, 200);
        }

        @Override
        protected int interval() {
            // Verdant has the longest interval of the three (40, against 10 and 20) and the
            // highest cost per action (60).
            return 40;
        }

        @Override
        protected int costPerAction() {
            return 60;
        }

        @Override
        public int radius() {
            return RADIUS;
        }

        @Override
        protected Component describeWork() {
            return Component.translatable("goggles.wispwillow.effect.verdant");
        }

        @Override
        protected boolean performWork(ServerLevel level, BlockPos pos) {
            // Sampled rolls, not a scan - most cells are air/stone.
            for (int attempt = 0; attempt < 8; attempt++) {
                // Each roll picks x and z in -5..5 via nextInt(11) - 5 and y in -1..1, so samples
                // fall in an 11 by 3 by 11 box centred on the bloom.
                BlockPos target = pos.offset(
                        level.random.nextInt(RADIUS * 2 + 1) - RADIUS,
                        level.random.nextInt(3) - 1,
                        level.random.nextInt(RADIUS * 2 + 1) - RADIUS);
                BlockState state = level.getBlockState(target);
                // A block must be bonemealable, a valid target right now, and pass its own random
                // success roll; a failed roll still uses up the attempt.
                if (state.getBlock() instanceof BonemealableBlock growable
                        && growable.isValidBonemealTarget(level, target, state)
                        && growable.isBonemealSuccess(level, level.random, target, state)) {
                    growable.performBonemeal(level, level.random, target, state);
                    level.levelEvent(2005, target, 0); // bonemeal particle swirl
                    // Stops at the first success, so one action bonemeals at most one block; eight
                    // misses fall through to false.
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Gathering Bloom - moves dropped items within its radius into the
     * inventory below the bloom, or, without one, pulls them onto the bloom.
     */
    public static class Gathering extends FunctionalBloomEntity {

        private static final int RADIUS = 6;

        public Gathering(BlockPos pos, BlockState state) {
            super((BlockEntityType) BlockEntityRegistry.GATHERING_BLOOM.get(), pos, state, 4000, 200);
        }

        @Override
        protected int interval() {
            return 10;
        }

        @Override
        protected int costPerAction() {
            return 10;
        }

        @Override
        public int radius() {
            return RADIUS;
        }

        @Override
        protected Component describeWork() {
            return Component.translatable("goggles.wispwillow.effect.gathering");
        }

        @Override
        protected boolean performWork(ServerLevel level, BlockPos pos) {
            // inflate(6) on the bloom's one-block box spans 13 blocks on each axis, centred on the
            // bloom; dead item entities are filtered out.
            List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class,
                    new AABB(pos).inflate(RADIUS), Entity::isAlive);
            if (drops.isEmpty()) return false;

            // Looked up once per action on the block below, through its top face; null means there
            // is no item handler there, and items are pulled onto the bloom instead.
            IItemHandler below = level.getCapability(Capabilities.ItemHandler.BLOCK,
                    pos.below(), Direction.UP);
            boolean did = false;
            for (ItemEntity drop : drops) {
                ItemStack stack = drop.getItem();
                if (stack.isEmpty()) continue;
                // With a container present, items that don't fit stay where they are and are not
                // pulled.
                if (below != null) {
                    // Inventory below - insert there.
                    ItemStack remaining = stack.copy();
                    // Fills slots in order until the copy is used up; each insertItem call commits
                    // and returns what didn't fit.
                    for (int slot = 0; slot < below.getSlots() && !remaining.isEmpty(); slot++)
                        remaining = below.insertItem(slot, remaining, false);
                    // Comparing counts catches partial inserts: 64 in and 40 left means 24 went
                    // in, so the entity is set to 40 and the action counts as work; 0 left
                    // discards the entity.
                    if (remaining.getCount() != stack.getCount()) {
                        did = true;
                        if (remaining.isEmpty()) drop.discard();
                        else drop.setItem(remaining);
                    }
                } else if (drop.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > 1.5) {
                    // No container - gather onto the bloom.
                    drop.setPos(pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5);
                    // Drops within about 1.22 blocks (squared distance 1.5) of the bloom's centre
                    // are skipped, so items already resting there don't count as work; moved items
                    // sit 0.6 above the block's base with their motion zeroed so they stay put.
                    drop.setDeltaMovement(0, 0, 0);
                    did = true;
                }
            }
            // True if any item was inserted or moved.
            return did;
        }
    }

    /**
     * Warding Bloom - removes unhurt, non-persistent monsters within its radius.
     */
    public static class Warding extends FunctionalBloomEntity {

        private static final int RADIUS = 12;

        public Warding(BlockPos pos, BlockState state) {
            super((BlockEntityType) BlockEntityRegistry.WARDING_BLOOM.get(), pos, state, 6000, 200);
        }

        @Override
        protected int interval() {
            return 20;
        }

        @Override
        protected int costPerAction() {
            return 40;
        }

        @Override
        public int radius() {
            return RADIUS;
        }

        @Override
        protected Component describeWork() {
            return Component.translatable("goggles.wispwillow.effect.warding");
        }

        @Override
        protected boolean performWork(ServerLevel level, BlockPos pos) {
            // Only living mobs at full health, without persistence set, whose type is in the
            // MONSTER category qualify; a mob that has taken any damage is spared.
            List<Monster> hostiles = level.getEntitiesOfClass(Monster.class,
                    new AABB(pos).inflate(RADIUS), mob -> mob.isAlive()
                            && mob.getHealth() >= mob.getMaxHealth() // only unhurt mobs
                            && !mob.isPersistenceRequired()
                            && mob.getType().getCategory() == MobCategory.MONSTER);
            if (hostiles.isEmpty()) return false;
            for (Monster m : hostiles) {
                // Eight smoke particles are sent to clients, centred half a block above the mob's
                // feet.
                level.sendParticles(ParticleTypes.SMOKE, m.getX(), m.getY() + 0.5, m.getZ(),
                        8, 0.2, 0.4, 0.2, 0.01);
                // discard removes the mob outright rather than killing it, so it leaves no drops.
                m.discard();
            }
            // Every qualifying monster in range is removed in one action.
            return true;
        }
    }
}
