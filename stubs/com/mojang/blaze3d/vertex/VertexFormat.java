// Stand-in for the host's com.mojang.blaze3d.vertex.VertexFormat: a plain replacement written from the mod's calls.
package com.mojang.blaze3d.vertex;

/** The layout of a vertex (by name only: nothing is uploaded). */
public class VertexFormat {
    private final String name;

    VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** How vertices are assembled into primitives. */
    public enum Mode {
        LINES,
        LINE_STRIP,
        DEBUG_LINES,
        DEBUG_LINE_STRIP,
        TRIANGLES,
        TRIANGLE_STRIP,
        TRIANGLE_FAN,
        QUADS
    }
}
