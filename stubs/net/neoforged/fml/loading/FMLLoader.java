// Stand-in for the host's net.neoforged.fml.loading.FMLLoader: a plain replacement written from the mod's calls.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** The loader's facts: the side and whether this is a production (not development) run. */
public class FMLLoader {
    private static Dist dist = Dist.CLIENT;
    private static boolean production = false;

    public static Dist getDist() {
        return dist;
    }

    public static boolean isProduction() {
        return production;
    }

    /** Stand-in hook: the launcher or a test sets the side and production flag. */
    public static void setEnvironment(Dist side, boolean isProduction) {
        dist = side;
        production = isProduction;
    }
}
