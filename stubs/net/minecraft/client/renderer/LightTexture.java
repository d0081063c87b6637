// Stand-in for the host's net.minecraft.client.renderer.LightTexture: a plain replacement written from the mod's calls.
package net.minecraft.client.renderer;

/** Packing of block and sky light (0..15 each) into one int. */
public class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;

    public static int pack(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }

    public static int block(int packedLight) {
        return (packedLight & 0xFFFF) >> 4;
    }

    public static int sky(int packedLight) {
        return packedLight >> 20 & 0xFFFF;
    }
}
