package com.evtevan.wispwillow.alchemy;

import com.evtevan.wispwillow.registry.RecipeRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Alchemy: a small set of solid ingredients plus an optional single fluid, turned into an item
 * result and/or a fluid result.
 *
 * <p>The recipe is a bag (a list of {@link SizedIngredient}s), not a grid: order doesn't matter,
 * amounts do.
 *
 * <p>Matching is availability-based, not a fixed assignment: each ingredient claim is matched against
 * whatever is currently in the slots (see {@link #planConsumption}), so an input stack can sit in
 * any slot and still match.
 */
public record AlchemyRecipe(
       List<SizedIngredient> ingredients,
       FluidStack fluidInput, // empty = no fluid required
       int fluxia,
       int ticks,
       ItemStack result, // may be empty for a pure-fluid output
       FluidStack fluidResult
) implements Recipe<AlchemyInput> {

  // The cauldron only has four solid slots, so an alchemy recipe can never want more than this.
  public static final int MAX_INGREDIENTS = 4;

  @Override
  public boolean matches(AlchemyInput input, Level level) {
    // The fluid claim is not itself part of the ingredient plan -- it's a separate
    // amount >=, against the live tank -- so check it first and plan the solids after.
    if (!fluidInput.isEmpty()) {
      // The fluid must be the same and carry the same components; the amount is checked
      // separately, so a tank holding more than the recipe needs still matches.
      if (!FluidStack.isSameFluidSameComponents(input.fluid(), fluidInput))
        return false;

      if (input.fluid().getAmount() < fluidInput.getAmount())
        return false;

    }

    // With no solid ingredients the plan is all zeros and never null, so a fluid-only recipe
    // matches on the fluid check alone.
    return planConsumption(input.items()) != null;
  }

  /**
   * Plan which slots feed each ingredient claim. Any occupied slot is allowed, so inputs are
   * claimed most-selective-first (fewest matching items - {@code getItems().length} - so a
   * picky claim isn't starved by a generic one grabbing the shared stack first), drawing from the
   * live {@code count} accounting for what's already been claimed.
   *
   * @return per-slot quantities to extract, or null if the inputs can't be satisfied
  */
  private int @Nullable [] planConsumption(IItemHandler items) {
    List<Integer> order = new ArrayList<>();
    for (int i = 0; i < ingredients.size(); i++) order.add(i);
    // Fewest matching items first. List.sort is stable, so claims with equal counts keep their
    // declared order.
    order.sort(Comparator.comparingInt(a -> ingredients.get(a).ingredient().getItems().length));

    // Indexed by slot: how much of each stack earlier claims have already reserved.
    int[] take = new int[items.getSlots()];
    // Indexed by claim, then slot: how much each claim has reserved from each stack.
    int[][] held = new int[ingredients.size()][items.getSlots()];
    for (int idx : order) {
      SizedIngredient need = ingredients.get(idx);
      int remaining = need.count();
      while (remaining > 0 && claimOne(items, idx, take, held, new boolean[take.length]))
        remaining--;

      // One unmet claim fails the whole plan, and the partial reservations are thrown away.
      if (remaining > 0)
        return null;
    }
    return take;
  }

  /**
   * Reserve one unit for claim {@code idx}, moving an earlier claim's unit to another slot it
   * accepts when that frees a matching stack.
   */
  private boolean claimOne(IItemHandler items, int idx, int[] take, int[][] held, boolean[] seen) {
    for (int slot = 0; slot < take.length; slot++) {
      ItemStack have = items.getStackInSlot(slot);
      if (seen[slot] || have.isEmpty() || !ingredients.get(idx).ingredient().test(have))
        continue;
      seen[slot] = true;

      // Only what earlier claims left is available. For example, a stack of 5 with 3 already
      // reserved offers 2.
      if (have.getCount() - take[slot] > 0) {
        take[slot]++;
        held[idx][slot]++;
        return true;
      }
      for (int other = 0; other < held.length; other++) {
        if (other != idx && held[other][slot] > 0 && claimOne(items, other, take, held, seen)) {
          held[other][slot]--;
          held[idx][slot]++;
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Spend the recipe pulling the claimed amounts out of whichever slots supply them (mirrors
   * {@link #matches}). No-op if the inputs are missing.
   */
  public void consume(ItemStackHandler items, FluidTank tank) {
    // Plans again against the current slots rather than reusing the result of matches, so
    // extraction follows whatever is in the slots now.
    int[] take = planConsumption(items);
    if (take == null)
      return;
    if (!fluidInput.isEmpty() && (!FluidStack.isSameFluidSameComponents(tank.getFluid(), fluidInput)
        || tank.getFluidAmount() < fluidInput.getAmount()))
      return;

    for (int slot = 0; slot < take.length; slot++)
      if (take[slot] > 0)
        items.extractItem(slot, take[slot], false);

    if (!fluidInput.isEmpty())
        tank.drain(fluidInput.copy(), IFluidHandler.FluidAction.EXECUTE);

  }

  /**
   * Ordering weight (higher = more specific): each ingredient counts most, then a fluid input,
   * then every unit of input.
   */
  public int specificity() {
    int total = 0;
    for (SizedIngredient ing : ingredients) total += ing.count();
    // Example: ingredients of 3 and 1 plus a fluid give 2*1000 + 500 + 4 = 2504.
    return ingredients.size() * 1000 + (fluidInput.isEmpty() ? 0 : 500) + total;
  }

  @Override
  public ItemStack assemble(AlchemyInput in, HolderLookup.Provider reg) {
    // Returns a copy, so changes to the crafted stack never touch the recipe's result.
    return result.copy();
  }

  @Override
  public boolean canCraftInDimensions(int w, int h) {
    // The recipe is a bag, not a grid, so any size fits.
    return true;
  }

  @Override
  public ItemStack getResultItem(HolderLookup.Provider reg) {
    return result;
  }

  @Override
  public RecipeSerializer<?> getSerializer() {
    return RecipeRegistry.ALCHEMY_SERIALIZER.get();
  }

  @Override
  public RecipeType<?> getType() {
    return RecipeRegistry.ALCHEMY_TYPE.get();
  }
}
