// Stand-in for the host's net.minecraft.world.level.block.state.properties.WoodType: a plain replacement written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.world.level.block.SoundType;

/** A wood kind: its name, block set and sounds. */
public record WoodType(String name, BlockSetType setType, SoundType soundType) {
    public static final WoodType OAK = new WoodType("oak", BlockSetType.OAK, SoundType.WOOD);
    public static final WoodType ACACIA = new WoodType("acacia", BlockSetType.OAK, SoundType.WOOD);
    public static final WoodType CHERRY = new WoodType("cherry", BlockSetType.CHERRY, SoundType.CHERRY_WOOD);

    public WoodType(String name, BlockSetType setType) {
        this(name, setType, setType.soundType());
    }
}
