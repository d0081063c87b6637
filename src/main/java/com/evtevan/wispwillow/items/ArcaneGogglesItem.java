/*
 * Defines a helmet-slot armor item plus a static check for whether an entity currently has the
 * goggles in its head slot, main hand or off hand. The tooltip adds two translated lines before
 * the superclass text. Amethyst shards are accepted as repair material in addition to whatever the
 * armor material's own rule allows.
 */
package com.evtevan.wispwillow.items;

import com.evtevan.wispwillow.registry.ItemRegistry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;

public class ArcaneGogglesItem extends ArmorItem {
    public ArcaneGogglesItem(Holder<ArmorMaterial> material, Properties props) {
        super(material, Type.HELMET, props);
    }

    /**
     * Returns false for null, then checks the head, main hand and off hand in turn and stops at
     * the first match, so merely holding the goggles counts the same as wearing them.
     */
    public static boolean isActive(@Nullable LivingEntity player){
        if(player == null) return false;
        if(player.getItemBySlot(EquipmentSlot.HEAD).is(ItemRegistry.ARCANE_GOGGLES.get())) return true;
        if(player.getMainHandItem().is(ItemRegistry.ARCANE_GOGGLES.get())) return true;
        if(player.getOffhandItem().is(ItemRegistry.ARCANE_GOGGLES.get())) return true;
        return false;
    }

    @Override
    public void appendHoverText(ItemStack stack, @Nullable TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.wispwillow.arcane_goggles.desc").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("item.wispwillow.arcane_goggles.hint").withStyle(ChatFormatting.DARK_GRAY));
        super.appendHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public boolean isValidRepairItem(ItemStack toRepair, ItemStack repair) {
        // An amethyst shard is accepted outright; any other stack falls back to the armor
        // material's repair rule.
        return repair.is(Items.AMETHYST_SHARD) || super.isValidRepairItem(toRepair, repair);
    }
}
