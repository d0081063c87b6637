/*
 * A sand-like falling block that speeds up the whitelisted plant growing on top of it. Each random
 * tick passes a config chance roll, then calls randomTick on the block above as many times as the
 * speed setting says. It then walks upward through blocks of exactly the same class, up to the
 * configured height, and gives each one the same extra ticks. After every extra tick it can force
 * an "age" property to its maximum. The whitelist config is parsed into block ids and "#" tag
 * entries, cached in static fields, and re-parsed only when the config returns a different list
 * object.
 */
package com.evtevan.wispwillow.blocks;

import com.evtevan.wispwillow.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.ColorRGBA;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ColoredFallingBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SnadBlock extends ColoredFallingBlock {
    // Tunable via config
    private static int getSpeed() { return Config.SNAD_SPEED.get(); }
    private static int getMaxHeight() { return Config.SNAD_MAX_HEIGHT.get(); }
    private static boolean forceMaxAge() { return Config.SNAD_FORCE_MAX_AGE.get(); }
    /**
     * The list object the cache was built from. It starts null, so the first lookup always parses.
     */
    private static List<? extends String> parsedFrom;
    private static Set<ResourceLocation> whitelistedIds = Set.of();
    private static List<TagKey<Block>> whitelistedTags = List.of();


    public SnadBlock(BlockBehaviour.Properties properties) {
        super(new ColorRGBA(0xdbd3a0), properties);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Random ticks are requested for every state of this block.
        return true;
    }

    private static int ensureRange(int value, int min, int max) {
        // Clamps value into [min, max]; for example, 12 with 1 and 8 gives 8.
        return Math.min(Math.max(value, min), max);
    }

    private static boolean rollChance(RandomSource random) {
        // A chance in thousandths: 250 means nextInt(1000), which gives 0 to 999, is below 250 a
        // quarter of the time.
        int p = Config.SNAD_CHANCE_PERMILLE.get();
        // 1000 or more always passes and 0 or less never does, without drawing a random number.
        if (p >= 1000) return true;
        if (p <= 0) return false;
        return random.nextInt(1000) < p;
    }

    private static void forceAgeToMax(net.minecraft.server.level.ServerLevel level, BlockPos pos, BlockState state) {
        // Find an "age" IntegerProperty without depending on Vanilla block classes
        for (var prop : state.getProperties()) {
            // Matches the first integer property named "age", whatever the block class.
            if (prop instanceof IntegerProperty ip && "age".equals(ip.getName())) {
                // The largest allowed value, or 0 if the property lists no values.
                int max = ip.getPossibleValues().stream().mapToInt(Integer::intValue).max().orElse(0);
                // Skips the world write when the age is already at its maximum.
                if (state.getValue(ip) != max) {
                    level.setBlockAndUpdate(pos, state.setValue(ip, max));
                }
                return;
            }
        }
    }

    private static void ensureWhitelistParsed() {
        List<? extends String> list = Config.SNAD_WHITELIST.get();
        // Compares by reference: a new list object from config triggers a re-parse, and the same
        // object reuses the cache.
        if (list == parsedFrom) return; // cached

        Set<ResourceLocation> ids = new HashSet<>();
        List<TagKey<Block>> tags = new ArrayList<>();
        for (String s : list) {
            if (s == null || s.isBlank()) continue;
            // A leading '#' marks a block tag; the rest of the string is the tag id.
            if (s.charAt(0) == '#') {
                // tryParse returns null for malformed ids, and such entries are dropped silently.
                var rl = ResourceLocation.tryParse(s.substring(1));
                if (rl != null) tags.add(TagKey.create(net.minecraft.core.registries.Registries.BLOCK, rl));
            } else {
                var rl = ResourceLocation.tryParse(s);
                if (rl != null) ids.add(rl);
            }
        }
        whitelistedIds = ids;
        whitelistedTags = tags;
        // parsedFrom is set only after both collections are built.
        parsedFrom = list;
    }

    private static boolean isWhitelisted(BlockState state) {
        ensureWhitelistParsed();
        // Skips the registry lookup when no plain ids were configured.
        if (!whitelistedIds.isEmpty()) {
            var key = BuiltInRegistries.BLOCK.getKey(state.getBlock());
            if (whitelistedIds.contains(key)) return true;
        }
        for (TagKey<Block> tag : whitelistedTags) {
            if (state.is(tag)) return true;
        }
        return false;
    }

    private static void maybeForceAge(net.minecraft.server.level.ServerLevel world, BlockPos pos, BlockState state) {
        if (!forceMaxAge()) return;
        forceAgeToMax(world, pos, state); // generic path

        // Bamboo stalks are set to age 1.
        var b = state.getBlock();
        // Uses the state passed in, not the one forceAgeToMax wrote. For bamboo, this write
        // replaces that earlier result with age 1.
        if (b == net.minecraft.world.level.block.Blocks.BAMBOO && state.hasProperty(BambooStalkBlock.AGE)) {
            world.setBlockAndUpdate(pos, state.setValue(BambooStalkBlock.AGE, 1));
        }
    }

    public static void snadGrow(net.minecraft.server.level.ServerLevel world, BlockPos pos, RandomSource random) {
        BlockPos upPos = pos.above();
        BlockState bs = world.getBlockState(upPos);
        // Nothing grows on air.
        if (bs.isAir()) return;

        // The class of this bottom block decides which blocks above count as the same column.
        Block up = bs.getBlock();
        if (!isWhitelisted(bs)) return;
        int speed = getSpeed();

        for (int i = 0; i < speed; i++) {
            // The state is read again after each tick, because a random tick can change or replace
            // the block.
            bs.randomTick(world, upPos, random);
            bs = world.getBlockState(upPos);
            maybeForceAge(world, upPos, bs);
        }

        // At least 1. With 1, the upward loop does not run; with 3, it visits two and three blocks
        // above.
        int maxH = Math.max(1, getMaxHeight());
        // Starts at 2 because the block directly above was handled first.
        for (int h = 2; h <= maxH; h++) {
            BlockPos p = pos.above(h);
            // If beyond current build height, stop
            if (p.getY() >= world.getMaxBuildHeight()) break;
            BlockState s = world.getBlockState(p);
            if (s.isAir()) break;
            // Needs the exact same class, so subclasses or other plants end the column.
            if (s.getBlock().getClass() != up.getClass()) break;
            if (!isWhitelisted(s)) break;

            for (int i = 0; i < speed; i++) {
                s.randomTick(world, p, random);
                s = world.getBlockState(p);
                maybeForceAge(world, p, s);
            }
        }
    }
    @Override
    protected void randomTick(BlockState state, net.minecraft.server.level.ServerLevel level, BlockPos pos, RandomSource random) {
        if (level.isClientSide()) return;
        // The chance roll happens before any whitelist or world lookup.
        if (!rollChance(random)) return;
        snadGrow(level, pos, random);
    }
}
