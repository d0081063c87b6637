// Stand-in for the host's net.minecraft.world.level.block.SoundType: a plain replacement written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The sounds a block makes (never played by the stand-in). */
public class SoundType {
    /**
     * EMPTY is made here from block.empty event names, whereas the game's EMPTY uses its own empty
     * sound event for all five sounds.
     */
    public static final SoundType EMPTY = named("empty");
    public static final SoundType WOOD = named("wood");
    public static final SoundType GRAVEL = named("gravel");
    public static final SoundType GRASS = named("grass");
    public static final SoundType STONE = named("stone");
    public static final SoundType METAL = named("metal");
    public static final SoundType GLASS = named("glass");
    public static final SoundType SAND = named("sand");
    public static final SoundType LANTERN = named("lantern");
    public static final SoundType AMETHYST = named("amethyst_block");
    public static final SoundType DEEPSLATE = named("deepslate");
    public static final SoundType CHERRY_WOOD = named("cherry_wood");

    public final float volume;
    public final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;
    private final SoundEvent fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound,
                     SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    private static SoundType named(String kind) {
        return new SoundType(1.0F, 1.0F, event(kind, "break"), event(kind, "step"), event(kind, "place"),
                event(kind, "hit"), event(kind, "fall"));
    }

    /**
     * The stub builds new SoundEvent objects from names instead of using the game's registered
     * SoundEvents constants, and it offers no getters for the five sounds.
     */
    private static SoundEvent event(String kind, String what) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + kind + "." + what));
    }

    public float getVolume() { return volume; }
    public float getPitch() { return pitch; }
}
