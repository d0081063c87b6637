// Stand-in for the host's net.minecraft.client.animation.AnimationChannel: a plain replacement written from the mod's calls.
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

/** The keyframes of one property (position, rotation or scale) of one bone. */
public record AnimationChannel(Target target, Keyframe... keyframes) {
    /** Adds an animated value to a part. */
    @FunctionalInterface
    public interface Target {
        void apply(ModelPart part, Vector3f value);
    }

    /** Computes the value between keyframes[current] and keyframes[target] at alpha (0..1). */
    @FunctionalInterface
    public interface Interpolation {
        Vector3f apply(Vector3f dest, float alpha, Keyframe[] keyframes, int current, int target, float scale);
    }

    public static class Targets {
        public static final Target POSITION = ModelPart::offsetPos;
    }

    public static class Interpolations {


        private static float spline(float t, float p0, float p1, float p2, float p3) {
            return 0.5F * (2.0F * p1 + (p2 - p0) * t + (2.0F * p0 - 5.0F * p1 + 4.0F * p2 - p3) * t * t
                    + (3.0F * p1 - p0 - 3.0F * p2 + p3) * t * t * t);
        }
    }
}
