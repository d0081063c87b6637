// Stand-in for the host's net.minecraft.client.animation.Keyframe: a plain replacement written from the mod's calls.
package net.minecraft.client.animation;

import org.joml.Vector3f;

/** A value of an animation channel at a time (seconds), reached with the given interpolation. */
public record Keyframe(float timestamp, Vector3f target, AnimationChannel.Interpolation interpolation) {
}
