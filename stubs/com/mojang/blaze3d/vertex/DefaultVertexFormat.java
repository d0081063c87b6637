// Stand-in for the host's com.mojang.blaze3d.vertex.DefaultVertexFormat: a plain replacement written from the mod's calls.
package com.mojang.blaze3d.vertex;

/** The game's vertex formats. */
public class DefaultVertexFormat {
    public static final VertexFormat BLOCK = new VertexFormat("block");
    public static final VertexFormat NEW_ENTITY = new VertexFormat("new_entity");
    public static final VertexFormat POSITION = new VertexFormat("position");
    public static final VertexFormat POSITION_TEX = new VertexFormat("position_tex");
}
