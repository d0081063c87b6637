package com.evtevan.wispwillow.client.renderers;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * The gold glint an awakened item wears: the five enchantment-glint passes, each drawn the way the
 * game draws its own glint (colour-only writes over the item's depth, glint blending and the
 * scrolling glint texturing) but sampling the mod's gold glint textures.
 * {@code mixin/client/RenderTypeMixin} hands these out in place of the game's while an awakened
 * item renders.
 *
 * <p>Extends {@link RenderType} only to reach the protected state shards; it is never
 * instantiated.
 */
public final class WWGlintRenderTypes extends RenderType {

    /** The gold glint scrolled over items drawn in a GUI, in hand or on the ground. */
    public static final ResourceLocation GOLD_GLINT_ITEM =
            ResourceLocation.fromNamespaceAndPath("wispwillow", "textures/misc/awakened_glint_item.png");
    /** The gold glint scrolled over item models drawn on entities and over armour. */
    public static final ResourceLocation GOLD_GLINT_ENTITY =
            ResourceLocation.fromNamespaceAndPath("wispwillow", "textures/misc/awakened_glint_entity.png");

    /** Item glint (GUI, first person, dropped items). */
    public static final RenderType GLINT = create("wispwillow_glint", DefaultVertexFormat.POSITION_TEX,
            VertexFormat.Mode.QUADS, 1536, glint(RENDERTYPE_GLINT_SHADER, GOLD_GLINT_ITEM, GLINT_TEXTURING)
                    .createCompositeState(false));

    /** Item glint on translucent items, drawn to the item-entity target. */
    public static final RenderType GLINT_TRANSLUCENT = create("wispwillow_glint_translucent", DefaultVertexFormat.POSITION_TEX,
            VertexFormat.Mode.QUADS, 1536, glint(RENDERTYPE_GLINT_TRANSLUCENT_SHADER, GOLD_GLINT_ITEM, GLINT_TEXTURING)
                    .setOutputState(ITEM_ENTITY_TARGET)
                    .createCompositeState(false));

    /** Glint on items held or worn by entities, drawn to the item-entity target. */
    public static final RenderType ENTITY_GLINT = create("wispwillow_entity_glint", DefaultVertexFormat.POSITION_TEX,
            VertexFormat.Mode.QUADS, 1536, glint(RENDERTYPE_ENTITY_GLINT_SHADER, GOLD_GLINT_ENTITY, ENTITY_GLINT_TEXTURING)
                    .setOutputState(ITEM_ENTITY_TARGET)
                    .createCompositeState(false));

    /** Glint on entity items drawn straight to the main target. */
    public static final RenderType ENTITY_GLINT_DIRECT = create("wispwillow_entity_glint_direct", DefaultVertexFormat.POSITION_TEX,
            VertexFormat.Mode.QUADS, 1536, glint(RENDERTYPE_ENTITY_GLINT_DIRECT_SHADER, GOLD_GLINT_ENTITY, ENTITY_GLINT_TEXTURING)
                    .createCompositeState(false));

    /** Glint on worn armour, nudged towards the camera so it does not fight the armour's faces. */
    public static final RenderType ARMOR_ENTITY_GLINT = create("wispwillow_armor_entity_glint", DefaultVertexFormat.POSITION_TEX,
            VertexFormat.Mode.QUADS, 1536, glint(RENDERTYPE_ARMOR_ENTITY_GLINT_SHADER, GOLD_GLINT_ENTITY, ENTITY_GLINT_TEXTURING)
                    .setLayeringState(VIEW_OFFSET_Z_LAYERING)
                    .createCompositeState(false));

    private WWGlintRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                               boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
    }

    /**
     * The state every glint pass shares: the given shader and texturing over the given texture
     * (blurred, no mipmaps), colour writes only, no culling, drawn where the item's own depth
     * already is, with glint blending.
     */
    private static CompositeState.CompositeStateBuilder glint(ShaderStateShard shader, ResourceLocation texture,
                                                              TexturingStateShard texturing) {
        return CompositeState.builder()
                .setShaderState(shader)
                .setTextureState(new TextureStateShard(texture, true, false))
                .setWriteMaskState(COLOR_WRITE)
                .setCullState(NO_CULL)
                .setDepthTestState(EQUAL_DEPTH_TEST)
                .setTransparencyState(GLINT_TRANSPARENCY)
                .setTexturingState(texturing);
    }
}
