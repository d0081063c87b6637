/*
 * Declares the mod's two armor materials in a deferred register; each holder's factory runs only
 * once register has hooked the register to the mod bus and the registry event fires. The helpers
 * build per-slot defense maps that start at zero for every armor type.
 */
package com.evtevan.wispwillow.registry;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ArmorMaterialRegistry {

    public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "wispwillow");

    /**
     * Arguments follow ArmorMaterial's order: defense map, enchantability 8, equip sound, repair
     * ingredient, texture layers, toughness 0, knockback resistance 0.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> ARCANE = ARMOR_MATERIALS.register("arcane",
            () -> new ArmorMaterial(defense(1), 8, SoundEvents.ARMOR_EQUIP_LEATHER,
                    () -> Ingredient.of(Items.AMETHYST_SHARD),
                    List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("wispwillow", "arcane_goggles"))), 0F, 0F));

    /**
     * The repair ingredient sits in its own supplier, so the ingot holder is read only when a
     * repair is checked, after items exist.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> EMPYRITE = ARMOR_MATERIALS.register("empyrite",
            () -> new ArmorMaterial(fullSet(4, 6, 8, 4), 22, SoundEvents.ARMOR_EQUIP_NETHERITE,
                    () -> Ingredient.of(ItemRegistry.EMPYRITE_INGOT.get()),
                    List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("wispwillow", "empyrite"))), 3.5F, 0.1F));

    /** Defense per armor piece; the body slot uses the chestplate value. */
    private static EnumMap<ArmorItem.Type, Integer> fullSet(int boots, int legs, int chest, int helmet) {
        EnumMap<ArmorItem.Type, Integer> map = new EnumMap<>(ArmorItem.Type.class);
        // Zero-filling gives every type a key before the real values overwrite some; fullSet(4, 6,
        // 8, 4) ends as boots 4, leggings 6, chestplate 8, helmet 4, body 8.
        for (ArmorItem.Type t : ArmorItem.Type.values()) map.put(t, 0);
        map.put(ArmorItem.Type.BOOTS, boots);
        map.put(ArmorItem.Type.LEGGINGS, legs);
        map.put(ArmorItem.Type.CHESTPLATE, chest);
        map.put(ArmorItem.Type.HELMET, helmet);
        map.put(ArmorItem.Type.BODY, chest);
        return map;
    }

    private static EnumMap<ArmorItem.Type, Integer> defense(int helmet) {
        EnumMap<ArmorItem.Type, Integer> map = new EnumMap<>(ArmorItem.Type.class);
        for (ArmorItem.Type t : ArmorItem.Type.values()) map.put(t, 0);
        // Here only the helmet changes, so defense(1) gives 1 on the helmet and 0 elsewhere.
        map.put(ArmorItem.Type.HELMET, helmet);
        return map;
    }

    public static void register(IEventBus bus) {
        // Without this call none of the holders above ever receives a value.
        ARMOR_MATERIALS.register(bus);
    }

    private ArmorMaterialRegistry() {}
}
