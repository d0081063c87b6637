package com.evtevan.wispwillow.datagen;

import com.evtevan.wispwillow.registry.ParticleRegistry;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.common.data.ParticleDescriptionProvider;

/**
 * Particle descriptions: the sprites FluxSpark.Provider picks from. Without this file the client
 * has no sprite set for "wispwillow:flux_spark" and the particle cannot be created.
 */
public class ParticleProvider extends ParticleDescriptionProvider {
    public ParticleProvider(PackOutput output, ExistingFileHelper fileHelper) {
        super(output, fileHelper);
    }

    @Override
    protected void addDescriptions() {
        // One sprite, textures/particle/flux_spark.png; pickSprite then always takes it.
        sprite(ParticleRegistry.FLUX_SPARK.get(), ResourceLocation.fromNamespaceAndPath("wispwillow", "flux_spark"));
    }
}
