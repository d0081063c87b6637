// Stand-in for the host's net.minecraft.world.entity.EquipmentSlotGroup: a plain replacement written from the mod's calls.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/** Groups of equipment slots, as named in data (e.g. an enchantment's slots). */
public enum EquipmentSlotGroup implements StringRepresentable {
    ANY("any"),
    MAINHAND("mainhand"),
    OFFHAND("offhand"),
    HAND("hand"),
    FEET("feet"),
    LEGS("legs"),
    CHEST("chest"),
    HEAD("head"),
    ARMOR("armor"),
    BODY("body");

    public static final Codec<EquipmentSlotGroup> CODEC = StringRepresentable.fromEnum(EquipmentSlotGroup::values);

    private final String id;

    EquipmentSlotGroup(String id) {
        this.id = id;
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}
