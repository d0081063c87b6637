// Stand-in for the host's net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings: a plain replacement written from the mod's calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/** Whether placed pieces take in the liquid already where they go. */
public enum LiquidSettings {
    APPLY_WATERLOGGING
}
