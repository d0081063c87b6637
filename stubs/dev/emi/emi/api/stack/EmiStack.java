// Stand-in for the host's dev.emi.emi.api.stack.EmiStack: a plain replacement written from the mod's calls.
package dev.emi.emi.api.stack;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;

/** One item stack or one fluid, with an amount. */
public class EmiStack implements EmiIngredient {
    public static final EmiStack EMPTY = new EmiStack(ItemStack.EMPTY, null, 0);

    private final ItemStack itemStack;
    @Nullable
    private final Fluid fluid;
    private final long amount;

    /**
     * One concrete class holds both kinds here: an item stack with a null fluid, or the empty item
     * stack with a fluid. EMI's own EmiStack is abstract, with separate item and fluid subclasses.
     */
    private EmiStack(ItemStack itemStack, @Nullable Fluid fluid, long amount) {
        this.itemStack = itemStack;
        this.fluid = fluid;
        this.amount = amount;
    }

    public static EmiStack of(ItemStack stack) {
        return of(stack, stack.getCount());
    }

    public static EmiStack of(ItemStack stack, long amount) {
        if (stack.isEmpty()) return EMPTY;
        return new EmiStack(stack.copy(), null, amount);
    }

    public static EmiStack of(ItemLike item) {
        return of(new ItemStack(item));
    }

    public static EmiStack of(Fluid fluid) {
        return of(fluid, 0);
    }

    public static EmiStack of(Fluid fluid, long amount) {
        return new EmiStack(ItemStack.EMPTY, fluid, amount);
    }

    /** The item stack, or the empty stack for a fluid. */
    public ItemStack getItemStack() {
        return itemStack;
    }

    @Nullable
    public Fluid getFluid() {
        return fluid;
    }

    @Override
    public long getAmount() {
        return amount;
    }

    @Override
    public boolean isEmpty() {
        return fluid == null && itemStack.isEmpty();
    }

    @Override
    public List<EmiStack> getEmiStacks() {
        return List.of(this);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EmiStack other)) return false;
        if (fluid != null || other.fluid != null) return fluid == other.fluid;
        return ItemStack.isSameItemSameComponents(itemStack, other.itemStack);
    }

    @Override
    public int hashCode() {
        return fluid != null ? fluid.hashCode() : Objects.hashCode(itemStack.getItem());
    }

    @Override
    public String toString() {
        return (fluid != null ? "EmiStack{fluid " + fluid : "EmiStack{" + itemStack) + " x" + amount + "}";
    }
}
