// Stand-in for the host's net.minecraft.world.item.ItemStack: a plain replacement written from the mod's calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.ShortTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * A count of one item kind plus its data components. Components are kept as a patch over the
 * item's defaults (Properties.component).
 */
public final class ItemStack {
    static {
        DataComponents.bootstrap();
    }

    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** The component values a stack sets over its item's defaults, by component id. */
    private static final Codec<Map<DataComponentType<?>, Object>> COMPONENTS_CODEC = Codec.dispatchedMap(
            BuiltInRegistries.DATA_COMPONENT_TYPE.byNameCodec(), ItemStack::codecOf);

    /** {id, count?, components?}; rejects empty stacks. */
    public static final Codec<ItemStack> CODEC = Codec.lazyInitialized(() -> RecordCodecBuilder.<ItemStack>create(i -> i.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("id").forGetter(ItemStack::getItem),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            COMPONENTS_CODEC.optionalFieldOf("components", Map.of()).forGetter(ItemStack::setComponents)
    ).apply(i, ItemStack::fromParts)).validate(s -> s.isEmpty()
            ? DataResult.error(() -> "Item stack must not be empty") : DataResult.success(s)));

    /** Like CODEC, but an empty stack encodes as an empty map and decodes back to EMPTY. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<com.mojang.datafixers.util.Pair<ItemStack, T>> decode(com.mojang.serialization.DynamicOps<T> ops, T input) {
            boolean emptyMap = ops.getMapValues(input).result().map(s -> s.findAny().isEmpty()).orElse(false);
            if (input == null || input.equals(ops.empty()) || emptyMap) {
                return DataResult.success(com.mojang.datafixers.util.Pair.of(EMPTY, input));
            }
            return CODEC.decode(ops, input);
        }

        @Override
        public <T> DataResult<T> encode(ItemStack input, com.mojang.serialization.DynamicOps<T> ops, T prefix) {
            return input.isEmpty() ? DataResult.success(ops.emptyMap()) : CODEC.encode(input, ops, prefix);
        }
    };

    /** Stream form: varint count (0 for empty), item id, then the component patch. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buf) {
            int count = buf.readVarInt();
            if (count <= 0) return EMPTY;
            Item item = BuiltInRegistries.ITEM.get(buf.readResourceLocation());
            ItemStack stack = new ItemStack(item, count);
            int n = buf.readVarInt();
            for (int k = 0; k < n; k++) {
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(buf.readResourceLocation());
                boolean present = buf.readBoolean();
                if (!present) {
                    stack.patch.put(type, Optional.empty());
                    continue;
                }
                stack.patch.put(type, Optional.of(readValue(buf, type)));
            }
            return stack;
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            if (stack.isEmpty()) {
                buf.writeVarInt(0);
                return;
            }
            // Unlike Minecraft, which sends items and component types as numeric registry ids
            // through its standard component patch codec, this stub writes them as
            // resource-location ids, followed by each value in this file's own encoding, so the
            // bytes do not match Minecraft's wire format.
            buf.writeVarInt(stack.getCount());
            buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(stack.getItem()));
            List<Map.Entry<DataComponentType<?>, Optional<?>>> sent = stack.patch.entrySet().stream()
                    .filter(e -> e.getValue().isEmpty() || e.getKey().streamCodec() != null || e.getKey().codec() != null)
                    .toList();
            buf.writeVarInt(sent.size());
            for (Map.Entry<DataComponentType<?>, Optional<?>> e : sent) {
                buf.writeResourceLocation(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()));
                buf.writeBoolean(e.getValue().isPresent());
                if (e.getValue().isPresent()) writeValue(buf, e.getKey(), e.getValue().get());
            }
        }
    };

    /** Like OPTIONAL_STREAM_CODEC, but refuses empty stacks. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buf) {
            ItemStack stack = OPTIONAL_STREAM_CODEC.decode(buf);
            if (stack.isEmpty()) throw new IllegalStateException("Empty ItemStack not allowed");
            return stack;
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            if (stack.isEmpty()) throw new IllegalStateException("Empty ItemStack not allowed");
            OPTIONAL_STREAM_CODEC.encode(buf, stack);
        }
    };

    @Nullable
    private final Item item;
    private int count;
    /** Values set (Optional.of) or defaults removed (Optional.empty), relative to the item's defaults. */
    private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(Holder<Item> item) {
        this(item.value(), 1);
    }

    public ItemStack(Holder<Item> item, int count) {
        this(item.value(), count);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    private static ItemStack fromParts(Item item, int count, Map<DataComponentType<?>, Object> components) {
        ItemStack stack = new ItemStack(item, count);
        components.forEach(stack::setUnchecked);
        return stack;
    }

    @SuppressWarnings("unchecked")
    private static Codec<Object> codecOf(DataComponentType<?> type) {
        return (Codec<Object>) type.codecOrThrow();
    }

    /** A component value on the wire: its stream codec, else its save codec as a binary tag. */
    @SuppressWarnings("unchecked")
    private static void writeValue(RegistryFriendlyByteBuf buf, DataComponentType<?> type, Object value) {
        StreamCodec<? super RegistryFriendlyByteBuf, Object> stream = (StreamCodec<? super RegistryFriendlyByteBuf, Object>) type.streamCodec();
        if (stream != null) stream.encode(buf, value);
        else writeTag(buf, codecOf(type).encodeStart(NbtOps.INSTANCE, value).getOrThrow());
    }

    private static Object readValue(RegistryFriendlyByteBuf buf, DataComponentType<?> type) {
        StreamCodec<? super RegistryFriendlyByteBuf, ?> stream = type.streamCodec();
        if (stream != null) return stream.decode(buf);
        return codecOf(type).parse(NbtOps.INSTANCE, readTag(buf)).getOrThrow();
    }

    private static void writeTag(RegistryFriendlyByteBuf buf, Tag tag) {
        buf.writeByte(tag.getId());
        switch (tag.getId()) {
            case Tag.TAG_BYTE, Tag.TAG_SHORT, Tag.TAG_INT, Tag.TAG_LONG -> buf.writeLong(((NumericTag) tag).getAsLong());
            case Tag.TAG_FLOAT, Tag.TAG_DOUBLE -> buf.writeDouble(((NumericTag) tag).getAsDouble());
            case Tag.TAG_STRING -> buf.writeUtf(tag.getAsString(), Integer.MAX_VALUE);
            case Tag.TAG_LIST -> {
                ListTag list = (ListTag) tag;
                buf.writeVarInt(list.size());
                for (Tag element : list) writeTag(buf, element);
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag compound = (CompoundTag) tag;
                buf.writeVarInt(compound.size());
                for (String key : compound.getAllKeys()) {
                    buf.writeUtf(key, Integer.MAX_VALUE);
                    writeTag(buf, compound.get(key));
                }
            }
            case Tag.TAG_INT_ARRAY -> {
                int[] values = ((IntArrayTag) tag).getAsIntArray();
                buf.writeVarInt(values.length);
                for (int v : values) buf.writeInt(v);
            }
            case Tag.TAG_LONG_ARRAY -> {
                long[] values = ((LongArrayTag) tag).getAsLongArray();
                buf.writeVarInt(values.length);
                for (long v : values) buf.writeLong(v);
            }
            default -> throw new IllegalArgumentException("Cannot send tag type " + tag.getId());
        }
    }

    private static Tag readTag(RegistryFriendlyByteBuf buf) {
        byte id = buf.readByte();
        switch (id) {
            case Tag.TAG_BYTE: return ByteTag.valueOf((byte) buf.readLong());
            case Tag.TAG_SHORT: return ShortTag.valueOf((short) buf.readLong());
            case Tag.TAG_INT: return IntTag.valueOf((int) buf.readLong());
            case Tag.TAG_LONG: return LongTag.valueOf(buf.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf((float) buf.readDouble());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(buf.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(buf.readUtf(Integer.MAX_VALUE));
            case Tag.TAG_LIST: {
                ListTag list = new ListTag();
                int n = buf.readVarInt();
                for (int k = 0; k < n; k++) list.add(readTag(buf));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag compound = new CompoundTag();
                int n = buf.readVarInt();
                for (int k = 0; k < n; k++) {
                    String key = buf.readUtf(Integer.MAX_VALUE);
                    compound.put(key, readTag(buf));
                }
                return compound;
            }
            case Tag.TAG_INT_ARRAY: {
                int[] values = new int[buf.readVarInt()];
                for (int k = 0; k < values.length; k++) values[k] = buf.readInt();
                return new IntArrayTag(values);
            }
            case Tag.TAG_LONG_ARRAY: {
                long[] values = new long[buf.readVarInt()];
                for (int k = 0; k < values.length; k++) values[k] = buf.readLong();
                return new LongArrayTag(values);
            }
            default:
                throw new IllegalArgumentException("Cannot read tag type " + id);
        }
    }

    /** The values this stack sets on top of its item's defaults (for the codec). */
    private Map<DataComponentType<?>, Object> setComponents() {
        Map<DataComponentType<?>, Object> out = new LinkedHashMap<>();
        patch.forEach((type, value) -> value.ifPresent(v -> {
            if (type.codec() != null) out.put(type, v);
        }));
        return out;
    }

    // ---- basic state ----

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public Holder<Item> getItemHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(getItem());
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void limitSize(int maxSize) {
        if (!isEmpty() && getCount() > maxSize) setCount(maxSize);
    }

    public void grow(int increment) {
        setCount(getCount() + increment);
    }

    public void shrink(int decrement) {
        grow(-decrement);
    }

    /** Removes up to amount items from this stack and returns them as a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack out = new ItemStack(item, count);
        out.patch.putAll(patch);
        return out;
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack out = copy();
        out.setCount(count);
        return out;
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged());
    }

    // ---- identity ----

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return getItemHolder().is(tag);
    }

    public boolean is(Holder<Item> holder) {
        return getItem() == holder.value();
    }

    public Stream<TagKey<Item>> getTags() {
        return getItemHolder().tags();
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.is(b.getItem());
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        return a.patch.equals(b.patch);
    }

    /** Same item, same components and same count. */
    public static boolean matches(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    // ---- components ----

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> set = patch.get(type);
        if (set != null) return (T) set.orElse(null);
        return isEmpty() ? null : item.getDefaultComponent(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    /** Sets the value (null removes it) and returns the old one. */
    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        @SuppressWarnings("unchecked")
        T old = (T) get(type);
        setUnchecked(type, value);
        return old;
    }

    private void setUnchecked(DataComponentType<?> type, @Nullable Object value) {
        if (value == null) {
            removeUnchecked(type);
            return;
        }
        Object prototype = item == null ? null : item.getDefaultComponent(type);
        if (Objects.equals(prototype, value)) patch.remove(type);
        else patch.put(type, Optional.of(value));
    }

    public <T> T update(DataComponentType<T> type, T defaultValue, UnaryOperator<T> updater) {
        T value = updater.apply(getOrDefault(type, defaultValue));
        set(type, value);
        return value;
    }

    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        removeUnchecked(type);
        return old;
    }

    private void removeUnchecked(DataComponentType<?> type) {
        if (item != null && item.getDefaultComponent(type) != null) patch.put(type, Optional.empty());
        else patch.remove(type);
    }

    /** What this stack changes relative to its item's default components. */
    public DataComponentPatch getComponentsPatch() {
        DataComponentPatch.Builder builder = DataComponentPatch.builder();
        patch.forEach((type, value) -> {
            if (value.isPresent()) builder.setUnchecked(type, value.get());
            else builder.remove(type);
        });
        return builder.build();
    }

    // ---- names and tooltips ----

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    public Component getDisplayName() {
        // Unlike Minecraft, the bracketed name here has no rarity colour, no italics for a custom
        // name and no hover event that shows the item.
        return Component.literal("[").append(getHoverName()).append("]");
    }

    public String getDescriptionId() {
        return getItem().getDescriptionId(this);
    }

    /**
     * Rarity comes only from the item here. Minecraft instead reads the stack's RARITY component
     * and raises the rarity of enchanted stacks; both are ignored in this stub.
     */
    public Rarity getRarity() {
        return getItem().getRarity();
    }

    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, lines, flag);
        if (flag.isAdvanced()) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(getItem());
            // The advanced lines here are literal English text, where Minecraft uses translatable
            // keys. This stub also adds no line counting the stack's components and none of the
            // tooltip lines that components such as enchantments add in Minecraft.
            if (isDamaged()) lines.add(Component.literal("Durability: " + (getMaxDamage() - getDamageValue()) + " / " + getMaxDamage()));
            if (id != null) lines.add(Component.literal(id.toString()));
        }
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines));
        return lines;
    }

    public Optional<TooltipComponent> getTooltipImage() {
        return getItem().getTooltipImage(this);
    }

    // ---- damage ----

    public boolean isDamageableItem() {
        // UNBREAKABLE is not checked here, unlike Minecraft, so a stack with MAX_DAMAGE and DAMAGE
        // still counts as damageable even when it is marked unbreakable.
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getDamageValue() {
        return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    /** Adds damage; when it reaches the maximum the stack loses one item (damage resets). */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || amount <= 0) return;
        if (entity instanceof Player player && player.getAbilities().instabuild) return;
        // The whole amount is applied here with no reduction from enchantments, no server-side
        // check and no break sound or broken-item callback on the entity, all of which Minecraft's
        // version has.
        int newDamage = getDamageValue() + amount;
        if (newDamage >= getMaxDamage()) {
            shrink(1);
            setDamageValue(0);
        } else {
            setDamageValue(newDamage);
        }
    }

    // ---- fuel ----

    /** Using this stack on a block: the item's useOn. */
    public net.minecraft.world.InteractionResult useOn(net.minecraft.world.item.context.UseOnContext context) {
        return getItem().useOn(context);
    }

    /** Using this stack in the air: the item's use. */
    public net.minecraft.world.InteractionResultHolder<ItemStack> use(net.minecraft.world.level.Level level, Player player,
            net.minecraft.world.InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    /** NeoForge: burn time through the item's getBurnTime; 0 for an empty stack. */
    public int getBurnTime(@Nullable RecipeType<?> recipeType) {
        if (isEmpty()) return 0;
        return Math.max(0, getItem().getBurnTime(this, recipeType));
    }

    /** NeoForge: what is left behind when this stack is used up, such as a bucket; EMPTY for none. */
    public ItemStack getCraftingRemainingItem() {
        return getItem().getCraftingRemainingItem(this);
    }

    // ---- saving ----

    /** Writes this (non-empty) stack into the given tag. */
    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        // The registries argument is ignored here, whereas Minecraft encodes through a
        // registry-aware serialization context built from it.
        return CODEC.encode(this, NbtOps.INSTANCE, prefix).getOrThrow();
    }

    public Tag save(HolderLookup.Provider registries) {
        return save(registries, new CompoundTag());
    }

    /** An empty compound for an empty stack. */
    public Tag saveOptional(HolderLookup.Provider registries) {
        return isEmpty() ? new CompoundTag() : save(registries, new CompoundTag());
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        // Parse errors are dropped silently and the registries argument goes unused here, whereas
        // Minecraft logs the error and parses through a registry-aware context.
        return CODEC.parse(NbtOps.INSTANCE, tag).result();
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
