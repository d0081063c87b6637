// Stand-in for the host's net.minecraft.client.renderer.RenderBuffers: a plain replacement written from the mod's calls.
package net.minecraft.client.renderer;

/** The client's shared buffer sources. */
public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
    private final MultiBufferSource.BufferSource crumblingBufferSource = new MultiBufferSource.BufferSource();

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }

    public MultiBufferSource.BufferSource crumblingBufferSource() {
        return crumblingBufferSource;
    }
}
