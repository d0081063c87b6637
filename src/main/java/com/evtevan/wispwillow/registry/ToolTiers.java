package com.evtevan.wispwillow.registry;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.SimpleTier;

/**
 * Tool tiers, built as NeoForge {@link SimpleTier}s implementing
 * {@link net.minecraft.world.item.Tier}.
 */
public final class ToolTiers {
    /**
     * This class only holds constants and is not instantiated. The repair ingredient is a
     * supplier, so the ingot is looked up only when it is used, after registration.
     */
    private ToolTiers() {}

    /** Netherite-level mining; 2800 uses, 10.0 speed, 4.5 attack bonus, repaired with empyrite ingots. */
    public static final Tier EMPYRITE = new SimpleTier(
            BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
            2800,
            10.0F,
            4.5F,
            22,
            () -> Ingredient.of(ItemRegistry.EMPYRITE_INGOT.get())
    );
}
