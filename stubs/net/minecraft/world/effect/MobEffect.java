// Stand-in for the host's net.minecraft.world.effect.MobEffect: a plain replacement written from the mod's calls.
package net.minecraft.world.effect;

/** A status effect (blindness, speed...): its category and colour. No per-tick behaviour of its own. */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() {
        return category;
    }

    public int getColor() {
        return color;
    }
}
