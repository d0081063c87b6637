// Stand-in for the host's net.minecraft.world.entity.LerpingModel: a plain replacement written from the mod's calls.
package net.minecraft.world.entity;

import java.util.Map;

import org.joml.Vector3f;

/** An entity that keeps per-part model rotations for its renderer to ease between. */
public interface LerpingModel {
    Map<String, Vector3f> getModelRotationValues();
}
