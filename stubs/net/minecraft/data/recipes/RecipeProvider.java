// Stand-in for the host's net.minecraft.data.recipes.RecipeProvider: a plain replacement written from the mod's calls.
package net.minecraft.data.recipes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.ItemLike;

/**
 * Writes data/<ns>/recipe/<path>.json for every recipe buildRecipes saves, and its unlock advancement under
 * data/<ns>/advancement/. A recipe is written through its serializer's codec, with the serializer's registry id
 * in a "type" field; a recipe id saved twice is an error.
 */
public abstract class RecipeProvider implements DataProvider {
    protected final PackOutput.PathProvider recipePathProvider;
    protected final PackOutput.PathProvider advancementPathProvider;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public RecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.recipePathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe");
        this.advancementPathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement");
        this.registries = registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return registries.thenCompose(provider -> {
            Set<ResourceLocation> ids = new HashSet<>();
            List<CompletableFuture<?>> futures = new ArrayList<>();
            buildRecipes(new RecipeOutput() {
                @Override
                public void accept(ResourceLocation id, Recipe<?> recipe, @Nullable AdvancementHolder advancement) {
                    if (!ids.add(id)) throw new IllegalStateException("Duplicate recipe " + id);
                    futures.add(DataProvider.saveStable(output, encodeRecipe(recipe), recipePathProvider.json(id)));
                    if (advancement != null) {
                        futures.add(DataProvider.saveStable(output, advancement.value().toJson(),
                                advancementPathProvider.json(advancement.id())));
                    }
                }

                @Override
                public Advancement.Builder advancement() {
                    return Advancement.Builder.recipeAdvancement().parent(RecipeBuilder.ROOT_RECIPE_ADVANCEMENT);
                }
            });
            return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
        });
    }

    /** {"type": <serializer id>, ...the serializer codec's fields}. */
    @SuppressWarnings("unchecked")
    static JsonObject encodeRecipe(Recipe<?> recipe) {
        RecipeSerializer<?> serializer = recipe.getSerializer();
        ResourceLocation type = BuiltInRegistries.RECIPE_SERIALIZER.getKey(serializer);
        if (type == null) throw new IllegalStateException("Recipe serializer is not registered: " + serializer);
        MapCodec<Recipe<?>> codec = (MapCodec<Recipe<?>>) serializer.codec();
        // Plain JsonOps carries no registry lookup, unlike Minecraft, which encodes recipes with
        // the registries' serialization context.
        JsonElement body = codec.codec().encodeStart(JsonOps.INSTANCE, recipe).getOrThrow();
        JsonObject json = new JsonObject();
        json.addProperty("type", type.toString());
        for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) json.add(e.getKey(), e.getValue());
        return json;
    }

    /**
     * The body is empty in this stub, so a subclass that does not override it writes no recipes;
     * Minecraft declares this method abstract.
     */
    protected void buildRecipes(RecipeOutput output) {
    }

    @Override
    public String getName() {
        return "Recipes";
    }

    protected static Criterion<InventoryChangeTrigger.TriggerInstance> has(ItemLike item) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(item);
    }

    protected static Criterion<InventoryChangeTrigger.TriggerInstance> has(TagKey<Item> tag) {
        return new Criterion<>(InventoryChangeTrigger.ID, new InventoryChangeTrigger.TriggerInstance(List.of("#" + tag.location())));
    }

    /** count planks from any log of the tag. */
    protected static void planksFromLog(RecipeOutput output, ItemLike planks, TagKey<Item> logs, int count) {
        ShapelessRecipeBuilder.shapeless(RecipeCategory.BUILDING_BLOCKS, planks, count)
                .requires(Ingredient.of(logs))
                .group("planks")
                .unlockedBy("has_log", has(logs))
                .save(output);
    }

    /** 3 fences: material, stick, material in two rows. */
    protected static RecipeBuilder fenceBuilder(ItemLike fence, Ingredient material) {
        return ShapedRecipeBuilder.shaped(RecipeCategory.MISC, fence, 3)
                .define('W', material).define('#', Items.STICK)
                .pattern("W#W").pattern("W#W");
    }

    /** A gate: stick, material, stick in two rows. */
    protected static RecipeBuilder fenceGateBuilder(ItemLike fenceGate, Ingredient material) {
        return ShapedRecipeBuilder.shaped(RecipeCategory.REDSTONE, fenceGate)
                .define('#', Items.STICK).define('W', material)
                .pattern("#W#").pattern("#W#");
    }

    /** 3 doors from a 2x3 of material. */
    protected static RecipeBuilder doorBuilder(ItemLike door, Ingredient material) {
        return ShapedRecipeBuilder.shaped(RecipeCategory.REDSTONE, door, 3)
                .define('#', material)
                .pattern("##").pattern("##").pattern("##");
    }

    /** 2 trapdoors from a 3x2 of material. */
    protected static RecipeBuilder trapdoorBuilder(ItemLike trapdoor, Ingredient material) {
        return ShapedRecipeBuilder.shaped(RecipeCategory.REDSTONE, trapdoor, 2)
                .define('#', material)
                .pattern("###").pattern("###");
    }

    /** A button from one material. */
    protected static RecipeBuilder buttonBuilder(ItemLike button, Ingredient material) {
        return ShapelessRecipeBuilder.shapeless(RecipeCategory.REDSTONE, button).requires(material);
    }

    /** 6 slabs from a row of 3. */
    protected static RecipeBuilder slabBuilder(RecipeCategory category, ItemLike slab, Ingredient material) {
        return ShapedRecipeBuilder.shaped(category, slab, 6)
                .define('#', material)
                .pattern("###");
    }

    /** 4 stairs from the stair shape. */
    protected static RecipeBuilder stairBuilder(ItemLike stairs, Ingredient material) {
        return ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, stairs, 4)
                .define('#', material)
                .pattern("#  ").pattern("## ").pattern("###");
    }

    /** A pressure plate from a row of 2. */
    protected static RecipeBuilder pressurePlateBuilder(RecipeCategory category, ItemLike pressurePlate, Ingredient material) {
        return ShapedRecipeBuilder.shaped(category, pressurePlate)
                .define('#', material)
                .pattern("##");
    }
}
