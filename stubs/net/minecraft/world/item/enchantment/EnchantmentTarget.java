// Stand-in for the host's net.minecraft.world.item.enchantment.EnchantmentTarget: a plain replacement written from the mod's calls.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/** The sides of an attack an enchantment effect can name. */
public enum EnchantmentTarget implements StringRepresentable {
    ATTACKER("attacker"),
    DAMAGING_ENTITY("damaging_entity"),
    VICTIM("victim");

    public static final Codec<EnchantmentTarget> CODEC = StringRepresentable.fromEnum(EnchantmentTarget::values);

    private final String id;

    EnchantmentTarget(String id) {
        this.id = id;
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}
