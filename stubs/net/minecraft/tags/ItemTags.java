// Stand-in for the host's net.minecraft.tags.ItemTags: a plain replacement written from the mod's calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Vanilla item tag keys (contents are bound by the data loader through the registry). */
public final class ItemTags {
    /**
     * Only these vanilla item tag keys are declared in this stub; the host's ItemTags declares
     * many more.
     */
    public static final TagKey<Item> AXES = bind("axes");
    public static final TagKey<Item> SWORDS = bind("swords");
    public static final TagKey<Item> SHOVELS = bind("shovels");
    public static final TagKey<Item> PICKAXES = bind("pickaxes");
    public static final TagKey<Item> HOES = bind("hoes");
    public static final TagKey<Item> SAND = bind("sand");
    public static final TagKey<Item> PLANKS = bind("planks");
    public static final TagKey<Item> LOGS = bind("logs");
    public static final TagKey<Item> LOGS_THAT_BURN = bind("logs_that_burn");
    public static final TagKey<Item> SLABS = bind("slabs");
    public static final TagKey<Item> WOOL = bind("wool");
    public static final TagKey<Item> FLOWERS = bind("flowers");
    public static final TagKey<Item> SMALL_FLOWERS = bind("small_flowers");
    public static final TagKey<Item> SAPLINGS = bind("saplings");
    public static final TagKey<Item> WEAPON_ENCHANTABLE = bind("enchantable/weapon");
    public static final TagKey<Item> LEG_ARMOR = bind("leg_armor");
    public static final TagKey<Item> HEAD_ARMOR = bind("head_armor");
    public static final TagKey<Item> FOOT_ARMOR = bind("foot_armor");
    public static final TagKey<Item> CHEST_ARMOR = bind("chest_armor");

    private ItemTags() {
    }

    private static TagKey<Item> bind(String name) {
        return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name));
    }

    /** A tag key of any namespace. */
    public static TagKey<Item> create(ResourceLocation id) {
        return TagKey.create(Registries.ITEM, id);
    }
}
