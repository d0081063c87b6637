// Stand-in for the host's dev.emi.emi.api.EmiApi: a plain replacement written from the mod's calls.
package dev.emi.emi.api;

/** EMI's static entry points; the stand-in only keeps the search text. */
public final class EmiApi {
    private static String searchText = "";

    private EmiApi() {
    }

    public static void setSearchText(String text) {
        searchText = text;
    }
}
