/*
 * Converts ritual recipes between their in-memory form and two serialized forms: data files go
 * through the recipe's own map codec, while network packets go through a chain of small stream
 * codecs built here. NET_CODEC writes the recipe field by field, handing each part to a dedicated
 * codec for grids, cell lists, ingredient lists and optional values, and its decode reads the same
 * parts back in the same order. Every enum travels as its ordinal and every Optional as a presence
 * flag followed by its payload. Because nothing on the wire names the fields, any change to one
 * side's order must be made on the other.
 */
package com.evtevan.wispwillow.ritual;

import com.mojang.serialization.MapCodec;
import com.evtevan.wispwillow.blocks.SigilType;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.crafting.RecipeSerializer;

/**
 * Serializer for ritual recipes: a MapCodec for data files and a hand-written stream codec for the network.
 */
public class RitualRecipeSerializer implements RecipeSerializer<RitualRecipe> {

    /**
     * Shared singleton, so every caller gets the same serializer and the same static codecs.
     */
    public static final RitualRecipeSerializer INSTANCE = new RitualRecipeSerializer();

    @Override
    public MapCodec<RitualRecipe> codec() {
        // Recipes loaded from data files go through this codec rather than the stream codecs
        // below.
        return RitualRecipe.MAP_CODEC;
    }

    // Network codec (RegistryFriendlyByteBuf so ItemStack STREAM_CODEC works)

    private static final StreamCodec<RegistryFriendlyByteBuf, RitualRecipe.Grid> GRID_STREAM =
            new StreamCodec<>() {
                @Override
                public RitualRecipe.Grid decode(RegistryFriendlyByteBuf buf) {
                    // Indexes the enum by the received ordinal, so both sides must declare Grid
                    // constants in the same order; an ordinal past the end throws
                    // ArrayIndexOutOfBoundsException.
                    return RitualRecipe.Grid.values()[buf.readVarInt()];
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, RitualRecipe.Grid value) {
                    // Sends the ordinal rather than the name, which keeps the packet short but
                    // ties the format to the constant order.
                    buf.writeVarInt(value.ordinal());
                }
            };

    private static final StreamCodec<RegistryFriendlyByteBuf, Optional<SigilType>> OPT_SIGIL_TYPE_STREAM =
            new StreamCodec<>() {
                @Override
                public Optional<SigilType> decode(RegistryFriendlyByteBuf buf) {
                    // A false flag means nothing more was written for this value, so no varint is
                    // read.
                    if (!buf.readBoolean()) {
                        return Optional.empty();
                    }
                    // Same ordinal rule as the grid: SigilType constants must be declared in the
                    // same order on both sides.
                    return Optional.of(SigilType.values()[buf.readVarInt()]);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, Optional<SigilType> val) {
                    // Writing the flag first lets decode tell an empty value from a present one
                    // before it reads any payload.
                    buf.writeBoolean(val.isPresent());
                    if (val.isPresent()) {
                        buf.writeVarInt(val.get().ordinal());
                    }
                }
            };

    private static final StreamCodec<RegistryFriendlyByteBuf, Optional<DyeColor>> OPT_DYE_STREAM =
            new StreamCodec<>() {
                @Override
                public Optional<DyeColor> decode(RegistryFriendlyByteBuf buf) {
                    if (!buf.readBoolean()) {
                        return Optional.empty();
                    }
                    // DyeColor is a vanilla enum, so its ordinal is shared by both sides as long
                    // as they run the same game version.
                    return Optional.of(DyeColor.values()[buf.readVarInt()]);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, Optional<DyeColor> val) {
                    buf.writeBoolean(val.isPresent());
                    if (val.isPresent()) {
                        buf.writeVarInt(val.get().ordinal());
                    }
                }
            };

    private static final StreamCodec<RegistryFriendlyByteBuf, RitualRecipe.Cell> CELL_STREAM =
            new StreamCodec<>() {
                @Override
                public RitualRecipe.Cell decode(RegistryFriendlyByteBuf buf) {
                    // Fields are read in the exact order encode writes them: dx, dz, sigil type,
                    // colour, required flag.
                    int dx = buf.readVarInt();
                    int dz = buf.readVarInt();
                    var type = OPT_SIGIL_TYPE_STREAM.decode(buf);
                    var col = OPT_DYE_STREAM.decode(buf);
                    boolean req = buf.readBoolean();
                    return new RitualRecipe.Cell(dx, dz, type, col, req);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, RitualRecipe.Cell c) {
                    // Example: a cell with dx 1, dz -2, no sigil type, colour RED and required
                    // true becomes varint 1, varint -2, false, true, RED's ordinal, true.
                    buf.writeVarInt(c.dx());
                    buf.writeVarInt(c.dz());
                    OPT_SIGIL_TYPE_STREAM.encode(buf, c.type());
                    OPT_DYE_STREAM.encode(buf, c.color());
                    buf.writeBoolean(c.required());
                }
            };

    // Helper to write/read lists generically
    private static <T> List<T> readList(RegistryFriendlyByteBuf buf, StreamCodec<RegistryFriendlyByteBuf, T> c) {
        // The element count comes first; a count of 0 yields an empty list and no elements are
        // read.
        int n = buf.readVarInt();
        // The list is presized to the announced count, so it does not grow while the elements are
        // added.
        List<T> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            out.add(c.decode(buf));
        }
        return out;
    }

    private static <T> void writeList(RegistryFriendlyByteBuf buf, List<T> list, StreamCodec<RegistryFriendlyByteBuf, T> c) {
        // The size prefix is what lets readList know how many elements follow, since elements
        // carry no end marker.
        buf.writeVarInt(list.size());
        for (T t : list) {
            c.encode(buf, t);
        }
    }

    /**
     * Wraps readList and writeList so a cell list can be passed around as one codec like the
     * others.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, List<RitualRecipe.Cell>> CELL_LIST_STREAM =
            new StreamCodec<>() {
                @Override
                public List<RitualRecipe.Cell> decode(RegistryFriendlyByteBuf buf) {
                    return readList(buf, CELL_STREAM);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, List<RitualRecipe.Cell> value) {
                    writeList(buf, value, CELL_STREAM);
                }
            };

    /**
     * Reuses the game's own ingredient stream codec, so each ingredient element is framed by that
     * codec.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, net.minecraft.world.item.crafting.Ingredient> INGREDIENT_STREAM =
            net.minecraft.world.item.crafting.Ingredient.CONTENTS_STREAM_CODEC;

    private static final StreamCodec<RegistryFriendlyByteBuf, List<net.minecraft.world.item.crafting.Ingredient>> INGREDIENT_LIST_STREAM =
            new StreamCodec<>() {
                @Override
                public List<net.minecraft.world.item.crafting.Ingredient> decode(RegistryFriendlyByteBuf buf) {
                    return readList(buf, INGREDIENT_STREAM);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, List<net.minecraft.world.item.crafting.Ingredient> value) {
                    writeList(buf, value, INGREDIENT_STREAM);
                }
            };

    private static final StreamCodec<RegistryFriendlyByteBuf, Optional<net.minecraft.world.item.ItemStack>> OPT_STACK_STREAM =
            new StreamCodec<>() {
                @Override
                public Optional<net.minecraft.world.item.ItemStack> decode(RegistryFriendlyByteBuf buf) {
                    if (!buf.readBoolean()) {
                        return Optional.empty();
                    }
                    // Delegates to the game's item stack codec, which is why the buffer must be
                    // registry-aware.
                    return Optional.of(net.minecraft.world.item.ItemStack.STREAM_CODEC.decode(buf));
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, Optional<net.minecraft.world.item.ItemStack> val) {
                    buf.writeBoolean(val.isPresent());
                    if (val.isPresent()) {
                        net.minecraft.world.item.ItemStack.STREAM_CODEC.encode(buf, val.get());
                    }
                }
            };

    private static final StreamCodec<RegistryFriendlyByteBuf, Optional<Integer>> OPT_FLUXIA_STREAM =
            new StreamCodec<>() {
                @Override
                public Optional<Integer> decode(RegistryFriendlyByteBuf buf) {
                    if (!buf.readBoolean()) {
                        return Optional.empty();
                    }
                    // The value travels as a varint, so small non-negative amounts take one or two
                    // bytes.
                    return Optional.of(buf.readVarInt());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, Optional<Integer> val) {
                    buf.writeBoolean(val.isPresent());
                    if (val.isPresent()) {
                        buf.writeVarInt(val.get());
                    }
                }
            };

    /**
     * Same flag-then-payload layout as the other optionals, with the identifier written as a
     * resource location.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, Optional<ResourceLocation>> OPT_RL_STREAM =
            new StreamCodec<>() {
                @Override
                public Optional<ResourceLocation> decode(RegistryFriendlyByteBuf buf) {
                    if (!buf.readBoolean()) {
                        return Optional.empty();
                    }
                    return Optional.of(buf.readResourceLocation());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, Optional<ResourceLocation> val) {
                    buf.writeBoolean(val.isPresent());
                    if (val.isPresent()) {
                        buf.writeResourceLocation(val.get());
                    }
                }
            };

    private static final StreamCodec<RegistryFriendlyByteBuf, Optional<net.minecraft.tags.TagKey<net.minecraft.world.item.Item>>> OPT_ITEM_TAG_STREAM =
            new StreamCodec<>() {
                @Override
                public Optional<net.minecraft.tags.TagKey<net.minecraft.world.item.Item>> decode(RegistryFriendlyByteBuf buf) {
                    if (!buf.readBoolean()) {
                        return Optional.empty();
                    }
                    // Only the tag's location is on the wire; decode always rebuilds the key in
                    // the item registry.
                    return Optional.of(net.minecraft.tags.TagKey.create(net.minecraft.core.registries.Registries.ITEM, buf.readResourceLocation()));
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, Optional<net.minecraft.tags.TagKey<net.minecraft.world.item.Item>> val) {
                    buf.writeBoolean(val.isPresent());
                    if (val.isPresent()) {
                        // The registry part of the key is not written, because decode assumes
                        // items.
                        buf.writeResourceLocation(val.get().location());
                    }
                }
            };

    private static final StreamCodec<RegistryFriendlyByteBuf, Optional<Vigil>> OPT_VIGIL_STREAM =
            new StreamCodec<>() {
                @Override
                public Optional<Vigil> decode(RegistryFriendlyByteBuf buf) {
                    if (!buf.readBoolean()) {
                        return Optional.empty();
                    }
                    // The effect ordinal is read before the two numbers, matching encode.
                    Vigil.Effect effect = Vigil.Effect.values()[buf.readVarInt()];
                    // Java evaluates constructor arguments left to right, so the first varint
                    // becomes durationTicks and the second upkeepPerSecond, mirroring the write
                    // order.
                    return Optional.of(new Vigil(effect, buf.readVarInt(), buf.readVarInt()));
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, Optional<Vigil> val) {
                    buf.writeBoolean(val.isPresent());
                    if (val.isPresent()) {
                        Vigil v = val.get();
                        // Writes the effect ordinal, then duration in ticks, then upkeep per
                        // second.
                        buf.writeVarInt(v.effect().ordinal());
                        buf.writeVarInt(v.durationTicks());
                        buf.writeVarInt(v.upkeepPerSecond());
                    }
                }
            };

    /**
     * Top-level network codec whose write order is: id, grid, pattern, inputs, result item, result
     * mob id, mob count, fluxia cost, minimum tier, vigil, awakened tag.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, RitualRecipe> NET_CODEC =
            new StreamCodec<>() {
                @Override
                public RitualRecipe decode(RegistryFriendlyByteBuf buf) {
                    // The id comes first because the recipe constructor takes it first; the rest
                    // follow encode's order.
                    ResourceLocation id = buf.readResourceLocation();
                    RitualRecipe.Grid grid = GRID_STREAM.decode(buf);
                    List<RitualRecipe.Cell> pattern = CELL_LIST_STREAM.decode(buf);
                    List<net.minecraft.world.item.crafting.Ingredient> inputs = INGREDIENT_LIST_STREAM.decode(buf);
                    Optional<net.minecraft.world.item.ItemStack> resultItem = OPT_STACK_STREAM.decode(buf);
                    Optional<ResourceLocation> resultMob = OPT_RL_STREAM.decode(buf);
                    // Mob count is a plain varint and is read even when no result mob was sent.
                    int mobCount = buf.readVarInt();
                    Optional<Integer> fluxiaRequired = OPT_FLUXIA_STREAM.decode(buf);
                    int minTier = buf.readVarInt();
                    Optional<Vigil> vigil = OPT_VIGIL_STREAM.decode(buf);
                    Optional<net.minecraft.tags.TagKey<net.minecraft.world.item.Item>> awakens = OPT_ITEM_TAG_STREAM.decode(buf);
                    // Arguments are passed in the same order they were read from the buffer.
                    return new RitualRecipe(id, grid, pattern, inputs, resultItem, resultMob, mobCount, fluxiaRequired, minTier, vigil, awakens);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, RitualRecipe r) {
                    // Encode writes the id from getId, so decode rebuilds the same id on the
                    // receiving side.
                    buf.writeResourceLocation(r.getId());
                    GRID_STREAM.encode(buf, r.grid());
                    CELL_LIST_STREAM.encode(buf, r.pattern());
                    INGREDIENT_LIST_STREAM.encode(buf, r.inputs());
                    OPT_STACK_STREAM.encode(buf, r.resultItem());
                    OPT_RL_STREAM.encode(buf, r.resultMobId());
                    // Written unconditionally, so the reader always finds this varint between the
                    // mob id and the fluxia cost.
                    buf.writeVarInt(r.resultMobCount());
                    OPT_FLUXIA_STREAM.encode(buf, r.fluxiaRequired());
                    buf.writeVarInt(r.minTier());
                    OPT_VIGIL_STREAM.encode(buf, r.vigil());
                    OPT_ITEM_TAG_STREAM.encode(buf, r.awakens());
                }
            };

    /**
     * Packets use the hand-written NET_CODEC rather than anything derived from the map codec.
     */
    @Override
    public StreamCodec<RegistryFriendlyByteBuf, RitualRecipe> streamCodec() {
        return NET_CODEC;
    }
}
