/*
 * Writes the sound definitions for this mod's infusion sound event during data generation.
 */
package com.evtevan.wispwillow.datagen;

import com.evtevan.wispwillow.registry.SoundRegistry;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.common.data.SoundDefinition;
import net.neoforged.neoforge.common.data.SoundDefinitionsProvider;

public class WWSoundProvider extends SoundDefinitionsProvider {

    protected WWSoundProvider(PackOutput output, ExistingFileHelper helper) {
        super(output, "wispwillow", helper);
    }

    @Override
    public void registerSounds() {
        // A single entry points at the infusion sound file. It plays at 0.8 volume and 1.2 pitch,
        // attenuates over 8 blocks, and is streamed and preloaded. replace(true) makes this
        // definition override entries from lower resource packs instead of merging with them.
        add(SoundRegistry.ITEM_INFUSION, SoundDefinition.definition().with(sound(ResourceLocation.fromNamespaceAndPath("wispwillow", "infusion"), SoundDefinition.SoundType.SOUND).volume(0.8f).pitch(1.2f).weight(2).attenuationDistance(8).stream(true).preload(true)).subtitle("sound.wispwillow.infusion").replace(true));

    }
}
