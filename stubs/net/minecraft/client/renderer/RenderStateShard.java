// Stand-in for the host's net.minecraft.client.renderer.RenderStateShard: a plain replacement written from the mod's calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** One named piece of render state (shader, texture, blending...). Nothing is drawn, so setting it up does nothing. */
public abstract class RenderStateShard {
    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    protected static final ShaderStateShard RENDERTYPE_GLINT_SHADER = new ShaderStateShard("rendertype_glint");
    protected static final ShaderStateShard RENDERTYPE_GLINT_TRANSLUCENT_SHADER = new ShaderStateShard("rendertype_glint_translucent");
    protected static final ShaderStateShard RENDERTYPE_ENTITY_GLINT_SHADER = new ShaderStateShard("rendertype_entity_glint");
    protected static final ShaderStateShard RENDERTYPE_ENTITY_GLINT_DIRECT_SHADER = new ShaderStateShard("rendertype_entity_glint_direct");
    protected static final ShaderStateShard RENDERTYPE_ARMOR_ENTITY_GLINT_SHADER = new ShaderStateShard("rendertype_armor_entity_glint");
    protected static final TexturingStateShard GLINT_TEXTURING = new TexturingStateShard("glint_texturing");
    protected static final TexturingStateShard ENTITY_GLINT_TEXTURING = new TexturingStateShard("entity_glint_texturing");
    protected static final TransparencyStateShard NO_TRANSPARENCY = new TransparencyStateShard("no_transparency");
    protected static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY = new TransparencyStateShard("translucent_transparency");
    protected static final TransparencyStateShard GLINT_TRANSPARENCY = new TransparencyStateShard("glint_transparency");
    protected static final DepthTestStateShard LEQUAL_DEPTH_TEST = new DepthTestStateShard("<=");
    protected static final DepthTestStateShard EQUAL_DEPTH_TEST = new DepthTestStateShard("==");
    protected static final CullStateShard CULL = new CullStateShard("cull");
    protected static final CullStateShard NO_CULL = new CullStateShard("no_cull");
    protected static final WriteMaskStateShard COLOR_DEPTH_WRITE = new WriteMaskStateShard("color_depth_write");
    protected static final WriteMaskStateShard COLOR_WRITE = new WriteMaskStateShard("color_write");
    protected static final OutputStateShard MAIN_TARGET = new OutputStateShard("main_target");
    protected static final OutputStateShard ITEM_ENTITY_TARGET = new OutputStateShard("item_entity_target");
    protected static final LayeringStateShard NO_LAYERING = new LayeringStateShard("no_layering");
    protected static final LayeringStateShard VIEW_OFFSET_Z_LAYERING = new LayeringStateShard("view_offset_z_layering");

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    @Override
    public String toString() {
        return name;
    }

    /** A shard that only has a name. */
    private abstract static class Named extends RenderStateShard {
        Named(String name) {
            // Every shard made here gets empty setup and clear actions and no methods run them, so
            // no shader, texture, blending, depth, cull or write state is ever applied, unlike the
            // game, where setting up a shard changes the GPU state before a draw.
            super(name, () -> { }, () -> { });
        }
    }

    protected static class ShaderStateShard extends Named {
        public ShaderStateShard(String name) {
            super(name);
        }
    }

    protected static class TextureStateShard extends Named {
        private final ResourceLocation texture;

        /**
         * The blur and mipmap flags are dropped here, so they neither change the shard nor its
         * name, whereas the game's texture shard uses them to pick how the texture is filtered.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture[" + texture + "]");
            this.texture = texture;
        }

        /** Stand-in accessor: the texture sampled. */
        public ResourceLocation texture() {
            return texture;
        }
    }

    protected static class TexturingStateShard extends Named {
        public TexturingStateShard(String name) {
            super(name);
        }
    }

    protected static class TransparencyStateShard extends Named {
        public TransparencyStateShard(String name) {
            super(name);
        }
    }

    protected static class DepthTestStateShard extends Named {
        public DepthTestStateShard(String name) {
            super(name);
        }
    }

    protected static class CullStateShard extends Named {
        public CullStateShard(String name) {
            super(name);
        }
    }

    protected static class WriteMaskStateShard extends Named {
        public WriteMaskStateShard(String name) {
            super(name);
        }
    }

    protected static class OutputStateShard extends Named {
        public OutputStateShard(String name) {
            super(name);
        }
    }

    protected static class LayeringStateShard extends Named {
        public LayeringStateShard(String name) {
            super(name);
        }
    }
}
