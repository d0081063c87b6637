// Stand-in for the host's net.minecraft.client.model.geom.builders.CubeListBuilder: a plain replacement written from the mod's calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Collects the cubes of one part: set the texture offset / mirror, then add boxes. */
public class CubeListBuilder {
    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int xTexOffs;
    private int yTexOffs;
    private boolean mirror;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int xTexOffs, int yTexOffs) {
        this.xTexOffs = xTexOffs;
        this.yTexOffs = yTexOffs;
        return this;
    }

    public CubeListBuilder mirror() {
        return mirror(true);
    }

    public CubeListBuilder mirror(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public CubeListBuilder addBox(String comment, float x, float y, float z, int width, int height, int depth,
                                  CubeDeformation grow, int xTexOffs, int yTexOffs) {
        texOffs(xTexOffs, yTexOffs);
        cubes.add(new CubeDefinition(comment, xTexOffs, yTexOffs, x, y, z, width, height, depth, grow, mirror));
        return this;
    }

    public CubeListBuilder addBox(String comment, float x, float y, float z, int width, int height, int depth,
                                  int xTexOffs, int yTexOffs) {
        return addBox(comment, x, y, z, width, height, depth, CubeDeformation.NONE, xTexOffs, yTexOffs);
    }

    public CubeListBuilder addBox(String comment, float x, float y, float z, float width, float height, float depth) {
        cubes.add(new CubeDefinition(comment, xTexOffs, yTexOffs, x, y, z, width, height, depth, CubeDeformation.NONE, mirror));
        return this;
    }

    public CubeListBuilder addBox(String comment, float x, float y, float z, float width, float height, float depth,
                                  CubeDeformation grow) {
        cubes.add(new CubeDefinition(comment, xTexOffs, yTexOffs, x, y, z, width, height, depth, grow, mirror));
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        return addBox(null, x, y, z, width, height, depth);
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth, boolean mirror) {
        cubes.add(new CubeDefinition(null, xTexOffs, yTexOffs, x, y, z, width, height, depth, CubeDeformation.NONE, mirror));
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth, CubeDeformation grow) {
        return addBox(null, x, y, z, width, height, depth, grow);
    }

    /**
     * Returns a live read-only view, so boxes added to this builder later also appear in parts
     * already defined from it; the game returns a copy.
     */
    public List<CubeDefinition> getCubes() {
        return Collections.unmodifiableList(cubes);
    }
}
