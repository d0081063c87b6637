// Stand-in for the host's net.minecraft.world.damagesource.DamageSources: a plain replacement written from the mod's calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

/** Makes the common damage sources. Stand-in: the damage types are plain values, not registry entries. */
public class DamageSources {
    /**
     * Built from the message id alone with zero exhaustion; the game's DamageSources takes each
     * type from the damage type registry.
     */
    private final Holder<DamageType> generic = type("generic");
    private final Holder<DamageType> genericKill = type("genericKill");
    private final Holder<DamageType> fall = type("fall");
    private final Holder<DamageType> inFire = type("inFire");
    private final Holder<DamageType> magic = type("magic");
    private final Holder<DamageType> lightningBolt = type("lightningBolt");
    private final Holder<DamageType> mobAttack = type("mob");

    private static Holder<DamageType> type(String msgId) {
        return Holder.direct(new DamageType(msgId));
    }

    public DamageSource generic() {
        return new DamageSource(generic);
    }

    public DamageSource genericKill() {
        return new DamageSource(genericKill);
    }

    public DamageSource fall() {
        return new DamageSource(fall);
    }

    public DamageSource inFire() {
        return new DamageSource(inFire);
    }

    public DamageSource magic() {
        return new DamageSource(magic);
    }

    public DamageSource lightningBolt() {
        return new DamageSource(lightningBolt);
    }

    public DamageSource mobAttack(Entity attacker) {
        return new DamageSource(mobAttack, attacker);
    }
}
