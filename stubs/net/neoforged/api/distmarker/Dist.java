// Stand-in for the host's net.neoforged.api.distmarker.Dist: a plain replacement written from the mod's calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER;
}
