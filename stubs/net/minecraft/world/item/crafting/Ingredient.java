// Stand-in for the host's net.minecraft.world.item.crafting.Ingredient: a plain replacement written from the mod's calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * What a recipe slot accepts: any of a list of values (an item, an item tag, or an exact stack
 * with its components). Tags are read when tested, so tag contents bound later count.
 * JSON: {"item": id}, {"tag": id} or {"type": "neoforge:components", "stack": {...}, "strict": bool};
 * several values form a list.
 */
public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());

    private static final Codec<ItemValue> ITEM_VALUE_CODEC = BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").codec()
            .xmap(item -> new ItemValue(new ItemStack(item)), value -> value.item().getItem());
    private static final Codec<TagValue> TAG_VALUE_CODEC = TagKey.codec(Registries.ITEM).fieldOf("tag").codec()
            .xmap(TagValue::new, TagValue::tag);
    private static final Codec<ComponentsValue> COMPONENTS_VALUE_CODEC = Codec.lazyInitialized(() -> RecordCodecBuilder.<ComponentsValue>create(i -> i.group(
            Codec.STRING.fieldOf("type").forGetter(v -> ComponentsValue.TYPE),
            ItemStack.CODEC.fieldOf("stack").forGetter(ComponentsValue::stack),
            Codec.BOOL.optionalFieldOf("strict", false).forGetter(ComponentsValue::strict)
    ).apply(i, (type, stack, strict) -> new ComponentsValue(stack, strict))));

    /** One value as a JSON-like map: components first (has "type"), then tag, then item. */
    private static final Codec<Value> VALUE_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Value, T>> decode(DynamicOps<T> ops, T input) {
            boolean typed = ops.getMapValues(input).result()
                    .map(entries -> entries.anyMatch(e -> ops.getStringValue(e.getFirst()).result().map("type"::equals).orElse(false)))
                    .orElse(false);
            if (typed) return COMPONENTS_VALUE_CODEC.decode(ops, input).map(p -> Pair.of(p.getFirst(), p.getSecond()));
            // A map holding both "tag" and "item" decodes as the tag here, whereas vanilla reads
            // values with an either-or codec that rejects a map where both alternatives succeed.
            DataResult<Pair<TagValue, T>> tag = TAG_VALUE_CODEC.decode(ops, input);
            if (tag.isSuccess()) return tag.map(p -> Pair.of(p.getFirst(), p.getSecond()));
            return ITEM_VALUE_CODEC.decode(ops, input).map(p -> Pair.of(p.getFirst(), p.getSecond()));
        }

        @Override
        public <T> DataResult<T> encode(Value input, DynamicOps<T> ops, T prefix) {
            if (input instanceof ItemValue item) return ITEM_VALUE_CODEC.encode(item, ops, prefix);
            if (input instanceof TagValue tag) return TAG_VALUE_CODEC.encode(tag, ops, prefix);
            return COMPONENTS_VALUE_CODEC.encode((ComponentsValue) input, ops, prefix);
        }
    };

    /** A single value as a map, several as a list; an empty list is EMPTY. */
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Ingredient, T>> decode(DynamicOps<T> ops, T input) {
            Optional<List<T>> list = ops.getList(input).result();
            if (list.isPresent()) {
                List<Value> values = new ArrayList<>();
                for (T element : list.get()) {
                    DataResult<Pair<Value, T>> value = VALUE_CODEC.decode(ops, element);
                    if (value.isError()) return DataResult.error(() -> "Bad ingredient value: " + value.error().get().message());
                    values.add(value.getOrThrow().getFirst());
                }
                return DataResult.success(Pair.of(new Ingredient(values), input));
            }
            return VALUE_CODEC.decode(ops, input).map(p -> Pair.of(new Ingredient(List.of(p.getFirst())), input));
        }

        @Override
        public <T> DataResult<T> encode(Ingredient input, DynamicOps<T> ops, T prefix) {
            if (input.values.size() == 1) return VALUE_CODEC.encode(input.values.get(0), ops, prefix);
            List<T> out = new ArrayList<>();
            for (Value value : input.values) {
                DataResult<T> encoded = VALUE_CODEC.encodeStart(ops, value);
                if (encoded.isError()) return encoded;
                out.add(encoded.getOrThrow());
            }
            return DataResult.success(ops.createList(out.stream()));
        }
    };

    /** Like CODEC but refuses an empty ingredient. */
    public static final Codec<Ingredient> CODEC_NONEMPTY = CODEC.validate(i -> i.isEmpty()
            ? DataResult.error(() -> "Item array cannot be empty, at least one item must be defined") : DataResult.success(i));

    /** Stream form: the values, each as a kind byte (0 item, 1 tag, 2 stack) and its data. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = new StreamCodec<>() {
        // The wire layout is the stub's own (a count, then a kind byte and data per value);
        // vanilla sends the resolved item stacks instead, so there a tag arrives as its items
        // rather than as a tag id.
        @Override
        public Ingredient decode(RegistryFriendlyByteBuf buf) {
            int n = buf.readVarInt();
            List<Value> values = new ArrayList<>(n);
            for (int k = 0; k < n; k++) {
                int kind = buf.readByte();
                switch (kind) {
                    case 0 -> values.add(new ItemValue(new ItemStack(BuiltInRegistries.ITEM.get(buf.readResourceLocation()))));
                    case 1 -> values.add(new TagValue(TagKey.create(Registries.ITEM, buf.readResourceLocation())));
                    default -> values.add(new ComponentsValue(ItemStack.STREAM_CODEC.decode(buf), buf.readBoolean()));
                }
            }
            return new Ingredient(values);
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, Ingredient ingredient) {
            buf.writeVarInt(ingredient.values.size());
            for (Value value : ingredient.values) {
                if (value instanceof ItemValue item) {
                    buf.writeByte(0);
                    buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(item.item().getItem()));
                } else if (value instanceof TagValue tag) {
                    buf.writeByte(1);
                    buf.writeResourceLocation(tag.tag().location());
                } else {
                    ComponentsValue components = (ComponentsValue) value;
                    buf.writeByte(2);
                    ItemStack.STREAM_CODEC.encode(buf, components.stack());
                    buf.writeBoolean(components.strict());
                }
            }
        }
    };

    private final List<Value> values;

    private Ingredient(List<? extends Value> values) {
        this.values = List.copyOf(values);
    }

    public static Ingredient fromValues(Stream<? extends Value> values) {
        List<Value> list = values.map(v -> (Value) v).toList();
        return list.isEmpty() ? EMPTY : new Ingredient(list);
    }

    public static Ingredient of() {
        return EMPTY;
    }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items).map(ItemStack::new));
    }

    public static Ingredient of(ItemStack... stacks) {
        return of(Arrays.stream(stacks));
    }

    public static Ingredient of(Stream<ItemStack> stacks) {
        return fromValues(stacks.filter(s -> !s.isEmpty()).map(ItemValue::new));
    }

    public static Ingredient of(TagKey<Item> tag) {
        return fromValues(Stream.of(new TagValue(tag)));
    }

    /** NeoForge's component-matching ingredient: same item and (strict) the same components. */
    public static Ingredient ofComponents(boolean strict, ItemStack... stacks) {
        return fromValues(Arrays.stream(stacks).filter(s -> !s.isEmpty()).map(s -> new ComponentsValue(s.copyWithCount(1), strict)));
    }

    public List<Value> getValues() {
        return values;
    }

    /** Every stack this ingredient accepts (tags resolved now). */
    public ItemStack[] getItems() {
        // Rebuilt on each call with no cached array, unlike vanilla, which keeps the array it
        // builds on first use.
        List<ItemStack> out = new ArrayList<>();
        for (Value value : values) out.addAll(value.getItems());
        return out.toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (isEmpty()) return stack.isEmpty();
        for (Value value : values) {
            if (value.test(stack)) return true;
        }
        return false;
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Ingredient other && other.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Ingredient" + values;
    }

    /** One accepted choice of an ingredient. */
    public interface Value {
        Collection<ItemStack> getItems();

        boolean test(ItemStack stack);
    }

    /** Any stack of this item. */
    public record ItemValue(ItemStack item) implements Value {
        @Override
        public Collection<ItemStack> getItems() {
            return List.of(item.copy());
        }

        @Override
        public boolean test(ItemStack stack) {
            return !stack.isEmpty() && stack.is(item.getItem());
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ItemValue other && other.item.getItem() == item.getItem();
        }

        @Override
        public int hashCode() {
            return item.getItem().hashCode();
        }
    }

    /** Any stack whose item is in the tag. */
    public record TagValue(TagKey<Item> tag) implements Value {
        @Override
        public Collection<ItemStack> getItems() {
            List<ItemStack> out = new ArrayList<>();
            for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) out.add(new ItemStack(holder));
            return out;
        }

        @Override
        public boolean test(ItemStack stack) {
            return !stack.isEmpty() && stack.is(tag);
        }
    }

    /** Stacks of this item carrying the same components (strict is kept for the data format). */
    public record ComponentsValue(ItemStack stack, boolean strict) implements Value {
        static final String TYPE = "neoforge:components";

        @Override
        public Collection<ItemStack> getItems() {
            return List.of(stack.copy());
        }

        @Override
        public boolean test(ItemStack candidate) {
            // The strict flag is ignored, so every value needs identical components, whereas
            // NeoForge's non-strict form also accepts a stack that has the given components among
            // others.
            return !candidate.isEmpty() && ItemStack.isSameItemSameComponents(stack, candidate);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ComponentsValue other && other.strict == strict && ItemStack.matches(other.stack, stack);
        }

        @Override
        public int hashCode() {
            return stack.getItem().hashCode();
        }
    }
}
