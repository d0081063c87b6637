// Stand-in for the host's net.minecraft.client.model.geom.builders.CubeDefinition: a plain replacement written from the mod's calls.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

/** One cube of a part definition: origin and size in pixels, growth, mirror and texture offset. */
public final class CubeDefinition {
    private final String comment;
    private final float x, y, z, width, height, depth;
    private final CubeDeformation grow;
    private final boolean mirror;
    private final int texU, texV;

    CubeDefinition(String comment, float texU, float texV, float x, float y, float z, float width, float height,
                   float depth, CubeDeformation grow, boolean mirror) {
        this.comment = comment;
        this.texU = (int) texU;
        this.texV = (int) texV;
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.grow = grow;
        this.mirror = mirror;
    }

    public ModelPart.Cube bake(int texWidth, int texHeight) {
        return new ModelPart.Cube(x - grow.growX, y - grow.growY, z - grow.growZ,
                x + width + grow.growX, y + height + grow.growY, z + depth + grow.growZ);
    }

    /** Stand-in accessor: the cube's name, or null. */
    public String comment() {
        return comment;
    }

    /** Stand-in accessor: whether the cube's texture is mirrored. */
    public boolean mirror() {
        return mirror;
    }

    /** Stand-in accessor: the texture offset u. */
    public int texU() {
        return texU;
    }

    /** Stand-in accessor: the texture offset v. */
    public int texV() {
        return texV;
    }
}
