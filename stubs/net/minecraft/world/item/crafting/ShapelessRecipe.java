// Stand-in for the host's net.minecraft.world.item.crafting.ShapelessRecipe: a plain replacement written from the mod's calls.
package net.minecraft.world.item.crafting;

import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A crafting recipe whose ingredients may lie anywhere in the grid. */
public class ShapelessRecipe implements CraftingRecipe {
    final String group;
    final CraftingBookCategory category;
    final ItemStack result;
    final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
        this.group = group;
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return RecipeSerializer.SHAPELESS_RECIPE;
    }

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public CraftingBookCategory category() {
        return category;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        return ingredients;
    }

    /** Each non-empty stack is used by exactly one ingredient and every ingredient is used. */
    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> stacks = input.nonEmptyItems();
        if (stacks.size() != ingredients.size()) return false;
        return assign(stacks, 0, new boolean[ingredients.size()]);
    }

    private boolean assign(List<ItemStack> stacks, int index, boolean[] used) {
        if (index == stacks.size()) return true;
        for (int i = 0; i < ingredients.size(); i++) {
            if (used[i] || !ingredients.get(i).test(stacks.get(index))) continue;
            used[i] = true;
            if (assign(stacks, index + 1, used)) return true;
            used[i] = false;
        }
        return false;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return width * height >= ingredients.size();
    }

    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        /**
         * This stub rejects only an empty ingredient list, while the game also rejects a shapeless
         * recipe with more than nine ingredients.
         */
        private static final MapCodec<ShapelessRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.optionalFieldOf("group", "").forGetter(r -> r.group),
                CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).forGetter(r -> r.category),
                ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result),
                Ingredient.CODEC_NONEMPTY.listOf().flatXmap(list -> list.isEmpty()
                        ? DataResult.error(() -> "No ingredients for shapeless recipe")
                        : DataResult.success(NonNullList.of(Ingredient.EMPTY, list.toArray(Ingredient[]::new))),
                        DataResult::success).fieldOf("ingredients").forGetter(r -> r.ingredients)
        ).apply(i, ShapelessRecipe::new));

        private static final StreamCodec<RegistryFriendlyByteBuf, ShapelessRecipe> STREAM_CODEC = new StreamCodec<>() {
            @Override
            public ShapelessRecipe decode(RegistryFriendlyByteBuf buf) {
                String group = buf.readUtf();
                CraftingBookCategory category = buf.readEnum(CraftingBookCategory.class);
                int n = buf.readVarInt();
                NonNullList<Ingredient> ingredients = NonNullList.withSize(n, Ingredient.EMPTY);
                for (int k = 0; k < n; k++) ingredients.set(k, Ingredient.CONTENTS_STREAM_CODEC.decode(buf));
                return new ShapelessRecipe(group, category, ItemStack.STREAM_CODEC.decode(buf), ingredients);
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buf, ShapelessRecipe recipe) {
                buf.writeUtf(recipe.group);
                buf.writeEnum(recipe.category);
                buf.writeVarInt(recipe.ingredients.size());
                for (Ingredient ingredient : recipe.ingredients) Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ingredient);
                ItemStack.STREAM_CODEC.encode(buf, recipe.result);
            }
        };

        @Override
        public MapCodec<ShapelessRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, ShapelessRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
