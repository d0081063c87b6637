// Stand-in for the host's net.minecraft.client.sounds.SoundManager: a plain replacement written from the mod's calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Plays sounds: nothing is heard; the sounds played are kept (stand-in accessor played()). */
public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
    }

    public void stop() {
    }

    /** Stand-in accessor: every sound played so far. */
    public List<SoundInstance> played() {
        return Collections.unmodifiableList(played);
    }
}
