// Stand-in for the host's net.neoforged.neoforge.fluids.FluidStack: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.fluids;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentHolder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/** An amount (in mB) of a fluid, with data components; the fluid counterpart of an ItemStack. */
public final class FluidStack implements DataComponentHolder {
    public static final FluidStack EMPTY = new FluidStack(null, 0, new PatchedDataComponentMap(DataComponentMap.EMPTY));

    /** An amount of a non-empty fluid: {"id", "amount", "components"}. */
    public static final Codec<FluidStack> CODEC = Codec.lazyInitialized(() -> RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.FLUID.byNameCodec().validate(f -> f == Fluids.EMPTY
                    ? DataResult.error(() -> "Fluid must not be minecraft:empty") : DataResult.success(f))
                    .fieldOf("id").forGetter(FluidStack::getFluid),
            Codec.intRange(1, Integer.MAX_VALUE).fieldOf("amount").forGetter(FluidStack::getAmount),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(FluidStack::getComponentsPatch)
    ).apply(i, FluidStack::new)));

    /** Like CODEC, but the empty stack is an empty map. */
    public static final Codec<FluidStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<FluidStack, T>> decode(DynamicOps<T> ops, T input) {
            Optional<Long> size = ops.getMapValues(input).result().map(java.util.stream.Stream::count);
            if (size.isPresent() && size.get() == 0) {
                return DataResult.success(Pair.of(EMPTY, input));
            }
            return CODEC.decode(ops, input);
        }

        @Override
        public <T> DataResult<T> encode(FluidStack input, DynamicOps<T> ops, T prefix) {
            if (input.isEmpty()) {
                return DataResult.success(ops.emptyMap());
            }
            return CODEC.encode(input, ops, prefix);
        }
    };

    /** Network form: amount (VarInt, 0 = empty), fluid id, components (as JSON text). */
    public static final StreamCodec<RegistryFriendlyByteBuf, FluidStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                if (stack.isEmpty()) {
                    buf.writeVarInt(0);
                    return;
                }
                buf.writeVarInt(stack.getAmount());
                // The fluid is written as its registry name and the components as JSON text from
                // DataComponentPatch.CODEC with plain JsonOps. NeoForge instead writes the fluid's
                // numeric registry id and the components with DataComponentPatch.STREAM_CODEC, so
                // these bytes do not match the real codec's.
                buf.writeResourceLocation(BuiltInRegistries.FLUID.getKey(stack.getFluid()));
                DataComponentPatch patch = stack.getComponentsPatch();
                JsonElement json = DataComponentPatch.CODEC.encodeStart(JsonOps.INSTANCE, patch).getOrThrow();
                buf.writeUtf(json.toString(), Integer.MAX_VALUE / 4);
            },
            buf -> {
                int amount = buf.readVarInt();
                if (amount <= 0) {
                    return EMPTY;
                }
                Fluid fluid = BuiltInRegistries.FLUID.get(buf.readResourceLocation());
                String json = buf.readUtf(Integer.MAX_VALUE / 4);
                DataComponentPatch patch = DataComponentPatch.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
                return new FluidStack(fluid, amount, patch);
            });

    /** Like OPTIONAL_STREAM_CODEC, but refuses the empty stack. */
    public static final StreamCodec<RegistryFriendlyByteBuf, FluidStack> STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                // This stub throws IllegalArgumentException on an empty stack in both directions,
                // where NeoForge throws Netty's EncoderException when encoding and
                // DecoderException when decoding, with the same message.
                if (stack.isEmpty()) {
                    throw new IllegalArgumentException("Empty FluidStack not allowed");
                }
                OPTIONAL_STREAM_CODEC.encode(buf, stack);
            },
            buf -> {
                FluidStack stack = OPTIONAL_STREAM_CODEC.decode(buf);
                if (stack.isEmpty()) {
                    throw new IllegalArgumentException("Empty FluidStack not allowed");
                }
                return stack;
            });

    @Nullable
    private final Fluid fluid;
    private int amount;
    private final PatchedDataComponentMap components;

    public FluidStack(Fluid fluid, int amount) {
        this(fluid, amount, new PatchedDataComponentMap(DataComponentMap.EMPTY));
    }

    public FluidStack(Holder<Fluid> fluid, int amount) {
        this(fluid.value(), amount);
    }

    public FluidStack(Fluid fluid, int amount, DataComponentPatch patch) {
        this(fluid, amount, PatchedDataComponentMap.fromPatch(DataComponentMap.EMPTY, patch));
    }

    public FluidStack(Holder<Fluid> fluid, int amount, DataComponentPatch patch) {
        this(fluid.value(), amount, patch);
    }

    private FluidStack(@Nullable Fluid fluid, int amount, PatchedDataComponentMap components) {
        this.fluid = fluid;
        this.amount = amount;
        this.components = components;
    }

    public Fluid getFluid() {
        return isEmpty() ? Fluids.EMPTY : fluid;
    }

    public Holder<Fluid> getFluidHolder() {
        return BuiltInRegistries.FLUID.wrapAsHolder(getFluid());
    }

    public FluidType getFluidType() {
        return getFluid().getFluidType();
    }

    public boolean isEmpty() {
        return this == EMPTY || fluid == null || fluid == Fluids.EMPTY || amount <= 0;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public void setAmount(int amount) {
        if (this == EMPTY) {
            throw new UnsupportedOperationException("Cannot modify the empty stack");
        }
        this.amount = amount;
    }

    public void grow(int addedAmount) {
        setAmount(amount + addedAmount);
    }

    public void shrink(int removedAmount) {
        grow(-removedAmount);
    }

    public void limitSize(int maxAmount) {
        if (!isEmpty() && amount > maxAmount) {
            setAmount(maxAmount);
        }
    }

    public boolean is(Fluid other) {
        return getFluid() == other;
    }

    public boolean is(TagKey<Fluid> tag) {
        return getFluidHolder().is(tag);
    }

    public boolean is(Holder<Fluid> holder) {
        return is(holder.value());
    }

    public boolean is(FluidType type) {
        return getFluidType() == type;
    }

    @Override
    public DataComponentMap getComponents() {
        return components;
    }

    public DataComponentPatch getComponentsPatch() {
        return isEmpty() ? DataComponentPatch.EMPTY : components.asPatch();
    }

    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        return components.set(type, value);
    }

    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        return components.remove(type);
    }

    public FluidStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        return new FluidStack(fluid, amount, components.copy());
    }

    public FluidStack copyWithAmount(int newAmount) {
        if (isEmpty()) {
            return EMPTY;
        }
        FluidStack copy = copy();
        copy.setAmount(newAmount);
        return copy;
    }

    /** Removes up to the given amount from this stack and answers it as a new stack. */
    public FluidStack split(int splitAmount) {
        int taken = Math.min(splitAmount, getAmount());
        FluidStack out = copyWithAmount(taken);
        if (!isEmpty()) {
            shrink(taken);
        }
        return out;
    }

    public String getDescriptionId() {
        return getFluidType().getDescriptionId(this);
    }

    public Component getHoverName() {
        return getFluidType().getDescription(this);
    }

    /** Saves a non-empty stack as NBT. */
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot encode empty FluidStack");
        }
        // The provider is ignored and plain NbtOps are used, unlike NeoForge, which encodes
        // through registries.createSerializationContext(NbtOps.INSTANCE). A component whose codec
        // needs registry access can therefore fail here, and getOrThrow then throws.
        return CODEC.encodeStart(NbtOps.INSTANCE, this).getOrThrow();
    }

    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot encode empty FluidStack");
        }
        return CODEC.encode(this, NbtOps.INSTANCE, prefix).getOrThrow();
    }

    /** Saves the stack as NBT, the empty stack as an empty compound. */
    public Tag saveOptional(HolderLookup.Provider registries) {
        return isEmpty() ? new CompoundTag() : save(registries);
    }

    public static Optional<FluidStack> parse(HolderLookup.Provider registries, Tag tag) {
        // The provider is ignored here too, and a failed parse silently gives an empty Optional.
        // NeoForge parses with the provider's serialization context and logs the error before
        // dropping the stack.
        return CODEC.parse(NbtOps.INSTANCE, tag).result();
    }

    public static FluidStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    public static boolean isSameFluid(FluidStack first, FluidStack second) {
        return first.getFluid() == second.getFluid();
    }

    public static boolean isSameFluidSameComponents(FluidStack first, FluidStack second) {
        if (!isSameFluid(first, second)) {
            return false;
        }
        if (first.isEmpty() && second.isEmpty()) {
            return true;
        }
        return Objects.equals(first.components, second.components);
    }

    /** Same fluid, same components and same amount. */
    public static boolean matches(FluidStack first, FluidStack second) {
        if (first == second) {
            return true;
        }
        return first.getAmount() == second.getAmount() && isSameFluidSameComponents(first, second);
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "0 minecraft:empty";
        }
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(getFluid());
        return getAmount() + " " + id + (components.asPatch().isEmpty() ? "" : " " + components.asPatch());
    }
}
