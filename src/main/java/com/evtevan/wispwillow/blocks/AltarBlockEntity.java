package com.evtevan.wispwillow.blocks;

import com.evtevan.wispwillow.altar.AltarTier;
import com.evtevan.wispwillow.client.goggles.GoggleInformation;
import com.evtevan.wispwillow.client.goggles.GoggleText;
import com.evtevan.wispwillow.entity.familiar.FamiliarBoon;
import com.evtevan.wispwillow.entity.familiar.FamiliarEntity;
import com.evtevan.wispwillow.fluxia.FluxiaNodeType;
import com.evtevan.wispwillow.fluxia.IFluxiaNode;
import com.evtevan.wispwillow.fluxia.IFluxiaStorage;
import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;
import com.evtevan.wispwillow.items.Awakening;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;
import com.evtevan.wispwillow.ritual.RitualRecipe;
import com.evtevan.wispwillow.ritual.Vigil;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.block.Block;

import org.joml.Vector3f;

/**
 * The altar.
 *
 * It does three things:
 *
 * <ol>
 *   <li>It <b>holds flux</b> in its tank, which rituals and vigils spend.</li>
 *   <li>It <b>finds a match</b>. The surrounding sigil circle is compared
 *       against every {@link RitualRecipe} on a periodic recheck - see
 *       {@link #recompute} - and the best one is cached.</li>
 *   <li>It <b>keeps time</b>. A {@link Vigil} runs on the altar until it is
 *       spent, broken, starved or cancelled: the altar pays the upkeep, the
 *       {@link Vigil} carries the effect and the duration.</li>
 * </ol>
 *
 * <h2>Client rendering</h2>
 *
 * Carries the matched ritual id to clients so the goggle HUD can show the
 * rite without re-running the lookup. Same with missing-sigil cells, wrong-type
 * spots, the runic tier and the familiar tally.
 */
public class AltarBlockEntity extends BlockEntity implements IFluxiaNode, GoggleInformation {
    private static final String LINKS_TAG = "FluxLinks";
    private static final String MATCH_TAG = "MatchId";
    private static final String MISSING_TAG = "Missing";
    private static final String WRONG_TYPE_TAG = "WrongType";
    private static final String HAS_FLUXIA_TAG = "HasFluxia";
    private static final String TIER_TAG = "Tier";
    private static final String RUNES_TAG = "Runes";
    private static final String EFFICIENCY_TAG = "Efficiency";
    private static final String YIELD_TAG = "Yield";
    private static final String MISPLACED_TAG = "Misplaced";
    private static final String VIGIL_TAG = "Vigil";
    private static final String VIGIL_RITE_TAG = "VigilRite";
    private static final String VIGIL_AGE_TAG = "VigilAge";
    // Re-derive the match every 20t (1s).
    private static final int RECHECK_INTERVAL = 20;

    /**
     * How often a vigil's circle is re-checked, rather than every tick: it's a
     * structure walk over everything the recipe declares.
     */
    private static final int VIGIL_CHECK_INTERVAL = 20;

    /** A position that fails to match, with what was expected there - for the goggle overlay. */
    public record MissingCell(int wx, int wy, int wz,
                              Optional<SigilType> type,
                              Optional<DyeColor> color) {}

    private RitualRecipe cachedMatch;
    /** Last match id received from the server (client-side accessor). */
    private ResourceLocation clientMatchId;
    private final List<MissingCell> missing = new ArrayList<>();
    /** Required cells holding a sigil of the wrong type. */
    private final List<BlockPos> wrongTypeSpots = new ArrayList<>();
    private final Set<BlockPos> linkedNodes = new HashSet<>();
    private final SimpleFluxiaStorage tank = new SimpleFluxiaStorage(20_000, 20_000, 20_000, 0);

    private int recheckCooldown = 0;
    public boolean hasSufficientFluxia = false;

    /** The runic circle, scanned each recheck. */
    private AltarTier.Foundation foundation = AltarTier.Foundation.BARE;

    // Familiars serving this altar, tallied each recheck (below).
    private float familiarEfficiency;
    private float familiarYield;
    private int familiarCapacity;
    private final List<Component> familiarNames = new ArrayList<>();
    private int familiarsBound;

    /** How many familiars the altar can call on - its foundation tier, at least one. */
    private int familiarSlots = 1;

    // The active vigil, if any, and its age. See Vigil.
    private Vigil activeVigil;
    // The ritual the vigil was begun from.
    private ResourceLocation vigilRiteId;
    private int vigilAge;
    private int vigilCheckCooldown = RECHECK_INTERVAL;

    /**
     * The recipes every recheck asks about, fetched once per <em>reload</em>.
     *
     * Keyed on the manager itself, so a {@code /reload} drops the list and the
     * next recheck reads whatever the manager holds <em>now</em>.
     */
    private RecipeManager cachedManager;
    private List<RecipeHolder<RitualRecipe>> cachedRecipes = List.of();
    private int cachedGlobalRadius = 4;

    public AltarBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityRegistry.ALTAR.get(), pos, state);
    }

    /** Re-read the ritual recipes when the recipe manager has changed, and note the widest radius. */
    private void ensureRecipeCache(Level level) {
        RecipeManager mgr = level.getRecipeManager();
        // Comparing by identity is enough: a reload installs a new manager object, and until then
        // the copied list stays valid.
        if (mgr == cachedManager) return;
        cachedManager = mgr;
        cachedRecipes = List.copyOf(mgr.getAllRecipesFor(RitualRecipe.TYPE));
        // The scan radius never drops below 4, even when every recipe is smaller.
        int r = 4;
        for (RecipeHolder<RitualRecipe> h : cachedRecipes) {
            r = Math.max(r, h.value().maxRadius());
        }
        cachedGlobalRadius = r;
    }

    /** Every sigil on the altar's layer within {@code radius}, keyed by packed position. */
    private static Long2ObjectOpenHashMap<BlockState> scanSigils(Level level, BlockPos pos, int radius) {
        Long2ObjectOpenHashMap<BlockState> found = new Long2ObjectOpenHashMap<>();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        int y = pos.getY();
        for (int dz = -radius; dz <= radius; dz++) {
            for (int dx = -radius; dx <= radius; dx++) {
                // The altar's own position is never a sigil cell. Recipe cells at offset 0, 0 are
                // skipped the same way.
                if (dx == 0 && dz == 0) continue;
                m.set(pos.getX() + dx, y, pos.getZ() + dz);
                BlockState s = level.getBlockState(m);
                if (s.getBlock() instanceof SigilBlock) {
                    // asLong is taken from the mutable position at this moment, so each entry keys
                    // its own cell even though m is reused.
                    found.put(m.asLong(), s);
                }
            }
        }
        return found;
    }

    /** The farthest (Chebyshev) distance of any found sigil from the altar. */
    private static int observedRadius(Long2ObjectOpenHashMap<BlockState> sigils, BlockPos pos) {
        int r = 0;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        LongIterator iterator = sigils.keySet().iterator();
        while (iterator.hasNext()) {
            long packed = iterator.nextLong();
            m.set(packed);
            // Chebyshev distance. Worked example: a sigil at dx = 3, dz = -5 gives a radius of 5.
            r = Math.max(r, Math.max(Math.abs(m.getX() - pos.getX()), Math.abs(m.getZ() - pos.getZ())));
        }
        return r;
    }

    /**
     * Re-scan the foundation, the familiars and the sigil circle, and keep the
     * recipe that matches best.
     *
     * Recipes smaller than the widest placed sigil are skipped. The rest are
     * ranked by exact cells, then occupied cells, then whether their
     * (discounted) reagents lie nearby, then fewest required misses, then the
     * widest radius. A match is only kept if at least one of its cells holds a
     * sigil or items lie nearby.
     *
     * Folds the failures into {@link #missing} / {@link #wrongTypeSpots} so
     * the goggle overlay can paint the circle. Clears the lists each pass so a
     * recipe swap from "best match A" to "best match B" doesn't accumulate
     * stale positions. Pushes to clients only when something shown changed.
     */
    private void recompute(Level level, BlockPos pos) {
        // Snapshot everything the client shows, so the push at the end only happens when something
        // changed. The tank amount is not part of this snapshot.
        ResourceLocation prevMatch = cachedMatch == null ? null : cachedMatch.getId();
        List<MissingCell> prevMissing = new ArrayList<>(missing);
        List<BlockPos> prevWrong = new ArrayList<>(wrongTypeSpots);
        boolean prevFluxia = hasSufficientFluxia;
        int prevTier = foundation.tier();
        float prevEff = foundation.efficiency();
        float prevYield = foundation.yieldChance();
        int prevRunes = foundation.runes();
        int prevMisplaced = foundation.misplaced();

        // Reset the match state before the search, so a pass that finds nothing leaves no stale
        // match, diagnostics or flux flag behind.
        cachedMatch = null;
        clientMatchId = null;
        missing.clear();
        wrongTypeSpots.clear();
        hasSufficientFluxia = false;

        // Runic foundation first: the rings are a property of the altar itself,
        // so they're known whether or not any sigil is in place.
        int prevFamiliarSlots = familiarSlots;
        float prevFamEff = familiarEfficiency;
        float prevFamYield = familiarYield;
        int prevFamCap = familiarCapacity;
        int prevFamBound = familiarsBound;
        // The foundation is scanned before the familiars, because refreshFamiliars sizes
        // familiarSlots from foundation.tier().
        foundation = AltarTier.scan(level, pos);
        refreshFamiliars(level, pos);
        // The tank's ceiling is the foundation's capacity plus what serving
        // familiars add.
        tank.setMax(foundation.totalCapacity() + familiarCapacity);

        ensureRecipeCache(level);
        Long2ObjectOpenHashMap<BlockState> sigils = scanSigils(level, pos, cachedGlobalRadius);
        List<ItemEntity> nearbyItems = level.getEntitiesOfClass(ItemEntity.class,
                new AABB(pos).inflate(cachedGlobalRadius),
                Entity::isAlive);
        boolean itemsNearby = !nearbyItems.isEmpty();
        int obsRadius = observedRadius(sigils, pos);
        // Reagents are judged after the altar's discount.
        float reagentDiscount = totalEfficiency();

        RitualRecipe best = null;
        int bestExact = -1;
        int bestPoints = -1;
        int bestMissing = Integer.MAX_VALUE;
        int bestRadius = -1;
        int bestFluxia = 0;
        boolean bestReagentsExact = false;

        for (RecipeHolder<RitualRecipe> holder : cachedRecipes) {
            RitualRecipe r = holder.value();

            int rad = Math.max(1, r.maxRadius());
            // Skip a recipe only when at least one sigil was found and the recipe is narrower than
            // the farthest one. With no sigils placed, every recipe competes. A recipe with radius
            // 0 counts as 1.
            if (obsRadius > 0 && rad < obsRadius) continue;

            int exact = 0, points = 0, misses = 0;
            for (RitualRecipe.Cell c : r.pattern()) {
                if (c.dx() == 0 && c.dz() == 0) continue;

                BlockState s = sigils.get(BlockPos.asLong(
                        pos.getX() + c.dx(), pos.getY(), pos.getZ() + c.dz()));
                boolean isSigil = s != null;
                // An unset type or colour accepts anything, even an empty cell. exact still
                // requires a sigil to be present.
                boolean typeOK = c.type().isEmpty()
                        || (isSigil && s.getValue(SigilBlock.TYPE) == c.type().get());
                boolean colorOK = c.color().isEmpty()
                        || (isSigil && s.getValue(SigilBlock.COLOR) == c.color().get());
                // points counts occupied cells whatever they hold. misses counts only required
                // cells that are not exact, so optional cells never cost anything.
                if (isSigil) points++;
                if (isSigil && typeOK && colorOK) exact++;
                else if (c.required()) misses++;
            }

            boolean reagentsExact = inputsPresent(
                    nearbyItems, discountInputs(r.inputs(), reagentDiscount));

            // Rank: exact cells, occupied cells, reagents present, fewest
            // misses, widest radius.
            boolean better = false;
            // Every comparison is strict, so ties on all five keys keep the recipe that came first
            // in cachedRecipes.
            if (exact > bestExact) {
                better = true;
            } else if (exact == bestExact) {
                if (points > bestPoints) {
                    better = true;
                } else if (points == bestPoints) {
                    if (reagentsExact && !bestReagentsExact) {
                        better = true;
                    } else if (reagentsExact == bestReagentsExact) {
                        if (misses < bestMissing) better = true;
                        else if (misses == bestMissing && rad > bestRadius) better = true;
                    }
                }
            }
            if (better) {
                best = r;
                bestExact = exact; bestPoints = points;
                bestMissing = misses; bestReagentsExact = reagentsExact;
                bestRadius = rad;
                bestFluxia = r.fluxiaRequired().orElse(0);
                // A candidate with no required misses and its reagents on the ground ends the
                // search. Recipes later in the list are not compared against it, even ones with
                // more exact cells.
                if (misses == 0 && reagentsExact) break;
            }
        }

        // Keep the winner only if one of its own pattern cells is occupied or some item lies
        // nearby. Otherwise an empty floor would always "match" the first recipe.
        if (best != null && (bestPoints > 0 || itemsNearby)) {
            cachedMatch = best;
            // Diagnostics only if we found something.
            collectDiagnostics(pos, sigils, best);
            // Compared against the discounted cost.
            hasSufficientFluxia = tank.amount() >= effectiveCost(bestFluxia);
        }

        setChanged();
        ResourceLocation nowMatch = cachedMatch == null ? null : cachedMatch.getId();
        if (!Objects.equals(prevMatch, nowMatch)
                || !prevMissing.equals(missing)
                || !prevWrong.equals(wrongTypeSpots)
                || prevFluxia != hasSufficientFluxia
                || prevTier != foundation.tier()
                || prevEff != foundation.efficiency()
                || prevYield != foundation.yieldChance()
                || prevRunes != foundation.runes()
                || prevMisplaced != foundation.misplaced()
                || prevFamiliarSlots != familiarSlots
                || prevFamEff != familiarEfficiency
                || prevFamYield != familiarYield
                || prevFamCap != familiarCapacity
                || prevFamBound != familiarsBound) {
            pushClient();
        }
    }

    /**
     * Tally the familiars serving this altar.
     *
     * Every one within range is counted, surplus included, so the HUD can say
     * how many are idle - but only the first {@link #familiarSlots} apply their
     * boons, in a stable order: nearest first, then by UUID.
     */
    private void refreshFamiliars(Level level, BlockPos pos) {
        familiarEfficiency = 0f;
        familiarYield = 0f;
        familiarCapacity = 0;
        familiarNames.clear();
        List<FamiliarEntity> found = new ArrayList<>(level.getEntitiesOfClass(FamiliarEntity.class,
                new AABB(pos).inflate(24.0), candidate -> candidate.serves(pos)));
        // Counted before the slot cap, so it includes idle familiars.
        familiarsBound = found.size();
        // A tier-0 foundation still gets one slot. Each further tier adds one.
        familiarSlots = Math.max(1, foundation.tier());
        Vec3 middle = Vec3.atCenterOf(pos);
        // Sort nearest first, with UUID breaking distance ties. The same familiars then serve on
        // every recheck instead of trading places.
        found.sort(Comparator.comparingDouble((FamiliarEntity candidate) -> candidate.distanceToSqr(middle))
                .thenComparing((Function<FamiliarEntity, UUID>) Entity::getUUID));
        int serving = Math.min(familiarSlots, found.size());
        for (int i = 0; i < serving; i++) {
            FamiliarEntity f = found.get(i);
            FamiliarBoon boon = f.boon();
            familiarEfficiency += boon.efficiency();
            familiarYield += boon.yieldChance();
            familiarCapacity += boon.capacity();
            familiarNames.add(f.getDisplayName());
        }
    }

    /** Efficiency the altar can actually use - tier, plus the familiars it can call upon. */
    private float totalEfficiency() {
        // Efficiency is capped at 0.75, so a rite always costs at least about a quarter of its
        // flux and reagents. Worked example: a 0.5 foundation plus 0.4 from familiars still gives
        // 0.75.
        return Math.min(0.75f, foundation.efficiency() + familiarEfficiency);
    }

    /** Yield chance the altar can actually use - tier, plus the familiars it can call upon. */
    private float totalYield() {
        // Capped like efficiency, so the bonus roll can never exceed a 75% chance.
        return Math.min(0.75f, foundation.yieldChance() + familiarYield);
    }

    /** Total yield bonus the HUD should show - tier, plus any serving familiar. */
    public float boonYield() { return totalYield(); }

    /** The altar's combined efficiency, for the goggle HUD. */
    public float boonEfficiency() { return totalEfficiency(); }

    /** The familiars currently in service. */
    public int familiarsInService() { return familiarNames.size(); }

    /** How many familiars the altar can keep at once. */
    public int familiarSlots() { return familiarSlots; }

    /** Every familiar bound to this altar, idle ones included. */
    public int familiarsBound() { return familiarsBound; }

    // An asked count is reduced by efficiency, rounded up, and never drops
    // below one.
    public static int discountedCount(int count, float efficiency) {
        // A single item, or zero or negative efficiency, leaves the count as it is. Worked
        // example: 5 items at 0.5 efficiency gives ceil(2.5) = 3. 4 items at the 0.75 cap gives
        // ceil(1.0) = 1.
        if (count <= 1 || efficiency <= 0f) return count;
        // The clamp keeps the result between 1 and the asked count, so a discount can never remove
        // an ingredient entirely.
        return Mth.clamp((int) Math.ceil(count * (1f - efficiency)), 1, count);
    }

    public static List<net.minecraft.world.item.crafting.Ingredient> discountInputs(
            List<net.minecraft.world.item.crafting.Ingredient> inputs, float efficiency) {
        // Below two entries no group can shrink, so the input list itself is returned rather than
        // a new one.
        if (efficiency <= 0f || inputs.size() < 2) return inputs;
        // Count each distinct ingredient (by `ingredientKey`), discount each
        // count independently via `discountedCount`, then keep that many of
        // each in the original order.
        Map<String, Integer> asked = new LinkedHashMap<>();
        // Group identical ingredients by ingredientKey. Worked example: inputs [A, A, A, B] at 0.5
        // give A=3 and B=1. Those become A=2 and B=1, returned as [A, A, B] in the original order.
        for (net.minecraft.world.item.crafting.Ingredient ing : inputs) {
            asked.merge(ingredientKey(ing), 1, Integer::sum);
        }
        Map<String, Integer> kept = new HashMap<>(asked.size());
        asked.forEach((key, count) -> kept.put(key, discountedCount(count, efficiency)));
        List<net.minecraft.world.item.crafting.Ingredient> out = new ArrayList<>(inputs.size());
        // Walk the inputs in order and keep the first `kept` occurrences of each key. Later
        // duplicates are the ones dropped.
        for (net.minecraft.world.item.crafting.Ingredient ing : inputs) {
            String key = ingredientKey(ing);
            int remaining = kept.getOrDefault(key, 0);
            if (remaining <= 0) continue;
            kept.put(key, remaining - 1);
            out.add(ing);
        }
        return out;
    }

    // A stable identity for an Ingredient: every matching stack's item id, in
    // order. Empty for an ingredient with no items.
    private static String ingredientKey(net.minecraft.world.item.crafting.Ingredient ing) {
        ItemStack[] items = ing.getItems();
        if (items == null || items.length == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (ItemStack s : items) {
            sb.append(BuiltInRegistries.ITEM.getKey(s.getItem())).append('|');
        }
        return sb.toString();
    }

    /** Flux a ritual costs once the altar's efficiency is applied; what every check and deduction runs on. */
    public int effectiveCost(int baseCost) {
        // Worked example: a 1000 base cost at 0.3 efficiency costs round(700.0) = 700. The max(0,
        // ...) keeps a negative base cost from turning into a negative charge.
        return Math.max(0, Math.round(baseCost * (1f - totalEfficiency())));
    }

    /**
     * A match's reagent list once the altar's efficiency is applied - what the
     * HUD lists and what {@link #tryPerformRitual} consumes.
     */
    public List<net.minecraft.world.item.crafting.Ingredient> effectiveInputs(RitualRecipe rite) {
        return discountInputs(rite.inputs(), totalEfficiency());
    }

    /**
     * Record where the matched recipe fails.
     *
     * A required cell with no sigil, or with a sigil of the wrong type or
     * color, is {@code missing}; a required cell whose sigil has the wrong type
     * is also a {@code wrongTypeSpot}.
     */
    private void collectDiagnostics(BlockPos altarPos,
                                    Long2ObjectOpenHashMap<BlockState> sigils,
                                    RitualRecipe rite) {
        for (RitualRecipe.Cell c : rite.pattern()) {
            if (c.dx() == 0 && c.dz() == 0) continue;
            int wx = altarPos.getX() + c.dx();
            int wy = altarPos.getY();
            int wz = altarPos.getZ() + c.dz();
            BlockState s = sigils.get(BlockPos.asLong(wx, wy, wz));

            if (s == null) {
                // Empty cells only count when required.
                if (c.required()) missing.add(new MissingCell(wx, wy, wz, c.type(), c.color()));
                continue;
            }
            boolean wrongType = c.type().isPresent()
                    && s.getValue(SigilBlock.TYPE) != c.type().get();
            boolean wrongColor = c.color().isPresent()
                    && s.getValue(SigilBlock.COLOR) != c.color().get();
            if (wrongType || wrongColor) {
                if (c.required()) missing.add(new MissingCell(wx, wy, wz, c.type(), c.color()));
                if (wrongType && c.required()) wrongTypeSpots.add(new BlockPos(wx, wy, wz));
            }
        }
    }

    /**
     * Whether the dropped items can cover {@code needs}, each item counting
     * once against the first ingredient it matches. {@code needs} is the
     * {@linkplain #effectiveInputs effective} list.
     */
    private static boolean inputsPresent(List<ItemEntity> drops,
            List<net.minecraft.world.item.crafting.Ingredient> needs) {
        // Nothing needed is always satisfied, even with no items. Otherwise an empty ground can
        // never satisfy anything.
        if (needs.isEmpty()) return true;
        if (drops.isEmpty()) return false;

        ArrayList<net.minecraft.world.item.crafting.Ingredient> remaining = new ArrayList<>(needs);
        for (ItemEntity ent : drops) {
            ItemStack stack = ent.getItem();
            int count = stack.getCount();
            // One stack covers as many entries as its count allows. Each unit goes to the first
            // remaining ingredient it matches, in list order.
            while (count > 0) {
                boolean consumed = false;
                var it = remaining.iterator();
                while (it.hasNext()) {
                    if (it.next().test(stack)) {
                        it.remove();
                        count--;
                        consumed = true;
                        break;
                    }
                }
                // Once a stack matches nothing left, move on to the next item entity.
                if (!consumed) break;
                if (remaining.isEmpty()) return true;
            }
        }
        return remaining.isEmpty();
    }

    /** The altar's tier overlay reads this to decide how many rings to paint. */
    public AltarTier.Foundation getFoundation() { return foundation; }

    public RitualRecipe getCachedMatch() { return cachedMatchOrClient(); }

    public List<MissingCell> getMissing() { return Collections.unmodifiableList(missing); }

    public List<BlockPos> getWrongTypeSpots() { return Collections.unmodifiableList(wrongTypeSpots); }

    // ===== Ritual performance =====

    /**
     * Attempt to perform the matched recipe. Returns a status message; an
     * empty component on the client.
     *
     * Awakening recipes commit if ANY valid item exists in the radius.
     * Items that have changed state since (already awakened, despawned) are
     * silently skipped at apply time rather than blocking the rite.
     */
    public Component tryPerformRitual(Player player) {
        // Rites only run on the server. The client gets an empty message.
        if (level == null || level.isClientSide) return Component.empty();
        // A vigil in progress takes precedence over a new rite. Crouching
        // cancels it.
        if (activeVigil != null) {
            Component name = vigilName();
            if (player.isSecondaryUseActive()) {
                if (level instanceof net.minecraft.server.level.ServerLevel s) {
                    endVigil(s, VigilEnd.CANCELLED);
                }
                return Component.translatable("ritual.wispwillow.vigil_cancelled", name);
            }
            return Component.translatable("ritual.wispwillow.vigil_busy",
                    name, Vigil.formatTicks(vigilRemaining()));
        }

        if (cachedMatch == null) return Component.translatable("ritual.wispwillow.none");
        Component name = Component.translatable(cachedMatch.getId().toLanguageKey());

        // Missing glyphs are reported before the tier gate, flux and reagents. Only the first
        // failing check is shown.
        if (!missing.isEmpty()) {
            return Component.translatable("ritual.wispwillow.missing_glyphs", name, missing.size());
        }
        // Tier gate; misplaced runes get their own message.
        if (foundation.tier() < cachedMatch.minTier()) {
            if (foundation.hasMisplacedRunes()) {
                return Component.translatable("ritual.wispwillow.runes_misplaced",
                        foundation.misplaced());
            }
            return Component.translatable("ritual.wispwillow.tier_too_low",
                    name, cachedMatch.minTier(), foundation.tier());
        }

        // Efficiency lowers the flux required and spent.
        int cost = effectiveCost(cachedMatch.fluxiaRequired().orElse(0));
        // Flux is only checked here. Nothing is spent until the reagents have actually been taken.
        if (tank.amount() < cost) {
            return Component.translatable("ritual.wispwillow.not_enough_fluxia",
                    name, tank.amount(), cost);
        }

        // Reagents and awakening targets are gathered within at least 3 blocks, whatever the
        // recipe radius.
        int rr = Math.max(3, cachedMatch.maxRadius());
        List<ItemEntity> targets = awakenableInCircle(level, worldPosition, cachedMatch, rr);
        // An awakening rite with nothing to awaken stops before any reagent is consumed.
        if (cachedMatch.isAwakening() && targets.isEmpty()) {
            return Component.translatable("ritual.wispwillow.nothing_to_awaken", name);
        }

        // If the ground does not have the reagents, nothing is consumed.
        if (!consumeInputsFromGround(level, worldPosition, effectiveInputs(cachedMatch), rr)) {
            return Component.translatable("ritual.wispwillow.missing_reagents", name);
        }

        // Spend the flux before applying any results.
        if (cost > 0) {
            tank.setFlux(tank.amount() - cost);
            // Cleared now, so the client does not show the rite as affordable after paying for it.
            hasSufficientFluxia = false;  // will recompute next tick
        }

        // A vigil rite starts the vigil instead of producing results.
        if (cachedMatch.isVigil()) {
            // A vigil rite is expected to carry its Vigil. If the recipe says it is a vigil
            // without one, this throws after reagents and flux are already spent.
            Vigil vigil = cachedMatch.vigil().orElseThrow();
            beginVigil(cachedMatch, vigil);
            return Component.translatable("ritual.wispwillow.vigil_begun",
                    name, Vigil.formatTicks(vigil.durationTicks()));
        }

        // targets was taken before the reagents were consumed. performResults skips any target no
        // longer alive.
        int awakened = performResults(cachedMatch, targets);
        // Reset the cooldown so the next tick rechecks the circle.
        recheckCooldown = 0;
        setChanged();
        pushClient();

        if (cachedMatch.isAwakening()) {
            return Component.translatable("ritual.wispwillow.awakened", name, awakened);
        }
        return Component.translatable("ritual.wispwillow.complete", name);
    }

    /**
     * Match the items lying within {@code radius} against {@code needs}, each
     * item counting once against the first ingredient it matches, and consume
     * them only if every ingredient is covered. Returns false, consuming
     * nothing, otherwise.
     *
     * {@code needs} is whatever {@link #effectiveInputs} resolved to, not the
     * rite as written.
     */
    private static boolean consumeInputsFromGround(Level level, BlockPos pos,
                                                    List<net.minecraft.world.item.crafting.Ingredient> needs,
                                                    int radius) {
        // Same matching as inputsPresent, but done in two passes. First plan what each entity
        // would give. Shrink stacks only when the whole list is covered, so a failed rite consumes
        // nothing.
        if (needs.isEmpty()) return true;
        AABB box = new AABB(pos).inflate(radius);
        List<ItemEntity> entities = level.getEntitiesOfClass(ItemEntity.class, box, Entity::isAlive);
        if (entities.isEmpty()) return false;

        ArrayList<net.minecraft.world.item.crafting.Ingredient> remaining = new ArrayList<>(needs);
        Map<ItemEntity, Integer> planned = new HashMap<>();

        for (ItemEntity ent : entities) {
            ItemStack stack = ent.getItem();
            int count = stack.getCount();
            if (count <= 0) continue;
            while (count > 0) {
                boolean consumed = false;
                var it = remaining.iterator();
                while (it.hasNext()) {
                    if (it.next().test(stack)) {
                        it.remove();
                        consumed = true;
                        count--;
                        // Record per entity how many units it gives. One entity can cover several
                        // entries.
                        planned.merge(ent, 1, Integer::sum);
                        break;
                    }
                }
                if (!consumed || remaining.isEmpty()) break;
            }
            if (remaining.isEmpty()) break;
        }
        if (!remaining.isEmpty()) return false;

        for (Map.Entry<ItemEntity, Integer> plan : planned.entrySet()) {
            ItemEntity ent = plan.getKey();
            // An entity removed since the plan was made is skipped rather than shrunk.
            if (!ent.isAlive()) continue;
            int count = plan.getValue();

            // Filled buckets give back one empty bucket each, dropped above
            // the altar.
            ItemStack stack = ent.getItem();
            // Decide whether this is a filled bucket before shrinking. Once the stack shrinks to
            // zero it reads as empty and no longer matches any item, so the empty bucket would not
            // be returned.
            boolean bucket = stack.is(net.minecraft.world.item.Items.WATER_BUCKET)
                    || stack.is(net.minecraft.world.item.Items.LAVA_BUCKET)
                    || stack.is(net.minecraft.world.item.Items.MILK_BUCKET);
            stack.shrink(count);
            if (stack.isEmpty()) ent.discard();
            else ent.setItem(stack);

            if (bucket) {
                // One empty bucket for each filled bucket consumed from this entity, dropped above
                // the altar.
                net.minecraft.world.Containers.dropItemStack(level,
                        pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
                        new ItemStack(net.minecraft.world.item.Items.BUCKET, count));
            }
        }
        return true;
    }

    /** Items within {@code radius} that an awakening rite can awaken; empty for other rites. */
    private static List<ItemEntity> awakenableInCircle(Level level, BlockPos pos, RitualRecipe r, int radius) {
        if (!r.isAwakening()) return List.of();
        TagKey<Item> tag = r.awakens().orElseThrow();
        return level.getEntitiesOfClass(ItemEntity.class,
                new AABB(pos).inflate(radius),
                ent -> ent.isAlive() && ent.getItem().is(tag) && Awakening.canAwaken(ent.getItem()));
    }

    /**
     * Apply the actual world effects. Server-side only; the client doesn't
     * call this.
     *
     * One roll against the altar's yield decides a bonus: an extra item, an
     * extra mob, and a distinct sound.
     *
     * @param awakenTargets items already validated as awakenable, snapshot
     *                      taken at performance start. Items already awakened
     *                      or otherwise mutated are silently skipped via
     *                      Awakening.awaken's return.
     */
    private int performResults(RitualRecipe r, List<ItemEntity> awakenTargets) {
        if (!(level instanceof net.minecraft.server.level.ServerLevel server)) return 0;

        BlockPos center = worldPosition;

        float yield = totalYield();
        // One roll fans out to every effect.
        boolean bonus = yield > 0f && server.random.nextFloat() < yield;

        r.resultItem().ifPresent(stack -> {
            net.minecraft.world.Containers.dropItemStack(server,
                    center.getX() + 0.5, center.getY() + 1, center.getZ() + 0.5, stack.copy());
            if (bonus) {
                net.minecraft.world.Containers.dropItemStack(server,
                        center.getX() + 0.5, center.getY() + 1, center.getZ() + 0.5, stack.copy());
            }
        });

        r.resultMobId().ifPresent(id -> {
            HolderLookup.RegistryLookup<net.minecraft.world.entity.EntityType<?>> reg =
                    server.registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.ENTITY_TYPE);
            ResourceKey<net.minecraft.world.entity.EntityType<?>> key =
                    ResourceKey.create(net.minecraft.core.registries.Registries.ENTITY_TYPE, id);
            reg.get(key).ifPresent(holder -> {
                net.minecraft.world.entity.EntityType<?> type = holder.value();
                // The bonus adds exactly one mob on top of the recipe's count.
                int count = r.resultMobCount() + (bonus ? 1 : 0);
                for (int i = 0; i < count; i++) {
                    type.spawn(server, null, null, center.above(),
                            net.minecraft.world.entity.MobSpawnType.EVENT, true, true);
                }
            });
        });

        int awakened = 0;
        for (ItemEntity ent : awakenTargets) {
            if (!ent.isAlive()) continue;
            // Awaken a copy and set it back on the entity only when awaken reports a change.
            ItemStack stack = ent.getItem().copy();
            if (Awakening.awaken(stack)) {
                ent.setItem(stack);
                awakened++;
            }
        }

        if (awakened > 0) {
            server.playSound(null, center,
                    net.minecraft.sounds.SoundEvents.AMETHYST_BLOCK_CHIME,
                    net.minecraft.sounds.SoundSource.BLOCKS, 1f, 0.8f);
        }
        // The flourish uses the recipe's own radius, not the radius used for reagents.
        spawnCompletionBurst(server, center, r.maxRadius());

        // A distinct cue for the bonus roll.
        if (bonus) {
            server.playSound(null, center,
                    net.minecraft.sounds.SoundEvents.AMETHYST_BLOCK_RESONATE,
                    net.minecraft.sounds.SoundSource.BLOCKS, 1f, 1.4f);
        }
        return awakened;
    }

    // ===== Vigils ===============================================================

    /**
     * Why a vigil ended.
     *
     * @see Vigil
     */
    public enum VigilEnd {
        /** Ran the full duration. */
        SPENT,
        /** The circle was disturbed. */
        BROKEN,
        /** The altar could not pay the upkeep. */
        STARVED,
        /** Crouched away by the player. */
        CANCELLED,
    }

    public boolean hasVigil() { return activeVigil != null; }

    /** @return the {@link Vigil} running on this altar, or null */
    public Vigil activeVigil() { return activeVigil; }

    /** Ticks left in the active vigil. */
    public int vigilRemaining() {
        // Clamped so an overrun never reports negative time.
        return activeVigil == null ? 0 : Math.max(0, activeVigil.durationTicks() - vigilAge);
    }

    /**
     * Flux the vigil draws each second, <b>after efficiency</b> - what the HUD
     * reports and what ticking actually takes from the tank.
     */
    public int vigilUpkeep() {
        return activeVigil == null ? 0 : effectiveCost(activeVigil.upkeepPerSecond());
    }

    private Component vigilName() {
        return vigilRiteId == null
                ? Component.translatable("ritual.wispwillow.vigil_unnamed")
                : Component.translatable(vigilRiteId.toLanguageKey());
    }

    private void beginVigil(RitualRecipe rite, Vigil vigil) {
        activeVigil = vigil;
        vigilRiteId = rite.getId();
        vigilAge = 0;
        vigilCheckCooldown = VIGIL_CHECK_INTERVAL;
        if (level instanceof net.minecraft.server.level.ServerLevel server) {
            spawnCompletionBurst(server, worldPosition, rite.maxRadius());
        }
        setChanged();
        pushClient();
    }

    private void tickVigil(Level level, BlockPos pos) {
        if (!(level instanceof net.minecraft.server.level.ServerLevel server)) return;

        Vigil vigil = activeVigil;
        // Pay upkeep once a second; if the tank can't cover it, the vigil starves.
        if (vigilAge % 20 == 0) {
            int upkeep = vigilUpkeep();
            // An upkeep of 0 can never starve the vigil.
            if (tank.amount() < upkeep) {
                endVigil(server, VigilEnd.STARVED);
                return;
            }
            if (upkeep > 0) {
                tank.setFlux(tank.amount() - upkeep);
                setChanged();
            }
            // Sync the client every five seconds.
            if (vigilAge % 100 == 0) pushClient();
        }

        // The cooldown starts at VIGIL_CHECK_INTERVAL, so the circle is first re-checked 20 ticks
        // in, not on the starting tick.
        if (--vigilCheckCooldown <= 0) {
            vigilCheckCooldown = VIGIL_CHECK_INTERVAL;
            if (!vigilCircleIntact(level, pos)) {
                endVigil(server, VigilEnd.BROKEN);
                return;
            }
        }

        // The effect only runs on ticks that passed both upkeep and the circle check. A tick that
        // starves or breaks the vigil applies nothing.
        vigil.effect().apply(server, pos, vigilAge);
        vigil.effect().ambient(server, pos, vigilAge);

        // The age advances after the effect. A 200-tick vigil applies at ages 0 through 199.
        if (++vigilAge >= vigil.durationTicks()) {
            endVigil(server, VigilEnd.SPENT);
        }
    }

    /**
     * Whether the circle the vigil was begun from still stands.
     *
     * Re-checked against the recipe. If the recipe itself is gone - a datapack
     * reload can do that - there is nothing to enforce and the vigil is kept.
     */
    private boolean vigilCircleIntact(Level level, BlockPos pos) {
        ensureRecipeCache(level);
        for (RecipeHolder<RitualRecipe> holder : cachedRecipes) {
            // Looked up by id in the current recipe list, so a reload that changes the recipe's
            // pattern changes what is enforced.
            if (holder.value().getId().equals(vigilRiteId)) {
                return holder.value().matchesAt(level, pos);
            }
        }
        return true;
    }

    /**
     * Close a vigil: play a sound for the reason, scatter its colour, and tell
     * every player within 32 blocks why it ended.
     */
    private void endVigil(net.minecraft.server.level.ServerLevel server, VigilEnd why) {
        // Take the vigil and its name before clearing the fields, because vigilName reads
        // vigilRiteId.
        Vigil vigil = activeVigil;
        Component name = vigilName();

        activeVigil = null;
        vigilRiteId = null;
        vigilAge = 0;
        setChanged();
        pushClient();
        // Recheck the circle on the next tick.
        recheckCooldown = 0;

        // The fields are cleared and pushed even without a vigil. Sounds, particles and messages
        // need one.
        if (vigil == null) return;

        switch (why) {
            case SPENT -> server.playSound(null, worldPosition,
                    net.minecraft.sounds.SoundEvents.BEACON_DEACTIVATE,
                    net.minecraft.sounds.SoundSource.BLOCKS, 0.8f, 1.0f);
            case BROKEN -> server.playSound(null, worldPosition,
                    net.minecraft.sounds.SoundEvents.AMETHYST_BLOCK_BREAK,
                    net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 0.6f);
            case STARVED -> server.playSound(null, worldPosition,
                    net.minecraft.sounds.SoundEvents.FIRE_EXTINGUISH,
                    net.minecraft.sounds.SoundSource.BLOCKS, 0.8f, 0.8f);
            case CANCELLED -> server.playSound(null, worldPosition,
                    net.minecraft.sounds.SoundEvents.BEACON_DEACTIVATE,
                    net.minecraft.sounds.SoundSource.BLOCKS, 0.6f, 1.4f);
        }
        spawnVigilCollapse(server, vigil);

        Component message = switch (why) {
            case SPENT -> Component.translatable("ritual.wispwillow.vigil_spent", name);
            case BROKEN -> Component.translatable("ritual.wispwillow.vigil_broken", name);
            case STARVED -> Component.translatable("ritual.wispwillow.vigil_starved", name);
            case CANCELLED -> Component.translatable("ritual.wispwillow.vigil_cancelled", name);
        };
        for (Player p : server.players()) {
            // Compared squared, on block positions: within 32 blocks means distSqr <= 1024.
            if (p.blockPosition().distSqr(worldPosition) <= 32 * 32) {
                p.displayClientMessage(message, true);
            }
        }
    }

    private void spawnVigilCollapse(net.minecraft.server.level.ServerLevel server,
                                    Vigil vigil) {
        // The colour is read as ARGB and the alpha is ignored. Worked example: 0xFF336699 gives
        // red 0x33 / 255 = 0.2.
        int argb = vigil.effect().colour();
        DustParticleOptions dust =
                new DustParticleOptions(
                        new Vector3f(((argb >> 16) & 0xFF) / 255f,
                                ((argb >> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f), 1.4f);
        double cx = worldPosition.getX() + 0.5, cz = worldPosition.getZ() + 0.5;
        for (int i = 0; i < 24; i++) {
            // 24 points 15 degrees apart, on a 2-block ring just above the altar's top.
            double a = 2 * Math.PI * i / 24;
            server.sendParticles(dust, cx + Math.cos(a) * 2, worldPosition.getY() + 1.1,
                    cz + Math.sin(a) * 2, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Spark particles at the centre and around the circle's radius, a flash,
     * and a chime. Visual flourish only - the actual world effects fire in
     * {@link #performResults}.
     */
    private static void spawnCompletionBurst(net.minecraft.server.level.ServerLevel server,
                                             BlockPos pos, int radius) {
        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 1.0;
        double cz = pos.getZ() + 0.5;
        // Centre burst.
        server.sendParticles((SimpleParticleType) com.evtevan.wispwillow.registry.ParticleRegistry.FLUX_SPARK.get(),
                cx, cy + 0.5, cz, 40, 0.15, 0.8, 0.15, 0.02);
        server.sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD,
                cx, cy + 0.4, cz, 25, 0.1, 0.5, 0.1, 0.06);
        // Ring along the circle.
        int points = Math.max(12, radius * 8);
        for (int i = 0; i < points; i++) {
            double a = 2 * Math.PI * i / points;
            double dx = Math.cos(a), dz = Math.sin(a);
            server.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK,
                    cx + dx * radius, pos.getY() + 0.15, cz + dz * radius,
                    1, 0, 0, 0, 0);
        }
        // A flash at the centre, then the sounds.
        server.sendParticles(net.minecraft.core.particles.ParticleTypes.FLASH,
                cx, cy, cz, 1, 0, 0, 0, 0);
        server.playSound(null, pos,
                net.minecraft.sounds.SoundEvents.BEACON_ACTIVATE,
                net.minecraft.sounds.SoundSource.BLOCKS, 0.7f, 1.6f);
        server.playSound(null, pos,
                net.minecraft.sounds.SoundEvents.AMETHYST_BLOCK_CHIME,
                net.minecraft.sounds.SoundSource.BLOCKS, 1f, 0.8f);
    }

    // ===== Persistence ===================================================

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tank.save(tag);
        ListTag links = new ListTag();
        for (BlockPos a : linkedNodes) links.add(net.minecraft.nbt.LongTag.valueOf(a.asLong()));
        tag.put(LINKS_TAG, links);
        // Transient diagnostic lists / match id are cheap to recompute and
        // only used by clients; we let getUpdateTag/handleUpdateTag handle
        // syncing them.  CachedMatch is regenerated by the next tick()'s
        // recompute().
        if (activeVigil != null) {
            // The vigil, its age and its rite id are saved only while one runs. A saved rite id
            // without a vigil never happens.
            tag.put(VIGIL_TAG, activeVigil.save());
            tag.putInt(VIGIL_AGE_TAG, vigilAge);
            if (vigilRiteId != null) tag.putString(VIGIL_RITE_TAG, vigilRiteId.toString());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        tank.load(tag);
        linkedNodes.clear();
        if (tag.contains(LINKS_TAG)) {
            // 4 is the NBT long tag id. getList returns an empty list when the stored entries are
            // of another type.
            ListTag links = tag.getList(LINKS_TAG, Tag.TAG_LONG);
            for (int i = 0; i < links.size(); i++) {
                linkedNodes.add(BlockPos.of(((net.minecraft.nbt.LongTag) links.get(i)).getAsLong()));
            }
        }
        // A vigil that has already run its course loads as no vigil.
        activeVigil = tag.contains(VIGIL_TAG)
                ? Vigil.load(tag.getCompound(VIGIL_TAG))
                : null;
        vigilRiteId = tag.contains(VIGIL_RITE_TAG)
                ? ResourceLocation.tryParse(tag.getString(VIGIL_RITE_TAG))
                : null;
        // getInt gives 0 when the key is absent, so a save without a vigil loads with age 0.
        vigilAge = tag.getInt(VIGIL_AGE_TAG);
        vigilCheckCooldown = VIGIL_CHECK_INTERVAL;
        // A vigil whose age already reached its duration is dropped on load, together with its
        // rite and age.
        if (activeVigil != null && vigilAge >= activeVigil.durationTicks()) {
            activeVigil = null;
            vigilRiteId = null;
            vigilAge = 0;
        }
    }

    // ===== Client sync =====

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // This starts from the saved fields, so the tank, links and vigil reach the client too.
        // handleUpdateTag loads them through loadAdditional.
        CompoundTag tag = saveWithoutMetadata(registries);
        if (cachedMatch != null) {
            tag.putString(MATCH_TAG, cachedMatch.getId().toString());
        }
        tag.putBoolean(HAS_FLUXIA_TAG, hasSufficientFluxia);
        tag.putInt(TIER_TAG, foundation.tier());
        tag.putInt(RUNES_TAG, foundation.runes());
        tag.putFloat(EFFICIENCY_TAG, foundation.efficiency());
        tag.putFloat(YIELD_TAG, foundation.yieldChance());
        tag.putInt(MISPLACED_TAG, foundation.misplaced());
        // These keys are written as literals here and read back as the same literals in
        // handleUpdateTag. Both sides must change together.
        tag.putFloat("FamEff", familiarEfficiency);
        tag.putFloat("FamYield", familiarYield);
        tag.putInt("FamCap", familiarCapacity);
        tag.putInt("FamBound", familiarsBound);
        tag.putInt("FamSlots", familiarSlots);
        net.minecraft.nbt.ListTag names = new net.minecraft.nbt.ListTag();
        for (Component c : familiarNames) {
            // Names travel as plain strings. The client rebuilds them as literal components, so
            // styling and translation do not survive.
            names.add(net.minecraft.nbt.StringTag.valueOf(c.getString()));
        }
        tag.put("FamNames", names);
        ListTag missingList = new ListTag();
        for (MissingCell c : missing) {
            CompoundTag e = new CompoundTag();
            e.putInt("x", c.wx());
            e.putInt("y", c.wy());
            e.putInt("z", c.wz());
            c.type().ifPresent(t -> e.putString("t", t.getSerializedName()));
            c.color().ifPresent(col -> e.putString("c", col.getName()));
            missingList.add(e);
        }
        tag.put(MISSING_TAG, missingList);
        long[] wrong = new long[wrongTypeSpots.size()];
        for (int i = 0; i < wrong.length; i++) {
            wrong[i] = wrongTypeSpots.get(i).asLong();
        }
        tag.put(WRONG_TYPE_TAG, new LongArrayTag(wrong));
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        // The update tag carries the saved fields too, so load those first.
        loadAdditional(tag, registries);
        // The client never holds a recipe from the packet. cachedMatchOrClient resolves
        // clientMatchId lazily.
        cachedMatch = null;
        clientMatchId = tag.contains(MATCH_TAG)
                ? ResourceLocation.tryParse(tag.getString(MATCH_TAG)) : null;
        hasSufficientFluxia = tag.getBoolean(HAS_FLUXIA_TAG);
        // The tier is kept at least 1, as on the server. Fields the update tag does not carry are
        // set to zero and empty, because the client only reads tier, runes, efficiency, yield and
        // misplaced count.
        foundation = new AltarTier.Foundation(
                Math.max(1, tag.getInt(TIER_TAG)),
                tag.getInt(RUNES_TAG),
                0,
                tag.getFloat(EFFICIENCY_TAG),
                tag.getFloat(YIELD_TAG),
                java.util.Map.of(),
                tag.getInt(MISPLACED_TAG));
        familiarEfficiency = tag.getFloat("FamEff");
        familiarYield = tag.getFloat("FamYield");
        familiarCapacity = tag.getInt("FamCap");
        familiarsBound = tag.getInt("FamBound");
        // At least one slot, matching the floor refreshFamiliars applies.
        familiarSlots = Math.max(1, tag.getInt("FamSlots"));
        familiarNames.clear();
        // 8 is the NBT string tag id.
        net.minecraft.nbt.ListTag names = tag.getList("FamNames", Tag.TAG_STRING);
        for (int i = 0; i < names.size(); i++) {
            familiarNames.add(Component.literal(names.getString(i)));
        }
        // Keep the client tank's ceiling at least 1.
        tank.setMax(Math.max(tank.capacity(), 1));
        missing.clear();
        // 10 is the NBT compound tag id.
        ListTag missingList = tag.getList(MISSING_TAG, Tag.TAG_COMPOUND);
        for (int i = 0; i < missingList.size(); i++) {
            CompoundTag e = missingList.getCompound(i);
            Optional<SigilType> type = e.contains("t")
                    ? sigilTypeByName(e.getString("t"))
                    : Optional.empty();
            Optional<DyeColor> color = e.contains("c")
                    ? Optional.ofNullable(DyeColor.byName(e.getString("c"), null))
                    : Optional.empty();
            missing.add(new MissingCell(
                    e.getInt("x"), e.getInt("y"), e.getInt("z"), type, color));
        }
        wrongTypeSpots.clear();
        long[] wrong = tag.getLongArray(WRONG_TYPE_TAG);
        for (long packed : wrong) {
            wrongTypeSpots.add(BlockPos.of(packed));
        }
    }

    private static Optional<SigilType> sigilTypeByName(String name) {
        for (SigilType t : SigilType.values()) {
            if (t.getSerializedName().equals(name)) return Optional.of(t);
        }
        return Optional.empty();
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection connection,
                             ClientboundBlockEntityDataPacket packet,
                             HolderLookup.Provider lookupProvider) {
        CompoundTag tag = packet.getTag();
        if (tag != null) {
            handleUpdateTag(tag, lookupProvider);
        }
    }

    // ===== Client rendering hooks =====

    public AABB getRenderBoundingBox() {
        RitualRecipe match = cachedMatchOrClient();
        // With no match the box covers 4 blocks around the altar. The extra half block keeps the
        // outer ring inside it.
        int r = match == null ? 4 : match.maxRadius();
        return new AABB(worldPosition).inflate(r + 0.5);
    }

    @Override
    public FluxiaNodeType getFluxRole() {
        // MACHINE, not STORAGE: the ritual spends out of this tank.
        return FluxiaNodeType.MACHINE;
    }

    @Override
    public IFluxiaStorage getFluxStorage() {
        return tank;
    }

    @Override
    public boolean canConnectFlux(Direction side) {
        // No side connections; the altar is reached through links only.
        return false;
    }

    @Override
    public Set<BlockPos> getLinkedNodes() {
        return linkedNodes;
    }

    @Override
    public void addLinkedNode(BlockPos other) {
        // Linking to itself is ignored. A duplicate add changes nothing and sends nothing.
        if (other == null || other.equals(worldPosition)) return;
        if (linkedNodes.add(other)) {
            setChanged();
            pushClient();
        }
    }

    @Override
    public void removeLinkedNode(BlockPos other) {
        if (other == null) return;
        if (linkedNodes.remove(other)) {
            setChanged();
            pushClient();
        }
    }

    /** Push the current state to any tracking clients. */
    public void pushClient() {
        if (level == null || level.isClientSide) return;
        BlockState s = getBlockState();
        // Flag 3 notifies neighbours and sends the update to clients. The block state is passed
        // unchanged as both old and new.
        level.sendBlockUpdated(worldPosition, s, s, Block.UPDATE_ALL);
    }

    // ===== Ticking =====

    public static void tick(Level level, BlockPos pos, BlockState state, AltarBlockEntity be) {
        if (level.isClientSide) {
            // Every fourth tick, mark wrong-type sigils.
            if ((level.getGameTime() & 0x3L) == 0) be.spawnWrongTypeParticles(level);
            return;
        }
        // Run the vigil before the periodic recheck.
        if (be.activeVigil != null) be.tickVigil(level, pos);
        // The post-decrement makes the period RECHECK_INTERVAL + 1 ticks. From 20 the tick returns
        // at 20, 19, ... 1, sees 0 on the 21st tick, and recomputes. Setting the cooldown to 0
        // elsewhere therefore means the very next server tick recomputes.
        if (be.recheckCooldown-- > 0) return;
        be.recheckCooldown = RECHECK_INTERVAL;
        be.recompute(level, pos);
    }

    /**
     * Force an immediate recompute, e.g. from a neighbour change handler.
     */
    public void forceRecompute() {
        if (level == null || level.isClientSide) return;
        recompute(level, worldPosition);
        // Resets the cooldown after recomputing, so the periodic recheck does not repeat the same
        // work on the next tick.
        recheckCooldown = RECHECK_INTERVAL;
    }

    private RitualRecipe cachedMatchOrClient() {
        if (cachedMatch != null) return cachedMatch;
        if (clientMatchId == null || level == null) return null;
        // On the client this walks every ritual recipe on each call until the id is found. An id
        // with no recipe keeps returning null.
        for (RecipeHolder<RitualRecipe> holder : level.getRecipeManager().getAllRecipesFor(RitualRecipe.TYPE)) {
            if (holder.value().getId().equals(clientMatchId)) {
                // Cached, so later calls skip the scan. The next update packet clears it again.
                cachedMatch = holder.value();
                return cachedMatch;
            }
        }
        return null;
    }

    private void spawnWrongTypeParticles(Level level) {
        if (wrongTypeSpots.isEmpty()) return;
        for (BlockPos p : wrongTypeSpots) {
            // Sit on the sigil's actual shape top, queried live, falling back
            // to a full block.
            double top = 1.0;
            BlockState s = level.getBlockState(p);
            net.minecraft.world.phys.shapes.VoxelShape shape = s.getShape(level, p);
            // An empty shape keeps the full-block top of 1.0.
            if (!shape.isEmpty()) top = shape.max(Direction.Axis.Y);

            double x = p.getX() + 0.5;
            double y = p.getY() + top + 0.015;
            double z = p.getZ() + 0.5;
            // Small random drift so repeated puffs at the same spot differ.
            double dx = (level.random.nextDouble() - 0.5) * 0.02;
            double dy = 0.01 + level.random.nextDouble() * 0.02;
            double dz = (level.random.nextDouble() - 0.5) * 0.02;
            var redDust = new DustParticleOptions(new Vector3f(1.0f, 0.2f, 0.2f), 1.0f);
            level.addParticle(redDust, x, y, z, dx, dy, dz);
        }
    }

    // ===== Goggle HUD =====

    @Override
    public Component goggleTitle() {
        return getBlockState().getBlock().getName();
    }

    /**
     * The reserve first, then the foundation, boons and familiars, then either
     * the running vigil or the matched rite.
     */
    @Override
    public void addGoggleLines(List<Component> lines) {
        lines.add(GoggleText.amount("goggles.wispwillow.reserve", tank.amount(), tank.capacity(), "ƒ"));

        // Tier as strokes, capped at five, with the rune count.
        lines.add(GoggleText.line("goggles.wispwillow.tier",
                Component.literal("I".repeat(Math.min(5, foundation.tier()))
                        + "  (" + foundation.runes() + " runes)")
                        .withStyle(ChatFormatting.GOLD)));
        // Misplaced runes on a tier-one altar get a warning and a hint.
        if (foundation.tier() == 1 && foundation.hasMisplacedRunes()) {
            lines.add(GoggleText.line("goggles.wispwillow.foundation",
                    GoggleText.warn(foundation.misplaced() + " runes on the wrong layer")));
            lines.add(Component.translatable("goggles.wispwillow.foundation_hint")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        // Boons as percentages, with a hint line.
        if (totalEfficiency() > 0f || totalYield() > 0f) {
            lines.add(GoggleText.line("goggles.wispwillow.boons",
                    Component.literal(Math.round(totalEfficiency() * 100) + "% cheaper, "
                            + Math.round(totalYield() * 100) + "% bonus")
                            .withStyle(ChatFormatting.GREEN)));
            lines.add(Component.translatable("goggles.wispwillow.boons_hint")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        // Serving familiars against slots, with idle ones called out.
        if (familiarsBound > 0) {
            // Serving familiars against slots. Idle ones are counted as bound minus slots.
            String ratio = familiarNames.size() + " / " + familiarSlots;
            lines.add(GoggleText.line("goggles.wispwillow.familiars",
                    familiarsBound > familiarSlots
                            ? GoggleText.warn(ratio + "  (" + (familiarsBound - familiarSlots) + " idle)")
                            : GoggleText.good(ratio)));
            if (!familiarNames.isEmpty()) {
                lines.add(net.minecraft.network.chat.Component.literal("  "
                        + String.join(", ", familiarNames.stream().map(Component::getString).toList()))
                        .withStyle(ChatFormatting.DARK_GRAY));
            }
            // Hint when familiars sit idle and the tier can still rise.
            if (familiarsBound > familiarSlots && foundation.tier() < 5) {
                lines.add(Component.translatable("goggles.wispwillow.familiar_hint")
                        .withStyle(ChatFormatting.DARK_GRAY));
            }
        }

        // A vigil replaces the ritual lines for as long as it runs: its name,
        // the time left and the upkeep.
        if (activeVigil != null) {
            lines.add(GoggleText.line("goggles.wispwillow.vigil",
                    vigilName().copy().withStyle(Style.EMPTY
                            .withColor(activeVigil.effect().colour() & 0xFFFFFF))));
            lines.add(GoggleText.line("goggles.wispwillow.vigil_remaining",
                    Component.literal(Vigil.formatTicks(vigilRemaining()))
                            .withStyle(ChatFormatting.AQUA)));
            // Warn, with the seconds the tank can still pay for, when that
            // falls short of the time left.
            int upkeep = vigilUpkeep();
            // Whole seconds the tank can still pay. Worked example: 500 flux at 40 per second
            // gives 12. Zero upkeep counts as unlimited.
            int sustained = upkeep <= 0 ? Integer.MAX_VALUE : tank.amount() / upkeep;
            // Widened to long, so the unlimited case times 20 doesn't overflow.
            boolean comfortable = (long) sustained * 20 >= vigilRemaining();
            lines.add(GoggleText.line("goggles.wispwillow.vigil_upkeep",
                    comfortable
                            ? GoggleText.good(upkeep + " ƒ/s")
                            : GoggleText.warn(upkeep + " ƒ/s  (" + sustained + "s held)")));
            // While a vigil runs, the rite lines are left out.
            return;
        }

        // Then rites
        RitualRecipe match = cachedMatchOrClient();
        if (match == null) {
            lines.add(GoggleText.line("goggles.wispwillow.rite",
                    GoggleText.warn("none detected")));
        } else {
            lines.add(GoggleText.line("goggles.wispwillow.rite",
                    Component.translatable(match.getId().toLanguageKey())
                            .withStyle(ChatFormatting.LIGHT_PURPLE)));
            // The cost after efficiency - the same figure the rite is gated on.
            int discounted = effectiveCost(match.fluxiaRequired().orElse(0));
            lines.add(GoggleText.line("goggles.wispwillow.cost",
                    tank.amount() >= discounted
                            ? GoggleText.good(GoggleText.num(discounted) + " ƒ")
                            : GoggleText.warn(GoggleText.num(discounted) + " ƒ")));
            // Reagent count after efficiency, with the original count when lowered.
            int rawReagents = match.inputs().size();
            if (rawReagents > 0) {
                int reagents = effectiveInputs(match).size();
                lines.add(GoggleText.line("goggles.wispwillow.reagents",
                        reagents < rawReagents
                                ? GoggleText.good(reagents + " items  (was " + rawReagents + ")")
                                : Component.literal(reagents + " items").withStyle(ChatFormatting.GRAY)));
            }
            if (foundation.tier() < match.minTier()) {
                lines.add(GoggleText.line("goggles.wispwillow.needs_tier",
                        GoggleText.warn("tier " + match.minTier())));
            }
            lines.add(GoggleText.line("goggles.wispwillow.circle", missing.isEmpty()
                    ? GoggleText.good("complete")
                    : GoggleText.warn(missing.size() + " glyph(s) missing")));
        }
    }

    /**
     * Top plate bar: during a vigil, its remaining time; with a matched rite
     * that costs flux, the tank relative to that cost; otherwise the tank's
     * fill, or {@code -1} (no bar) when it has no capacity.
     */
    @Override
    public float goggleBar() {
        // A zero duration would divide by zero, so it falls through to the rite or tank bar.
        if (activeVigil != null && activeVigil.durationTicks() > 0) {
            return Mth.clamp(
                    (float) vigilRemaining() / activeVigil.durationTicks(), 0f, 1f);
        }
        RitualRecipe match = cachedMatchOrClient();
        int discounted = match == null ? 0
                : effectiveCost(match.fluxiaRequired().orElse(0));
        if (discounted > 0) {
            // Full once the tank covers the cost. Worked example: 600 flux against a cost of 1200
            // shows 0.5.
            return Math.min(1f, (float) tank.amount() / discounted);
        }
        // A tank with no capacity shows no bar rather than dividing by zero.
        return tank.capacity() <= 0 ? -1f : (float) tank.amount() / (float) tank.capacity();
    }

}
