// Stand-in for the host's net.minecraft.world.item.crafting.ShapedRecipe: a plain replacement written from the mod's calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A crafting recipe with a fixed shape. */
public class ShapedRecipe implements CraftingRecipe {
    final ShapedRecipePattern pattern;
    final ItemStack result;
    final String group;
    final CraftingBookCategory category;
    final boolean showNotification;

    public ShapedRecipe(String group, CraftingBookCategory category, ShapedRecipePattern pattern, ItemStack result, boolean showNotification) {
        this.group = group;
        this.category = category;
        this.pattern = pattern;
        this.result = result;
        this.showNotification = showNotification;
    }

    public ShapedRecipe(String group, CraftingBookCategory category, ShapedRecipePattern pattern, ItemStack result) {
        this(group, category, pattern, result, true);
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return RecipeSerializer.SHAPED_RECIPE;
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
        return pattern.ingredients();
    }

    public boolean showNotification() {
        return showNotification;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return width >= pattern.width() && height >= pattern.height();
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return pattern.matches(input);
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return result.copy();
    }

    public int getWidth() {
        return pattern.width();
    }

    public int getHeight() {
        return pattern.height();
    }

    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        private static final MapCodec<ShapedRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.optionalFieldOf("group", "").forGetter(r -> r.group),
                CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).forGetter(r -> r.category),
                ShapedRecipePattern.MAP_CODEC.forGetter(r -> r.pattern),
                ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result),
                Codec.BOOL.optionalFieldOf("show_notification", true).forGetter(r -> r.showNotification)
        ).apply(i, ShapedRecipe::new));

        private static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> STREAM_CODEC = new StreamCodec<>() {
            @Override
            public ShapedRecipe decode(RegistryFriendlyByteBuf buf) {
                String group = buf.readUtf();
                CraftingBookCategory category = buf.readEnum(CraftingBookCategory.class);
                // Here the pattern travels as its row strings plus a symbol key, whereas the game
                // sends width, height and then one ingredient per grid cell, so these bytes do not
                // match the game's layout.
                int rows = buf.readVarInt();
                java.util.List<String> pattern = new java.util.ArrayList<>();
                for (int k = 0; k < rows; k++) pattern.add(buf.readUtf());
                int keys = buf.readVarInt();
                java.util.Map<Character, Ingredient> key = new java.util.LinkedHashMap<>();
                for (int k = 0; k < keys; k++) key.put(buf.readUtf().charAt(0), Ingredient.CONTENTS_STREAM_CODEC.decode(buf));
                ItemStack result = ItemStack.STREAM_CODEC.decode(buf);
                boolean notify = buf.readBoolean();
                return new ShapedRecipe(group, category, ShapedRecipePattern.of(key, pattern), result, notify);
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buf, ShapedRecipe recipe) {
                buf.writeUtf(recipe.group);
                buf.writeEnum(recipe.category);
                buf.writeVarInt(recipe.pattern.pattern().size());
                for (String row : recipe.pattern.pattern()) buf.writeUtf(row);
                java.util.Map<Character, Ingredient> key = new java.util.LinkedHashMap<>();
                for (int y = 0; y < recipe.pattern.height(); y++) {
                    String row = recipe.pattern.pattern().get(y);
                    for (int x = 0; x < row.length(); x++) {
                        if (row.charAt(x) != ' ') key.put(row.charAt(x), recipe.pattern.ingredients().get(x + y * recipe.pattern.width()));
                    }
                }
                buf.writeVarInt(key.size());
                key.forEach((c, ingredient) -> {
                    buf.writeUtf(String.valueOf(c));
                    Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ingredient);
                });
                ItemStack.STREAM_CODEC.encode(buf, recipe.result);
                buf.writeBoolean(recipe.showNotification);
            }
        };

        @Override
        public MapCodec<ShapedRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
