/*
 * Declares the server-side settings on one shared ModConfigSpec builder and freezes them into
 * SPEC. The builder is stateful: each define lands in whichever section the last push opened.
 * Static blocks and field initializers run in source order, so the static blocks between the
 * fields put developerUuids at the top level, the three sort and sync values under terminal, and
 * the five growth values under snad. SPEC is built last, after every pop, so it holds all of them.
 */
package com.evtevan.wispwillow;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's configuration. Section and key names match the "wispwillow.configuration." keys of
 * the language file, so the configuration screen shows their translated names.
 */
public class Config {
    /**
     * Used only while the class initializes; being private, nothing outside the class reads it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /** Players privileged beside the author, by UUID, dashed or dashless. */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DEVELOPER_UUIDS = BUILDER
            .comment("UUIDs of players treated as developers, dashed or dashless")
            .translation("wispwillow.configuration.developerUuids")
            .defineListAllowEmpty("developerUuids", List.of(), () -> "", entry -> entry instanceof String);

    static {
        // Opens the terminal section; every define until the matching pop below falls inside it.
        BUILDER.translation("wispwillow.configuration.terminal").push("terminal");
    }

    /** The order the terminals sort the network's items in. */
    public enum SortMode { TYPE, NAME, AMOUNT, TAG }

    public static final ModConfigSpec.EnumValue<SortMode> TERMINAL_SORT_MODE = BUILDER
            .translation("wispwillow.configuration.sortMode")
            .defineEnum("sortMode", SortMode.NAME);

    public static final ModConfigSpec.BooleanValue TERMINAL_SORT_ASC = BUILDER
            .translation("wispwillow.configuration.sortAsc")
            .define("sortAsc", true);

    public static final ModConfigSpec.BooleanValue TERMINAL_EMI_SYNC = BUILDER
            .translation("wispwillow.configuration.emiSync")
            .define("emiSync", false);

    static {
        // Closes terminal before snad opens, so the two sections are siblings rather than nested.
        BUILDER.pop();
        BUILDER.translation("wispwillow.configuration.snad").push("snad");
    }

    public static final ModConfigSpec.IntValue SNAD_SPEED = BUILDER
            .comment("Extra random ticks given to the plant above per successful tick")
            .translation("wispwillow.configuration.speed")
            .defineInRange("speed", 16, 0, 256);

    public static final ModConfigSpec.IntValue SNAD_MAX_HEIGHT = BUILDER
            .comment("How many blocks of the column above are sped up")
            .translation("wispwillow.configuration.maxHeight")
            .defineInRange("maxHeight", 16, 1, 256);

    /**
     * At 1000 every random tick speeds the plant and at 0 none does; 250 means a quarter of them.
     */
    public static final ModConfigSpec.IntValue SNAD_CHANCE_PERMILLE = BUILDER
            .comment("Chance in thousandths that a random tick of Snad speeds the plant")
            .translation("wispwillow.configuration.chancePermille")
            .defineInRange("chancePermille", 1000, 0, 1000);

    public static final ModConfigSpec.BooleanValue SNAD_FORCE_MAX_AGE = BUILDER
            .comment("Set a sped-up plant's age to its maximum")
            .translation("wispwillow.configuration.forceMaxAge")
            .define("forceMaxAge", false);

    public static final ModConfigSpec.ConfigValue<List<? extends String>> SNAD_WHITELIST = BUILDER
            .comment("Blocks Snad speeds up: block ids, or #tags")
            .translation("wispwillow.configuration.whitelist")
            .defineListAllowEmpty("whitelist",
                    List.of("minecraft:sugar_cane", "minecraft:cactus", "minecraft:bamboo", "wispwillow:amethyst_sugar_cane"),
                    () -> "", entry -> entry instanceof String);

    static {
        // Closes snad so the spec ends back at the top level before build.
        BUILDER.pop();
    }

    /**
     * Must stay the last field: anything defined after build would be left out of the spec
     * WispWillow registers.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
