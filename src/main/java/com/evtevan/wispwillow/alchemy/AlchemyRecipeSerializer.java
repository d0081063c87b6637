/*
 * Defines how an AlchemyRecipe is read and written in two forms: a MapCodec for data-pack JSON and
 * a StreamCodec for syncing to clients. Both cover the record's six fields in the same order and
 * rebuild it through its canonical constructor. In JSON only "ingredients" is required; the other
 * fields fall back to an empty fluid, 0 fluxia, 100 ticks and an empty result, the same defaults
 * the builder uses. The network form always writes every field, with the two ints as VarInts.
 */
package com.evtevan.wispwillow.alchemy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.FluidStack;

/** JSON + network codecs for {@link AlchemyRecipe}. */
public class AlchemyRecipeSerializer implements RecipeSerializer<AlchemyRecipe> {
     public static final AlchemyRecipeSerializer INSTANCE = new AlchemyRecipeSerializer();

    /**
     * The field order here must match the AlchemyRecipe constructor, because apply passes the
     * decoded values to it positionally.
     */
    private static final MapCodec<AlchemyRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
        SizedIngredient.FLAT_CODEC.listOf().fieldOf("ingredients").forGetter(AlchemyRecipe::ingredients),
        FluidStack.OPTIONAL_CODEC.optionalFieldOf("fluid_input", FluidStack.EMPTY).forGetter(AlchemyRecipe::fluidInput),
        Codec.INT.optionalFieldOf("fluxia", 0).forGetter(AlchemyRecipe::fluxia),
        Codec.INT.optionalFieldOf("ticks", 100).forGetter(AlchemyRecipe::ticks),
        ItemStack.OPTIONAL_CODEC.optionalFieldOf("result", ItemStack.EMPTY).forGetter(AlchemyRecipe::result),
        FluidStack.OPTIONAL_CODEC.optionalFieldOf("fluid_result", FluidStack.EMPTY).forGetter(AlchemyRecipe::fluidResult)
    ).apply(inst, AlchemyRecipe::new));

    /**
     * Each codec/getter pair is written in sequence, so changing the order here changes the wire
     * format and must still match the constructor order.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, AlchemyRecipe> STREAM_CODEC = StreamCodec.composite(
        SizedIngredient.STREAM_CODEC.apply(ByteBufCodecs.list()), AlchemyRecipe::ingredients,
        FluidStack.OPTIONAL_STREAM_CODEC, AlchemyRecipe::fluidInput,
        ByteBufCodecs.VAR_INT, AlchemyRecipe::fluxia,
        ByteBufCodecs.VAR_INT, AlchemyRecipe::ticks,
        ItemStack.OPTIONAL_STREAM_CODEC, AlchemyRecipe::result,
        FluidStack.OPTIONAL_STREAM_CODEC, AlchemyRecipe::fluidResult,
        AlchemyRecipe::new);

    // == CODECS == //

    @Override
    public MapCodec<AlchemyRecipe> codec() {
        return CODEC;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, AlchemyRecipe> streamCodec() {
        return STREAM_CODEC;
    }
}
