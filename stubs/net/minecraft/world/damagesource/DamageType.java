// Stand-in for the host's net.minecraft.world.damagesource.DamageType: a plain replacement written from the mod's calls.
package net.minecraft.world.damagesource;

/** A kind of damage, named by its message id. */
public record DamageType(String msgId, float exhaustion) {
    public DamageType(String msgId) {
        this(msgId, 0.0f);
    }
}
