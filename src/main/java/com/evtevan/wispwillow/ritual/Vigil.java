package com.evtevan.wispwillow.ritual;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A vigil: a timed ritual effect bound to an altar, paid for with an upkeep each second
 * for as long as it lasts.
 */
public record Vigil(Effect effect, int durationTicks, int upkeepPerSecond) {

    /**
     * The data-file keys are duration_ticks and upkeep_per_second, while save() writes the NBT
     * keys duration and upkeep. The two formats are not interchangeable.
     */
    public static final MapCodec<Vigil> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Effect.CODEC.fieldOf("effect").forGetter(Vigil::effect),
            Codec.INT.fieldOf("duration_ticks").forGetter(Vigil::durationTicks),
            Codec.INT.fieldOf("upkeep_per_second").forGetter(Vigil::upkeepPerSecond)
    ).apply(i, Vigil::new));

    public static final Codec<Vigil> CODEC = MAP_CODEC.codec();

    /** Upkeep is charged once a second (20 ticks). */
    public static final int UPKEEP_INTERVAL = 20;

    /**
     * What the vigil does, tick by tick, and how it looks.
     */
    public enum Effect implements StringRepresentable {
        /**
         * Clears rain and thunder from the sky while the vigil holds.
         */
        CLEAR_SKIES("clear_skies", 0xFF7FD8FF, 24) {
            @Override
            public void apply(ServerLevel level, BlockPos altar, int age) {
                // apply is called with the vigil's age, but only acts on multiples of 20 ticks,
                // including age 0. Weather is then re-checked once per second.
                if (age % UPKEEP_INTERVAL != 0) return;
                if (level.isRaining() || level.isThundering()) {
                    // Arguments are clear time 12000 ticks, rain time 0, not raining, not
                    // thundering. Each firing restarts a 12000-tick clear spell.
                    level.setWeatherParameters(12000, 0, false, false);
                }
            }

            @Override
            public void ambient(ServerLevel level, BlockPos altar, int age) {
                if (age % 6 != 0) return;
                // Pale motes drifting up off the pillar.
                level.sendParticles(ParticleTypes.END_ROD,
                        altar.getX() + 0.5, altar.getY() + 2.2, altar.getZ() + 0.5,
                        1, 1.4, 0.6, 1.4, 0.01);
            }
        },

        /**
         * Starts a thunderstorm if none is already raging.
         */
        GATHERING_STORM("gathering_storm", 0xFF6B5BA8, 32) {
            @Override
            public void apply(ServerLevel level, BlockPos altar, int age) {
                if (age % UPKEEP_INTERVAL != 0) return;
                if (!level.isThundering()) {
                    // Arguments are clear time 0, weather time 12000 ticks, raining and
                    // thundering. Nothing happens while a thunderstorm is already running.
                    level.setWeatherParameters(0, 12000, true, true);
                }
            }

            @Override
            public void ambient(ServerLevel level, BlockPos altar, int age) {
                if (age % 4 != 0) return;
                // Static motes crackling over the pillar's head.
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                        altar.getX() + 0.5, altar.getY() + 2.4, altar.getZ() + 0.5,
                        2, 1.6, 0.8, 1.6, 0.05);
            }
        },

        /**
         * Gives a few random blocks around the altar an extra random tick, so nearby crops grow faster.
         */
        VERDANT_TIDE("verdant_tide", 0xFF7FE87F, 16) {
            @Override
            public void apply(ServerLevel level, BlockPos altar, int age) {
                if (age % 5 != 0) return;
                for (int i = 0; i < 6; i++) {
                    // Offsets span -8..8 horizontally, matching RADIUS, and -2..2 vertically. That
                    // is a 17x5x17 volume sampled 6 times every 5 ticks, or 24 tries a second.
                    BlockPos at = altar.offset(level.random.nextInt(17) - 8,
                            level.random.nextInt(5) - 2,
                            level.random.nextInt(17) - 8);
                    BlockState state = level.getBlockState(at);
                    if (state.isRandomlyTicking()) {
                        state.randomTick(level, at, level.random);
                    }
                }
            }

            @Override
            public void ambient(ServerLevel level, BlockPos altar, int age) {
                if (age % 3 != 0) return;
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        altar.getX() + 0.5, altar.getY() + 1.2, altar.getZ() + 0.5,
                        2, 4.0, 0.8, 4.0, 0.0);
            }
        },

        /**
         * A standing ward: hostiles near the altar are pushed away rather than harmed.
         */
        WARDING_LIGHT("warding_light", 0xFFE8C86B, 20) {
            @Override
            public void apply(ServerLevel level, BlockPos altar, int age) {
                if (age % 5 != 0) return;
                Vec3 centre = Vec3.atCenterOf(altar);
                // The area is a box, not a circle: 8 blocks each way horizontally and 4 vertically
                // around the block centre. Corners out to about 11.3 blocks are covered.
                AABB band = new AABB(centre, centre).inflate(RADIUS, 4, RADIUS);
                for (Entity entity : level.getEntities((Entity) null, band,
                        e -> e instanceof Enemy)) {
                    // Push radially outward: the ward turns them, it does not grab or hurt.
                    Vec3 away = entity.position().subtract(centre);
                    // The vertical part is dropped so the push is purely horizontal. The lift is
                    // added separately below.
                    away = new Vec3(away.x, 0, away.z);
                    // A mob within about 0.03 blocks of the centre has no usable direction, so it
                    // is pushed along +x instead of standing unaffected.
                    if (away.lengthSqr() < 1.0e-3) away = new Vec3(1, 0, 0);
                    // Each push is 0.35 blocks per tick outward plus 0.18 upward. It is repeated
                    // every 5 ticks while the mob stays in the box.
                    entity.setDeltaMovement(away.normalize().scale(0.35).add(0, 0.18, 0));
                    entity.hurtMarked = true; // mark the motion so it is sent to clients
                }
            }

            @Override
            public void ambient(ServerLevel level, BlockPos altar, int age) {
                if (age % 5 != 0) return;
                // One pale mark orbiting the ring: you can see the ward is holding.
                double a = (age * 0.08) % (Math.PI * 2);
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                        altar.getX() + 0.5 + Math.cos(a) * RADIUS,
                        altar.getY() + 0.6,
                        altar.getZ() + 0.5 + Math.sin(a) * RADIUS,
                        1, 0.05, 0.2, 0.05, 0.0);
            }
        };

        /** Horizontal reach of the area effects around the altar, in blocks. */
        public static final int RADIUS = 8;

        /**
         * The codec reads and writes the lowercase serialized names, for example "clear_skies",
         * not the constant names.
         */
        public static final Codec<Effect> CODEC = StringRepresentable.fromEnum(Effect::values);

        private final String name;
        private final int colour;
        private final int upkeep;

        Effect(String name, int colour, int upkeep) {
            this.name = name;
            this.colour = colour;
            this.upkeep = upkeep;
        }

        @Override
        public String getSerializedName() {
            return name;
        }

        public int colour() {
            return colour;
        }

        /** Upkeep per second used when a saved vigil doesn't state its own. */
        public int defaultUpkeep() {
            return upkeep;
        }

        /**
         * The key is built from the serialized name, for example "vigil.wispwillow.verdant_tide".
         */
        public String translationKey() {
            return "vigil.wispwillow." + name;
        }

        /** Server-side effect; {@code age} = ticks the vigil has been burning. */
        public abstract void apply(ServerLevel level, BlockPos altar, int age);

        /** Ambient particles; {@code age} = ticks the vigil has been burning. */
        public abstract void ambient(ServerLevel level, BlockPos altar, int age);

        /** null if unknown name. */
        @Nullable
        public static Effect byName(String raw) {
            // A missing string in NBT reads as empty, so a tag with no effect loads as no vigil.
            if (raw == null || raw.isEmpty()) return null;
            for (Effect e : values()) {
                if (e.name.equals(raw)) return e;
            }
            // Falls back to the constant name, ignoring case. For example "Warding_Light" resolves
            // through valueOf("WARDING_LIGHT").
            try {
                return valueOf(raw.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException notAnEffect) {
                return null;
            }
        }
    }

    /** Total upkeep the vigil draws across its whole duration. */
    public int totalCost() {
        // Integer division: only whole seconds are charged. For example 610 ticks at 16 per second
        // gives 30 * 16 = 480, and the last 10 ticks are free.
        return (durationTicks / UPKEEP_INTERVAL) * upkeepPerSecond;
    }

    /** Formats a tick count as m:ss. */
    public static String formatTicks(int ticks) {
        // Negative counts show as 0:00. For example 1250 ticks is 62 seconds, shown as "1:02".
        int seconds = Math.max(0, ticks) / 20;
        return seconds / 60 + ":" + String.format("%02d", seconds % 60);
    }

    /** NBT form of this vigil. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("effect", effect.getSerializedName());
        tag.putInt("duration", durationTicks);
        tag.putInt("upkeep", upkeepPerSecond);
        return tag;
    }

    /** null if the tag names an unknown effect or holds no lifetime — both load as "no vigil". */
    @Nullable
    public static Vigil load(CompoundTag tag) {
        Effect effect = Effect.byName(tag.getString("effect"));
        if (effect == null) return null;
        int duration = tag.getInt("duration");
        // A missing duration reads as 0 and is rejected here along with negative values.
        if (duration <= 0) return null;
        // Tags without an upkeep fall back to the effect's default.
        int upkeep = tag.contains("upkeep") ? tag.getInt("upkeep") : effect.defaultUpkeep();
        // A negative stored upkeep is clamped to 0. Duration is already known to be positive here.
        return new Vigil(effect, duration, Math.max(0, upkeep));
    }
}
