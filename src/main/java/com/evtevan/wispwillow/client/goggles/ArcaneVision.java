package com.evtevan.wispwillow.client.goggles;

import com.evtevan.wispwillow.items.ArcaneGogglesItem;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/** Shared context for the goggle HUD + world overlay. */
public final class ArcaneVision {

    /** Block radius around the camera within which nodes get the world overlay. */
    public static final int OVERLAY_RANGE = 24;

    private ArcaneVision() {
    }

    /** Goggles active and not spectating. */
    public static boolean active() {
        Minecraft mc = Minecraft.getInstance();
        // Spectators never get the overlay or the HUD, even while wearing goggles.
        return mc.player != null && !mc.player.isSpectator()
                && ArcaneGogglesItem.isActive(mc.player);
    }

    /** The block directly in the crosshair, if the hit is a block at all. */
    @Nullable
    public static BlockPos lookedAtBlock() {
        Minecraft mc = Minecraft.getInstance();
        HitResult hit = mc.hitResult;
        // The hit type is checked as well, because a block hit result can also be a miss.
        if (hit instanceof BlockHitResult bhr && hit.getType() == HitResult.Type.BLOCK) {
            return bhr.getBlockPos();
        }
        return null;
    }
}
