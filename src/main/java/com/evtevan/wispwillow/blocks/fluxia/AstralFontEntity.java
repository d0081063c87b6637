package com.evtevan.wispwillow.blocks.fluxia;

import com.evtevan.wispwillow.client.goggles.GoggleText;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The astral font - produces fluxia while the block above it can see the sky:
 * 75 ƒ/s by day and 150 ƒ/s at night, halved in rain and halved again in
 * thunder.
 */
public class AstralFontEntity extends AbstractFluxiaGenerator {

    public static final int DAY_RATE = 75;
    public static final int NIGHT_RATE = 150;

    private static final int CAPACITY = 30_000;
    /** Used for both the tank's transfer rate and the push per target. */
    private static final int THROUGHPUT = 500;

    public AstralFontEntity(BlockPos pos, BlockState state) {
        super(BlockEntityRegistry.ASTRAL_FONT.get(), pos, state, CAPACITY, THROUGHPUT, THROUGHPUT);
    }

    /** Runs whenever the sky above is visible. */
    @Override
    public boolean isRunning() {
        // Any visible sky gives at least 18 ƒ/s, so running means the rate is above zero.
        return level != null && seesSky(level);
    }

    private boolean seesSky(LevelReader level) {
        // Tests the block above, so the font itself never blocks its own sky.
        return level.canSeeSky(worldPosition.above());
    }

    @Override
    protected int generatePerSecond(ServerLevel level, BlockPos pos, BlockState state) {
        return rate(level);
    }

    @Override
    protected int currentRate() {
        // On the client this is computed from the client's view of weather and time.
        return level == null ? 0 : rate(level);
    }

    private int rate(Level level) {
        if (!seesSky(level)) return 0;
        int base = level.isNight() ? NIGHT_RATE : DAY_RATE;
        // Integer halving: night 150 → rain 75 → thunder 37, and day 75 → 37 → 18.
        if (level.isRaining()) base /= 2;
        if (level.isThundering()) base /= 2;
        return base;
    }

    @Override
    protected void addExtraGoggleLines(List<Component> lines) {
        lines.add(GoggleText.line("goggles.wispwillow.sky",
                level != null && seesSky(level) ? GoggleText.good("open") : GoggleText.warn("blocked")));
    }
}
