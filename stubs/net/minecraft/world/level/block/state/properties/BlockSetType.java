// Stand-in for the host's net.minecraft.world.level.block.state.properties.BlockSetType: a plain replacement written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.world.level.block.SoundType;

/** A material set for doors, trapdoors, buttons and plates: its name and sounds. */
public record BlockSetType(String name, boolean canOpenByHand, boolean canButtonBeActivatedByArrows, SoundType soundType) {
    public static final BlockSetType STONE = new BlockSetType("stone", true, false, SoundType.STONE);
    public static final BlockSetType OAK = new BlockSetType("oak", true, true, SoundType.WOOD);
    public static final BlockSetType CHERRY = new BlockSetType("cherry", true, true, SoundType.CHERRY_WOOD);

    public BlockSetType(String name) {
        this(name, true, true, SoundType.WOOD);
    }
}
