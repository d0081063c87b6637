package com.evtevan.wispwillow.infusion;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.evtevan.wispwillow.registry.RecipeRegistry;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Infusion recipe: a list of input {@link Ingredient}s, the result, and a
 * fluxia cost.
 *
 * <p>Unlike vanilla {@link Recipe#matches}, matching here is over a <em>list of
 * floating item stacks</em>, independent of order, and does not consume
 * anything.</p>
 */
public class InfusionRecipe implements Recipe<RecipeInput> {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("wispwillow", "infusion");

    public static final RecipeType<InfusionRecipe> TYPE = RecipeType.simple(ID);

    /**
     * A missing "fluxia" field decodes as a cost of 0. The id is read from the data as a field of
     * its own.
     */
    public static final MapCodec<InfusionRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(InfusionRecipe::getId),
            Ingredient.CODEC.listOf().fieldOf("inputs").forGetter(InfusionRecipe::inputs),
            ItemStack.CODEC.fieldOf("result").forGetter(InfusionRecipe::result),
            Codec.INT.fieldOf("fluxia").orElse(0).forGetter(InfusionRecipe::fluxia)
    ).apply(i, InfusionRecipe::new));

    private final ResourceLocation id;
    private final List<Ingredient> inputs;
    private final ItemStack result;
    private final int fluxia;

    public InfusionRecipe(ResourceLocation id, List<Ingredient> inputs, ItemStack result, int fluxia) {
        this.id = id;
        this.inputs = inputs;
        this.result = result;
        this.fluxia = fluxia;
    }

    public ResourceLocation getId() {
        return id;
    }

    public List<Ingredient> inputs() {
        return inputs;
    }

    public ItemStack result() {
        return result;
    }

    public int fluxia() {
        return fluxia;
    }

    /** Whether the floating items satisfy this recipe. */
    public boolean matches(List<ItemStack> floating) {
        return match(floating) != null;
    }

    /**
     * Greedy per-input match: for each of {@link #inputs} in order, the first
     * floating stack with an unclaimed item that satisfies it is claimed, and
     * every floating stack must be claimed by some input. Returns the claim
     * count per floating stack, or {@code null} when the arrangement doesn't fit.
     */
    public int[] match(List<ItemStack> floating) {
        // taken[i] counts the items claimed from floating stack i, so a stack of 3 can satisfy up
        // to three inputs. With no inputs and no floating stacks this returns an empty array,
        // which counts as a match.
        int[] taken = new int[floating.size()];
        // There is no backtracking: each input claims the first stack that fits, so whether a
        // match is found can depend on the order of inputs and of floating stacks.
        for (Ingredient ingredient : inputs) {
            boolean satisfied = false;
            for (int i = 0; i < floating.size(); i++) {
                ItemStack stack = floating.get(i);
                if (taken[i] < stack.getCount() && ingredient.test(stack)) {
                    taken[i]++;
                    satisfied = true;
                    break;
                }
            }
            if (!satisfied) return null;
        }
        // Any floating stack that no input claimed rejects the whole arrangement. A stack only
        // partly claimed, such as one item taken from five, still passes.
        for (int i = 0; i < floating.size(); i++) {
            if (taken[i] == 0) return null;
        }
        return taken;
    }

    @Override
    public boolean matches(RecipeInput input, Level level) {
        return false; // crafting-grid matching is meaningless here
    }

    @Override
    public ItemStack assemble(RecipeInput input, HolderLookup.Provider regs) {
        // A copy, so the caller may change the returned stack.
        return result.copy();
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider regs) {
        // The shared instance; callers must not modify it.
        return result;
    }

    @Override
    public boolean canCraftInDimensions(int w, int h) {
        // Never fits a crafting grid of any size.
        return false;
    }

    @Override
    public boolean isSpecial() {
        return true; // kept out of the recipe book
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return RecipeRegistry.INFUSION_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return TYPE;
    }
}
