// Stand-in for the host's net.minecraft.client.multiplayer.ClientLevel: a plain replacement written from the mod's calls.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The client's copy of a level: a Level whose isClientSide is true. */
public class ClientLevel extends Level {
    /** Stand-in constructor: a client overworld. */
    public ClientLevel() {
        this(Level.OVERWORLD);
    }

    /** Stand-in constructor: a client level of the given dimension. */
    public ClientLevel(ResourceKey<Level> dimension) {
        super(true, dimension);
    }

    /** Stand-in constructor: a client level with the given registries. */
    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(true, dimension, registryAccess);
    }
}
