// Stand-in for the host's net.minecraft.world.item.crafting.RecipeManager: a plain replacement written from the mod's calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * The loaded recipes by id, in the order they were added. Stand-in: recipes come in through
 * {@link #addRecipe} / {@link #replaceRecipes} (the data loader fills it from data files).
 */
public class RecipeManager {
    private final Map<ResourceLocation, RecipeHolder<?>> byName = new LinkedHashMap<>();

    public RecipeManager() {
    }

    /** Stand-in: adds the recipe, replacing one with the same id. */
    public void addRecipe(RecipeHolder<?> recipe) {
        byName.put(recipe.id(), recipe);
    }

    /** Stand-in: drops every recipe and adds these. */
    public void replaceRecipes(Iterable<? extends RecipeHolder<?>> recipes) {
        byName.clear();
        for (RecipeHolder<?> recipe : recipes) addRecipe(recipe);
    }

    /**
     * Decodes one recipe file: "type" names the serializer (vanilla ones register when
     * RecipeSerializer loads), the other keys go to its codec.
     */
    public static RecipeHolder<?> fromJson(ResourceLocation id, JsonObject json, @Nullable HolderLookup.Provider registries) {
        RecipeSerializer<?> vanilla = RecipeSerializer.SHAPED_RECIPE; // loads the vanilla serializers
        if (!json.has("type")) throw new JsonParseException("Missing recipe type for " + id);
        String type = json.get("type").getAsString();
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(type));
        if (serializer == null) throw new JsonParseException("Unknown recipe serializer " + type + " for " + id);
        Recipe<?> recipe = serializer.codec().codec().parse(JsonOps.INSTANCE, json)
                .getOrThrow(message -> new JsonParseException("Bad recipe " + id + ": " + message));
        return new RecipeHolder<>(id, recipe);
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return List.copyOf(byName.values());
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        return Optional.ofNullable(byName.get(id));
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> out = new ArrayList<>();
        for (RecipeHolder<?> holder : byName.values()) {
            if (holder.value().getType() == type) out.add((RecipeHolder<T>) holder);
        }
        return out;
    }

    /** The first recipe of the type that matches the input. */
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        if (input.isEmpty()) return Optional.empty();
        for (RecipeHolder<T> holder : getAllRecipesFor(type)) {
            if (holder.value().matches(input, level)) return Optional.of(holder);
        }
        return Optional.empty();
    }

    /** What stays in the grid after crafting: the matching recipe's remainders, else the input itself. */
    public <I extends RecipeInput, T extends Recipe<I>> NonNullList<net.minecraft.world.item.ItemStack> getRemainingItemsFor(RecipeType<T> type, I input, Level level) {
        Optional<RecipeHolder<T>> recipe = getRecipeFor(type, input, level);
        if (recipe.isPresent()) return recipe.get().value().getRemainingItems(input);
        NonNullList<net.minecraft.world.item.ItemStack> out = NonNullList.withSize(input.size(), net.minecraft.world.item.ItemStack.EMPTY);
        for (int i = 0; i < out.size(); i++) out.set(i, input.getItem(i));
        return out;
    }
}
