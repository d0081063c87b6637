/*
 * Registers serializers and recipe types for the ritual, infusion and alchemy recipes under
 * "wispwillow"; register(IEventBus) attaches both registers to the bus. Each serializer holder
 * hands over a shared INSTANCE. The ritual and infusion types reuse the TYPE constants of their
 * recipe classes, while the alchemy type is created inside its supplier.
 */
package com.evtevan.wispwillow.registry;

import com.evtevan.wispwillow.alchemy.AlchemyRecipe;
import com.evtevan.wispwillow.alchemy.AlchemyRecipeSerializer;
import com.evtevan.wispwillow.infusion.InfusionRecipe;
import com.evtevan.wispwillow.infusion.InfusionRecipeSerializer;
import com.evtevan.wispwillow.ritual.RitualRecipe;
import com.evtevan.wispwillow.ritual.RitualRecipeSerializer;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class RecipeRegistry {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "wispwillow");

    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "wispwillow");

    /**
     * The registered names ("ritual", "infusion", "alchemy") give the serializer ids
     * wispwillow:ritual and so on, which recipe JSON refers to.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RitualRecipeSerializer> RITUAL_SERIALIZER =
            SERIALIZERS.register("ritual", () -> RitualRecipeSerializer.INSTANCE);

    public static final DeferredHolder<RecipeSerializer<?>, InfusionRecipeSerializer> INFUSION_SERIALIZER =
            SERIALIZERS.register("infusion", () -> InfusionRecipeSerializer.INSTANCE);

    public static final DeferredHolder<RecipeSerializer<?>, AlchemyRecipeSerializer> ALCHEMY_SERIALIZER =
            SERIALIZERS.register("alchemy", () -> AlchemyRecipeSerializer.INSTANCE);

    /**
     * RitualRecipe.getType() returns this same TYPE object, and its id wispwillow:ritual matches
     * the name here, so recipes looked up by the registered type find rituals.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<RitualRecipe>> RITUAL_TYPE =
            TYPES.register("ritual", () -> RitualRecipe.TYPE);

    public static final DeferredHolder<RecipeType<?>, RecipeType<InfusionRecipe>> INFUSION_TYPE =
            TYPES.register("infusion", () -> InfusionRecipe.TYPE);

    /**
     * This type is built once when the register fires.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<AlchemyRecipe>> ALCHEMY_TYPE =
            TYPES.register("alchemy", () -> RecipeType.simple(
                    ResourceLocation.fromNamespaceAndPath(
                            "wispwillow", "alchemy")));

    public static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
        TYPES.register(bus);
    }
}
