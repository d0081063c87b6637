// Stand-in for the host's net.neoforged.neoforge.client.model.generators.IGeneratedBlockState: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;

/** A block state file being generated. */
public interface IGeneratedBlockState {
    JsonObject toJson();
}
