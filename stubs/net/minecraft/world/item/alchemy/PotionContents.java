// Stand-in for the host's net.minecraft.world.item.alchemy.PotionContents: a plain replacement written from the mod's calls.
package net.minecraft.world.item.alchemy;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;

/** The potion a stack holds (the potion_contents component). */
public record PotionContents(Optional<Holder<Potion>> potion) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty());
    /** {"potion": id}. */
    public static final Codec<PotionContents> CODEC = Codec.lazyInitialized(() -> Potions.HOLDER_CODEC
            .optionalFieldOf("potion").codec().xmap(PotionContents::new, PotionContents::potion));

    public PotionContents(Holder<Potion> potion) {
        this(Optional.of(potion));
    }

    public boolean is(Holder<Potion> other) {
        return potion.isPresent() && potion.get().value() == other.value();
    }
}
