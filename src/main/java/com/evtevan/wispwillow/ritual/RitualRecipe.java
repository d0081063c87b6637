package com.evtevan.wispwillow.ritual;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.evtevan.wispwillow.blocks.SigilBlock;
import com.evtevan.wispwillow.blocks.SigilType;
import com.evtevan.wispwillow.registry.RecipeRegistry;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Ritual recipe: a pattern of sigils around a center plus a list of inputs.
 * The regular matches() always fails; the sigil pattern is checked with
 * {@link #matchesAt}. The grid comes in sizes from 3x3 up to 18x18.
 */
public class RitualRecipe implements Recipe<RecipeInput> {

    public static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("wispwillow", "ritual");

    public static final RecipeType<RitualRecipe> TYPE = RecipeType.simple(ID);

    /**
     * Grid sizes are serialized by name, such as "9x9". The radius is a separate number that feeds
     * into maxRadius().
     */
    public enum Grid implements StringRepresentable {
        G3(1, "3x3"),
        G6(3, "6x6"),
        G9(4, "9x9"),
        G12(5, "12x12"),
        G15(6, "15x15"),
        G18(7, "18x18");

        public final int radius;
        private final String ser;
        Grid(int r, String s) { radius = r; ser = s; }
        @Override public String getSerializedName() { return ser; }
        /**
         * Decoding matches the serialized name, so "12x12" loads as G12 with radius 5. An unknown
         * name fails to decode.
         */
        public static final Codec<Grid> CODEC = StringRepresentable.fromEnum(Grid::values);
    }

    /**
     * One cell of the ritual pattern. dx/dz are signed offsets from the
     * center. type and color are optional so a cell can accept any sigil
     * or only a specific type and/or colour. required=false makes the cell
     * optional: it may be empty, but a sigil placed there must still match.
     */
    public record Cell(int dx, int dz, Optional<SigilType> type, Optional<DyeColor> color, boolean required) {
        /**
         * If "required" is absent the cell defaults to true. An absent type or color accepts any
         * sigil.
         */
        public static final MapCodec<Cell> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.INT.fieldOf("dx").forGetter(Cell::dx),
                Codec.INT.fieldOf("dz").forGetter(Cell::dz),
                StringRepresentable.fromEnum(SigilType::values).optionalFieldOf("type").forGetter(Cell::type),
                StringRepresentable.fromEnum(DyeColor::values).optionalFieldOf("color").forGetter(Cell::color),
                Codec.BOOL.fieldOf("required").orElse(true).forGetter(Cell::required)
        ).apply(i, Cell::new));
    }

    /**
     * Field order in group() must match the constructor's parameter order. Defaults: inputs empty,
     * result_mob_count 1, min_tier 1. Of these values, the constructor clamps only min_tier.
     */
    public static final com.mojang.serialization.MapCodec<RitualRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(RitualRecipe::getId),
            Grid.CODEC.fieldOf("grid").forGetter(RitualRecipe::grid),
            Cell.CODEC.codec().listOf().fieldOf("pattern").forGetter(RitualRecipe::pattern),
            Ingredient.CODEC.listOf().fieldOf("inputs").orElse(List.of()).forGetter(RitualRecipe::inputs),
            ItemStack.CODEC.optionalFieldOf("result_item").forGetter(RitualRecipe::resultItem),
            ResourceLocation.CODEC.optionalFieldOf("result_mob").forGetter(RitualRecipe::resultMobId),
            Codec.INT.fieldOf("result_mob_count").orElse(1).forGetter(RitualRecipe::resultMobCount),
            Codec.INT.optionalFieldOf("fluxia_required").forGetter(RitualRecipe::fluxiaRequired),
            Codec.INT.fieldOf("min_tier").orElse(1).forGetter(RitualRecipe::minTier),
            Vigil.CODEC.optionalFieldOf("vigil").forGetter(RitualRecipe::vigil),
            TagKey.codec(Registries.ITEM).optionalFieldOf("awakens").forGetter(RitualRecipe::awakens)
    ).apply(i, RitualRecipe::new));

    private final ResourceLocation id;
    private final Grid grid;
    private final List<Cell> pattern;
    private final List<Ingredient> inputs;
    /** Present => this recipe produces an item. */
    private final Optional<ItemStack> resultItem;
    private final Optional<ResourceLocation> resultMobId;
    private final int resultMobCount;
    /** Optional explicit Fluxia cost. */
    private final Optional<Integer> fluxiaRequired;
    /** Minimum Fluxia tablet tier; never below 1. */
    private final int minTier;
    /** Present iff this is a Vigil ritual. */
    private final Optional<Vigil> vigil;
    /** Present iff this is an Awakening recipe; holds the tag of accepted inputs. */
    private final Optional<TagKey<Item>> awakens;

    public RitualRecipe(ResourceLocation id, Grid grid, List<Cell> pattern, List<Ingredient> inputs,
                        Optional<ItemStack> resultItem, Optional<ResourceLocation> resultMobId,
                        int resultMobCount, Optional<Integer> fluxiaRequired, int minTier,
                        Optional<Vigil> vigil, Optional<TagKey<Item>> awakens) {
        this.id = id;
        this.grid = grid;
        this.pattern = pattern;
        this.inputs = inputs;
        this.resultItem = resultItem;
        this.resultMobId = resultMobId;
        this.resultMobCount = resultMobCount;
        this.fluxiaRequired = fluxiaRequired;
        // A min_tier of 0 or below loads as 1, so a stored value of 0 becomes 1.
        this.minTier = Math.max(1, minTier);
        this.vigil = vigil;
        this.awakens = awakens;
    }

    public ResourceLocation id() { return id; }

    public Grid grid() { return grid; }

    public List<Cell> pattern() { return pattern; }
    public List<Ingredient> inputs() { return inputs; }
    public Optional<ItemStack> resultItem() { return resultItem; }
    public Optional<ResourceLocation> resultMobId() { return resultMobId; }
    public int resultMobCount() { return resultMobCount; }
    public Optional<Integer> fluxiaRequired() { return fluxiaRequired; }
    public int minTier() { return minTier; }
    public Optional<Vigil> vigil() { return vigil; }
    public boolean isVigil() { return vigil.isPresent(); }
    public Optional<TagKey<Item>> awakens() { return awakens; }
    public boolean isAwakening() { return awakens.isPresent(); }

    /** Checks the sigils around center against the pattern: every required
     *  cell must hold a sigil, and any sigil present must match the cell's
     *  type and colour. A pattern cell on the center itself never matches. */
    public boolean matchesAt(Level level, BlockPos center) {
        for (var c : pattern) {
            // One cell at (0,0) fails the whole pattern at once, whatever block is at the center.
            if (c.dx() == 0 && c.dz() == 0) return false;
            // Only the center's own layer is checked; the y offset is always 0.
            BlockPos p = center.offset(c.dx(), 0, c.dz());
            BlockState s = level.getBlockState(p);
            // Any block that is not a sigil counts as empty, so optional cells pass and required
            // cells fail.
            if (!(s.getBlock() instanceof SigilBlock)) {
                if (c.required()) return false;
                continue;
            }
            // Type and colour are read from the sigil's block state, and each is checked only when
            // the cell names it.
            if (c.type().isPresent() && s.getValue(SigilBlock.TYPE) != c.type().get()) return false;
            if (c.color().isPresent() && s.getValue(SigilBlock.COLOR) != c.color().get()) return false;
        }
        // An empty pattern matches any center.
        return true;
    }

    // The Recipe interface's crafting methods are inert for rituals; the
    // interface is implemented so rituals load through the recipe serializer.

    @Override
    public boolean matches(RecipeInput input, Level level) { return false; }

    @Override
    public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) { return ItemStack.EMPTY; }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) { return ItemStack.EMPTY; }

    public ResourceLocation getId() { return id; }

    @Override
    public RecipeSerializer<?> getSerializer() { return RecipeRegistry.RITUAL_SERIALIZER.get(); }

    @Override
    public RecipeType<?> getType() { return TYPE; }

    /**
     * Returning false keeps rituals from fitting any crafting grid.
     */
    @Override
    public boolean canCraftInDimensions(int w, int h) { return false; }

    /** Largest of the grid radius and any cell's offset from the center. */
    public int maxRadius() {
        int r = grid.radius;
        for (var c : pattern) {
            int m = Math.max(Math.abs(c.dx()), Math.abs(c.dz()));
            if (m > r) r = m;
        }
        return r;
    }

}
