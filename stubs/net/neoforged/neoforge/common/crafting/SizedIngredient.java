// Stand-in for the host's net.neoforged.neoforge.common.crafting.SizedIngredient: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.common.crafting;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** An ingredient with a count: matches a stack of a matching item holding at least count items. */
public final class SizedIngredient {
    /**
     * The ingredient's own fields with a "count" beside them (count 1 may be left out); an
     * ingredient that is not a single object goes under "ingredient".
     */
    public static final Codec<SizedIngredient> FLAT_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<SizedIngredient, T>> decode(DynamicOps<T> ops, T input) {
            Optional<java.util.stream.Stream<Pair<T, T>>> values = ops.getMapValues(input).result();
            if (values.isEmpty()) {
                return DataResult.error(() -> "Sized ingredient must be an object: " + input);
            }
            Map<T, T> rest = new LinkedHashMap<>();
            int count = 1;
            T nested = null;
            for (Pair<T, T> p : values.get().toList()) {
                String key = ops.getStringValue(p.getFirst()).result().orElse("");
                if (key.equals("count")) {
                    Optional<Number> n = ops.getNumberValue(p.getSecond()).result();
                    if (n.isEmpty()) {
                        return DataResult.error(() -> "count must be a number");
                    }
                    count = n.get().intValue();
                } else if (key.equals("ingredient")) {
                    nested = p.getSecond();
                } else {
                    rest.put(p.getFirst(), p.getSecond());
                }
            }
            if (count < 1) {
                int bad = count;
                return DataResult.error(() -> "count must be positive: " + bad);
            }
            int finalCount = count;
            T ingredientInput = nested != null ? nested : ops.createMap(rest);
            return Ingredient.CODEC_NONEMPTY.parse(ops, ingredientInput)
                    .map(ingredient -> Pair.of(new SizedIngredient(ingredient, finalCount), input));
        }

        @Override
        public <T> DataResult<T> encode(SizedIngredient input, DynamicOps<T> ops, T prefix) {
            return Ingredient.CODEC_NONEMPTY.encodeStart(ops, input.ingredient()).map(encoded -> {
                Map<T, T> out = new LinkedHashMap<>();
                Optional<java.util.stream.Stream<Pair<T, T>>> values = ops.getMapValues(encoded).result();
                if (values.isPresent()) {
                    values.get().forEach(p -> out.put(p.getFirst(), p.getSecond()));
                } else {
                    // NeoForge's FLAT_CODEC has no such "ingredient" key, so there the ingredient
                    // must encode as a single object; the "ingredient" key belongs to its separate
                    // nested codec.
                    out.put(ops.createString("ingredient"), encoded);
                }
                out.put(ops.createString("count"), ops.createInt(input.count()));
                return ops.createMap(out);
            });
        }
    };

    public static final StreamCodec<RegistryFriendlyByteBuf, SizedIngredient> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, SizedIngredient::ingredient,
            ByteBufCodecs.VAR_INT, SizedIngredient::count,
            SizedIngredient::new);

    private final Ingredient ingredient;
    private final int count;

    public SizedIngredient(Ingredient ingredient, int count) {
        if (count <= 0) {
            throw new IllegalArgumentException("Size must be positive");
        }
        this.ingredient = ingredient;
        this.count = count;
    }

    public Ingredient ingredient() {
        return ingredient;
    }

    public int count() {
        return count;
    }

    /** Whether the stack matches the ingredient and holds at least count items. */
    public boolean test(ItemStack stack) {
        return ingredient.test(stack) && stack.getCount() >= count;
    }

    /** The matching stacks, each with count items. */
    public ItemStack[] getItems() {
        return Arrays.stream(ingredient.getItems()).map(s -> s.copyWithCount(count)).toArray(ItemStack[]::new);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof SizedIngredient other && count == other.count && ingredient.equals(other.ingredient));
    }

    @Override
    public int hashCode() {
        return Objects.hash(ingredient, count);
    }

    @Override
    public String toString() {
        return count + "x " + ingredient;
    }
}
