// Stand-in for the host's net.minecraft.sounds.SoundEvent: a plain replacement written from the mod's calls.
package net.minecraft.sounds;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import java.util.Optional;

/** A sound, named by its location; optionally with a fixed hearing range. */
public final class SoundEvent {
    public static final Codec<SoundEvent> DIRECT_CODEC = ResourceLocation.CODEC.xmap(SoundEvent::createVariableRangeEvent, SoundEvent::getLocation);
    public static final Codec<Holder<SoundEvent>> CODEC = Codec.lazyInitialized(() -> BuiltInRegistries.SOUND_EVENT.holderByNameCodec());

    private final ResourceLocation location;
    private final Optional<Float> fixedRange;

    private SoundEvent(ResourceLocation location, Optional<Float> fixedRange) {
        this.location = location;
        this.fixedRange = fixedRange;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location, Optional.empty());
    }

    public ResourceLocation getLocation() {
        return location;
    }

    public Optional<Float> fixedRange() {
        return fixedRange;
    }

    /** Hearing range at the given volume. */
    public float getRange(float volume) {
        return fixedRange.orElse(volume > 1.0F ? 16.0F * volume : 16.0F);
    }

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
