// Stand-in for the host's net.minecraft.client.renderer.MultiBufferSource: a plain replacement written from the mod's calls.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out a vertex consumer per render type. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /**
     * The buffer source used by the stand-in: it draws nothing but counts the vertices added per
     * render type (pending until endBatch, total since creation).
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, int[]> pending = new LinkedHashMap<>();
        private final Map<RenderType, Integer> total = new LinkedHashMap<>();

        public BufferSource() {
        }

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            int[] count = pending.computeIfAbsent(renderType, k -> new int[1]);
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    count[0]++;
                    total.merge(renderType, 1, Integer::sum);
                    return this;
                }

                @Override
                public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                    return this;
                }

                @Override
                public VertexConsumer setUv(float u, float v) {
                    return this;
                }

                @Override
                public VertexConsumer setUv1(int u, int v) {
                    return this;
                }

                @Override
                public VertexConsumer setUv2(int u, int v) {
                    return this;
                }

                @Override
                public VertexConsumer setNormal(float x, float y, float z) {
                    return this;
                }
            };
        }

        public void endBatch() {
            pending.clear();
        }

        public void endBatch(RenderType renderType) {
            pending.remove(renderType);
        }

        /** Stand-in accessor: vertices added for a render type since this source was made. */
        public int vertexCount(RenderType renderType) {
            return total.getOrDefault(renderType, 0);
        }

        /** Stand-in accessor: vertices added over all render types since this source was made. */
        public int vertexCount() {
            return total.values().stream().mapToInt(Integer::intValue).sum();
        }

        /** Stand-in accessor: vertex counts per render type since this source was made. */
        public Map<RenderType, Integer> vertexCounts() {
            return java.util.Collections.unmodifiableMap(total);
        }
    }
}
