/*
 * Registers a reload listener that logs every ritual recipe as a text grid centred on the altar,
 * followed by one log line per pattern cell and a legend. The listener waits on the preparation
 * barrier and then runs the dump on the apply executor. It reads recipes from the server resources
 * captured when the event fired. Output happens only while the static debug flag is true;
 * makeAscii draws each grid and seq builds its column header.
 */
package com.evtevan.wispwillow.debug;

import com.evtevan.wispwillow.ritual.RitualRecipe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs ASCII visualizations of ritual patterns around the center Altar on reload (when debug is enabled).
 * Legend:
 *  A = Altar (center)
 *  B = BASE, S = STAR, E = ECLIPSE, R = RUNES, ? = ANY sigil
 *  Uppercase char = required cell, lowercase = optional cell
 *  '.' = empty space in-grid
 */
@EventBusSubscriber(modid = "wispwillow")
public final class RitualAscii {

    private static final Logger LOG = LoggerFactory.getLogger("WispWillow/RitualAscii");

    /**
     * Gates dumpAll; when false the listener still runs but logs nothing.
     */
    private static boolean debug = false;

    private RitualAscii() {
    }

    @SubscribeEvent
    public static void onAddReload(AddReloadListenerEvent e) {
        ReloadableServerResources serverRes = e.getServerResources();
        e.addListener(new PreparableReloadListener() {
            @Override
            public CompletableFuture<Void> reload(PreparationBarrier sync, ResourceManager rm,
                                                  ProfilerFiller prepProf, ProfilerFiller applyProf,
                                                  Executor b, Executor c) {
                // Nothing is prepared, so the chain hands the barrier an already-completed value.
                // It runs the dump on the apply executor once every listener has passed the
                // barrier.
                return CompletableFuture.completedFuture(null)
                        .thenCompose(sync::wait)
                        .thenRunAsync(() -> dumpAll(serverRes.getRecipeManager()), c);
            }
        });
    }

    private static void dumpAll(RecipeManager recipeManager) {
        if (debug) {
            List<RecipeHolder<RitualRecipe>> holders = recipeManager.getAllRecipesFor(RitualRecipe.TYPE);
            LOG.info("[RitualAsciiDump] Found {} ritual recipes.", holders.size());
            for (RecipeHolder<RitualRecipe> holder : holders) {
                RitualRecipe r = holder.value();
                ResourceLocation id = r.getId();
                LOG.info("=== {} | grid={} radius={} ===", id, r.grid(), r.maxRadius());
                for (String line : makeAscii(r)) {
                    LOG.info(line);
                }
                // An absent type or color prints as ANY or NO-COLOR. Every cell is logged with its
                // raw offsets, including cells that fall outside the drawn grid.
                r.pattern().forEach(c ->
                        LOG.info("({},{}) {} {} {}",
                                c.dx(), c.dz(),
                                c.type().map(Enum::name).orElse("ANY"),
                                c.color().map(Enum::name).orElse("NO-COLOR"),
                                c.required() ? "required" : "optional"));
            }
            LOG.info("Legend: A=Altar  B=BASE  S=STAR  E=ECLIPSE  R=RUNES  ?=any-sigil  '.'=empty");
            LOG.info("        Uppercase=required  lowercase=optional (guide)  color listed below");
        }
    }

    private static List<String> makeAscii(RitualRecipe r) {
        // The grid spans -rad..rad on both axes and is at least 3x3; for example, maxRadius 2
        // gives size 5 with the altar at index 2.
        int rad = Math.max(1, r.maxRadius());
        int size = rad * 2 + 1;
        String[][] grid = new String[size][size];
        for (int z = 0; z < size; z++)
            for (int x = 0; x < size; x++)
                grid[z][x] = ".  ";

        // altar center
        grid[rad][rad] = "A  ";

        // offsets
        for (RitualRecipe.Cell c : r.pattern()) {
            int gx = rad + c.dx();
            int gz = rad + c.dz();
            // Cells whose offset exceeds the radius are skipped rather than causing an index
            // error.
            if (gx < 0 || gx >= size || gz < 0 || gz >= size)
                continue;

            // Maps the enum name to a letter; an empty type and any name not listed fall through
            // to '?'.
            char ch = switch (c.type().map(Enum::name).orElse("ANY")) {
                case "BASE" -> 'B';
                case "STAR" -> 'S';
                case "ECLIPSE" -> 'E';
                case "RUNES" -> 'R';
                default -> '?';
            };
            if (!c.required()) ch = Character.toLowerCase(ch);

            String col = "";
            if (c.color().isPresent()) {
                String d = c.color().get().getName();
                col = "-" + d.substring(0, 1).toUpperCase() + d.substring(d.length() - 1).toUpperCase();
            }
            // A later cell with the same offset overwrites an earlier one, and a cell at offset
            // 0,0 replaces the altar mark.
            grid[gz][gx] = ch + "  ";
        }

        ArrayList<String> lines = new ArrayList<>(size + 2);
        // header
        lines.add("Z\\X  " + seq(-rad, rad));
        // rows with axis labels
        for (int z = -rad; z <= rad; z++) {
            StringBuilder sb = new StringBuilder();
            // %+2d forces a sign, so the row labels read -2, -1, +0, +1, +2.
            sb.append(String.format("%+2d | ", z));
            for (int x = -rad; x <= rad; x++) {
                // Shifts the signed offset back to a zero-based index, so z=-rad maps to row 0.
                sb.append(grid[z + rad][x + rad]);
            }
            lines.add(sb.toString());
        }
        return lines;
    }

    private static String seq(int a, int b) {
        StringBuilder sb = new StringBuilder();
        for (int i = a; i <= b; i++) {
            // For example, seq(-1, 1) yields "-1 +0 +1".
            sb.append(String.format("%+d", i));
            if (i < b) sb.append(' ');
        }
        return sb.toString();
    }
}
