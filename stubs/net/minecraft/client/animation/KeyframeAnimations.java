// Stand-in for the host's net.minecraft.client.animation.KeyframeAnimations: a plain replacement written from the mod's calls.
package net.minecraft.client.animation;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HierarchicalModel;

import org.joml.Vector3f;

/** Applies keyframe animations to a model's parts, and builds keyframe vectors. */
public class KeyframeAnimations {
    /**
     * A looping animation of zero length keeps the raw seconds in this stub, where the game's
     * modulo by zero gives NaN.
     */
    public static void animate(HierarchicalModel<?> model, AnimationDefinition definition, long accumulatedTime,
                               float scale, Vector3f cache) {
        float elapsed = elapsedSeconds(definition, accumulatedTime);
        for (Map.Entry<String, List<AnimationChannel>> entry : definition.boneAnimations().entrySet()) {
            model.getAnyDescendantWithName(entry.getKey()).ifPresent(part -> {
                for (AnimationChannel channel : entry.getValue()) {
                    Keyframe[] keyframes = channel.keyframes();
                    if (keyframes.length == 0) continue;
                    int current = 0;
                    for (int i = 0; i < keyframes.length; i++) {
                        if (keyframes[i].timestamp() <= elapsed) current = i;
                    }
                    int target = Math.min(keyframes.length - 1, current + 1);
                    float start = keyframes[current].timestamp();
                    float end = keyframes[target].timestamp();
                    float alpha = end > start ? Math.max(0.0F, Math.min(1.0F, (elapsed - start) / (end - start))) : 0.0F;
                    keyframes[target].interpolation().apply(cache, alpha, keyframes, current, target, scale);
                    channel.target().apply(part, cache);
                }
            });
        }
    }

    private static float elapsedSeconds(AnimationDefinition definition, long accumulatedTime) {
        float seconds = accumulatedTime / 1000.0F;
        return definition.looping() && definition.lengthInSeconds() > 0.0F ? seconds % definition.lengthInSeconds() : seconds;
    }
}
