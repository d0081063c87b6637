// Stand-in for the host's net.minecraft.world.item.enchantment.EnchantedItemInUse: a plain replacement written from the mod's calls.
package net.minecraft.world.item.enchantment;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The enchanted stack an effect runs for, where it sits, and who holds it. */
public record EnchantedItemInUse(ItemStack itemStack, @Nullable EquipmentSlot inSlot, @Nullable LivingEntity owner, Consumer<Item> onBreak) {
    public EnchantedItemInUse(ItemStack itemStack, EquipmentSlot inSlot, LivingEntity owner) {
        this(itemStack, inSlot, owner, item -> { });
    }
}
