// Stand-in for the host's net.minecraft.world.item.enchantment.TargetedConditionalEffect: a plain replacement written from the mod's calls.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** An enchantment effect with the side that holds the enchantment and the side it acts on. */
public record TargetedConditionalEffect<T>(EnchantmentTarget enchanted, EnchantmentTarget affected, T effect) {
    public static <T> Codec<TargetedConditionalEffect<T>> codec(Codec<T> effectCodec) {
        return RecordCodecBuilder.create(instance -> instance.group(
                EnchantmentTarget.CODEC.fieldOf("enchanted").forGetter(TargetedConditionalEffect<T>::enchanted),
                EnchantmentTarget.CODEC.fieldOf("affected").forGetter(TargetedConditionalEffect<T>::affected),
                effectCodec.fieldOf("effect").forGetter(TargetedConditionalEffect<T>::effect)
        ).apply(instance, TargetedConditionalEffect::new));
    }
}
