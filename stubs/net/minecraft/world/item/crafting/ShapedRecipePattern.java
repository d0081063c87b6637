// Stand-in for the host's net.minecraft.world.item.crafting.ShapedRecipePattern: a plain replacement written from the mod's calls.
package net.minecraft.world.item.crafting;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * A shaped recipe's grid: width x height ingredients (row-major, EMPTY for spaces) plus the key
 * and pattern rows it was built from (kept for saving).
 */
public final class ShapedRecipePattern {
    /**
     * Key strings are cut to their first character here, and a bad pattern throws from of()
     * instead of giving a codec error; the game rejects keys that are not exactly one character or
     * that are a space, and patterns over three rows or columns.
     */
    public static final MapCodec<ShapedRecipePattern> MAP_CODEC = RecordCodecBuilder.<ShapedRecipePattern>mapCodec(i -> i.group(
            Codec.unboundedMap(Codec.STRING, Ingredient.CODEC_NONEMPTY).fieldOf("key").forGetter(ShapedRecipePattern::stringKey),
            Codec.STRING.listOf().fieldOf("pattern").forGetter(ShapedRecipePattern::pattern)
    ).apply(i, (key, pattern) -> {
        Map<Character, Ingredient> chars = new LinkedHashMap<>();
        key.forEach((k, v) -> chars.put(k.charAt(0), v));
        return of(chars, pattern);
    }));

    private final int width;
    private final int height;
    private final NonNullList<Ingredient> ingredients;
    private final Map<Character, Ingredient> key;
    private final List<String> pattern;

    private ShapedRecipePattern(int width, int height, NonNullList<Ingredient> ingredients, Map<Character, Ingredient> key, List<String> pattern) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.key = key;
        this.pattern = pattern;
    }

    public static ShapedRecipePattern of(Map<Character, Ingredient> key, String... pattern) {
        return of(key, List.of(pattern));
    }

    /** Builds the grid; every non-space symbol must be in the key. */
    public static ShapedRecipePattern of(Map<Character, Ingredient> key, List<String> pattern) {
        // The game also trims blank outer rows and columns and rejects key symbols the pattern
        // never uses; this stub keeps the pattern as given and accepts unused symbols.
        if (pattern.isEmpty()) throw new IllegalArgumentException("Empty pattern");
        int width = pattern.get(0).length();
        int height = pattern.size();
        NonNullList<Ingredient> ingredients = NonNullList.withSize(width * height, Ingredient.EMPTY);
        for (int y = 0; y < height; y++) {
            String row = pattern.get(y);
            if (row.length() != width) throw new IllegalArgumentException("Pattern rows must be the same width");
            for (int x = 0; x < width; x++) {
                char c = row.charAt(x);
                if (c == ' ') continue;
                Ingredient ingredient = key.get(c);
                if (ingredient == null) throw new IllegalArgumentException("Pattern references symbol '" + c + "' but it's not defined in the key");
                ingredients.set(x + y * width, ingredient);
            }
        }
        return new ShapedRecipePattern(width, height, ingredients, Map.copyOf(key), List.copyOf(pattern));
    }

    static DataResult<ShapedRecipePattern> tryOf(Map<Character, Ingredient> key, List<String> pattern) {
        try {
            return DataResult.success(of(key, pattern));
        } catch (IllegalArgumentException e) {
            return DataResult.error(e::getMessage);
        }
    }

    private Map<String, Ingredient> stringKey() {
        Map<String, Ingredient> out = new LinkedHashMap<>();
        key.forEach((k, v) -> out.put(String.valueOf(k), v));
        return out;
    }

    public List<String> pattern() {
        return pattern;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public NonNullList<Ingredient> ingredients() {
        return ingredients;
    }

    /** True if the grid holds this shape at some offset (plain or mirrored) and nothing else. */
    public boolean matches(CraftingInput input) {
        for (int dx = 0; dx <= input.width() - width; dx++) {
            for (int dy = 0; dy <= input.height() - height; dy++) {
                if (matchesAt(input, dx, dy, false) || matchesAt(input, dx, dy, true)) return true;
            }
        }
        return false;
    }

    private boolean matchesAt(CraftingInput input, int dx, int dy, boolean mirrored) {
        for (int x = 0; x < input.width(); x++) {
            for (int y = 0; y < input.height(); y++) {
                int px = x - dx;
                int py = y - dy;
                Ingredient ingredient = Ingredient.EMPTY;
                if (px >= 0 && py >= 0 && px < width && py < height) {
                    ingredient = ingredients.get((mirrored ? width - 1 - px : px) + py * width);
                }
                ItemStack stack = input.getItem(x, y);
                if (ingredient.isEmpty() ? !stack.isEmpty() : !ingredient.test(stack)) return false;
            }
        }
        return true;
    }
}
