package com.evtevan.wispwillow.client;

import com.evtevan.wispwillow.items.Awakening;

import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderFrameEvent;

/**
 * Tracks whether the item currently being rendered is awakened. Nested item
 * renders push and pop their own state.
 */
@EventBusSubscriber(modid = "wispwillow", value = Dist.CLIENT)
public final class AwakenedGlint {
    private AwakenedGlint() {}

    /** Stack of saved active flags; grows as needed for nested renders. */
    private static boolean[] saved = new boolean[8];
    private static int depth = 0;
    private static boolean active = false;

    public static void push(ItemStack stack) {
        // When the saved array is full, its size doubles, for example from 8 to 16.
        if (depth == saved.length) {
            boolean[] bigger = new boolean[depth * 2];
            System.arraycopy(saved, 0, bigger, 0, depth);
            saved = bigger;
        }
        saved[depth++] = active;
        active = Awakening.isAwakened(stack);
    }

    public static void pop() {
        // Restores the enclosing render's flag. With nothing saved, active becomes false and depth
        // stays at 0.
        active = depth > 0 && saved[--depth];
    }

    /** Whether the item being rendered is awakened. */
    public static boolean active() { return active; }

    /** Reset the stack between frames. Without this, a single un-popped
     *  sub-renderer leaks `active` into the next frame. */
    @SubscribeEvent
    static void onFrameStart(RenderFrameEvent.Pre event) {
        // Clears any state left by unbalanced push and pop calls in the previous frame.
        depth = 0;
        active = false;
    }
}
