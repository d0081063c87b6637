package com.evtevan.wispwillow.items;

import com.evtevan.wispwillow.registry.ComponentRegistry;
import com.evtevan.wispwillow.registry.TagRegistry;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.util.Unit;
import net.minecraft.world.item.ItemStack;

/** Static helpers for marking item stacks as Awakened. */
public final class Awakening {

    private Awakening() {}

    public static boolean isAwakened(final ItemStack stack) {
        // An empty stack never counts as awakened, whatever components it carries.
        return !stack.isEmpty() && stack.has(ComponentRegistry.AWAKENED.get());
    }

    /** True when awakening can be applied to the stack (Empyrite-tagged and not yet awakened). */
    public static boolean canAwaken(final ItemStack stack) {
        // Only Empyrite-tagged stacks qualify, and a stack can be awakened once.
        return !stack.isEmpty() && stack.is(TagRegistry.Items.EMPYRITE) && !isAwakened(stack);
    }

    /**
     * Marks the stack as Awakened.
     *
     * @return true if the stack was eligible and the component is now set
     */
    public static boolean awaken(final ItemStack stack) {
        if (!canAwaken(stack)) {
            return false;
        }
        // Unit carries no data, so the component works as a presence flag and has() alone marks
        // the state.
        stack.set(ComponentRegistry.AWAKENED.get(), Unit.INSTANCE);
        return true;
    }
}
