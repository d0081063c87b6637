/*
 * Supplies the two formats of an InfusionRecipe: the map codec from InfusionRecipe for data files,
 * and a hand-written stream codec for the network. The stream codec writes the id, the ingredient
 * count, each ingredient, the result and the fluxia cost. decode must read these fields in exactly
 * the order encode writes them, or every field after the first mismatch is misread.
 */
package com.evtevan.wispwillow.infusion;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class InfusionRecipeSerializer implements RecipeSerializer<InfusionRecipe> {

    public static final InfusionRecipeSerializer INSTANCE = new InfusionRecipeSerializer();

    @Override
    public MapCodec<InfusionRecipe> codec() {
        return InfusionRecipe.MAP_CODEC;
    }

    private static final StreamCodec<RegistryFriendlyByteBuf, InfusionRecipe> NET = new StreamCodec<>() {
        @Override
        public InfusionRecipe decode(RegistryFriendlyByteBuf buf) {
            ResourceLocation id = buf.readResourceLocation();
            // The varint count written by encode tells the loop how many ingredients follow.
            int n = buf.readVarInt();
            List<Ingredient> inputs = new ArrayList<>(n);
            for (int i = 0; i < n; i++) inputs.add(Ingredient.CONTENTS_STREAM_CODEC.decode(buf));
            ItemStack result = ItemStack.STREAM_CODEC.decode(buf);
            // The fluxia cost is read last, matching the order encode writes it.
            int fluxia = buf.readVarInt();
            return new InfusionRecipe(id, inputs, result, fluxia);
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, InfusionRecipe r) {
            buf.writeResourceLocation(r.getId());
            buf.writeVarInt(r.inputs().size());
            for (Ingredient ing : r.inputs()) Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ing);
            ItemStack.STREAM_CODEC.encode(buf, r.result());
            buf.writeVarInt(r.fluxia());
        }
    };

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, InfusionRecipe> streamCodec() {
        return NET;
    }
}
