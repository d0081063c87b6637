// Stand-in for the host's net.minecraft.server.packs.resources.ResourceManager: a plain replacement written from the mod's calls.
package net.minecraft.server.packs.resources;

import java.util.Set;

/** The loaded resources; the stand-in's data is read elsewhere, so this one is empty. */
public interface ResourceManager {
    ResourceManager EMPTY = Set::of;

    Set<String> getNamespaces();
}
