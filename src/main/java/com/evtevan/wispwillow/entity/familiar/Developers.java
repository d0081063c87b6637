package com.evtevan.wispwillow.entity.familiar;

import com.evtevan.wispwillow.Config;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.FMLLoader;

/**
 * Privileged-actor identification. The author is always privileged by UUID.
 * Additional developers can be added through the config, and in non-production
 * runtimes the local login name acts as a convenience key — but that path is
 * disabled in production.
 */
public final class Developers {

    private Developers() {}

    /** The mod's author. Always privileged. */
    private static final UUID AUTHOR = UUID.fromString("00000000-0000-4000-8000-000000000001");

    /** Name fallback honoured only in non-production environments. */
    private static final String DEV_ENV_NAME = "Dev";

    /** Whether {@code player} is a privileged developer. */
    public static boolean is(Player player) {
        if (player == null) return false;
        if (AUTHOR.equals(player.getUUID())) return true;
        // The login-name match runs only outside production, is case-insensitive, and exists only
        // in this overload; the UUID overload never consults it.
        if (!FMLLoader.isProduction() && DEV_ENV_NAME.equalsIgnoreCase(player.getGameProfile().getName())) {
            return true;
        }
        return matchesConfig(player.getUUID());
    }

    /** Whether a bare UUID belongs to a privileged developer. */
    public static boolean is(UUID uuid) {
        if (uuid == null) return false;
        return AUTHOR.equals(uuid) || matchesConfig(uuid);
    }

    private static boolean matchesConfig(UUID uuid) {
        try {
            // The config list is re-read and every entry re-parsed on each call. Blank or
            // unparseable entries are skipped, so one bad entry does not hide the others.
            for (String entry : Config.DEVELOPER_UUIDS.get()) {
                UUID parsed = parse(entry);
                if (parsed != null && parsed.equals(uuid)) return true;
            }
        } catch (IllegalStateException ignored) {
            // config not available; treat as non-developer
        }
        return false;
    }

    private static UUID parse(String raw) {
        if (raw == null) return null;
        String trimmed = raw.trim();
        if (trimmed.isEmpty()) return null;
        try {
            // Accept both dashed and dashless UUID strings.
            if (trimmed.length() == 32 && trimmed.indexOf('-') < 0) {
                // A 32-character string with no dashes is regrouped 8-4-4-4-12 before parsing. Any
                // other shape goes to UUID.fromString unchanged, and a rejection there yields
                // null.
                trimmed = trimmed.substring(0, 8) + '-' + trimmed.substring(8, 12) + '-'
                        + trimmed.substring(12, 16) + '-' + trimmed.substring(16, 20) + '-'
                        + trimmed.substring(20);
            }
            return UUID.fromString(trimmed);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }
}
