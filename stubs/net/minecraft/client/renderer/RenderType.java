// Stand-in for the host's net.minecraft.client.renderer.RenderType: a plain replacement written from the mod's calls.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/**
 * A render pass: a vertex format and a composite of render state. The game's passes are created
 * once per name and texture, so the same call always gives the same instance (usable as a map key).
 */
public abstract class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> CACHE = new ConcurrentHashMap<>();

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling;
    private final boolean sortOnUpload;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, CompositeState state) {
        return create(name, format, mode, bufferSize, false, false, state);
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                    boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    private static RenderType of(String name, VertexFormat format, @Nullable ResourceLocation texture) {
        String key = texture == null ? name : name + "[" + texture + "]";
        // Caching by name plus texture keeps the same instance per call, so a pass can serve as a
        // map key, as in the game.
        return CACHE.computeIfAbsent(key, k -> {
            CompositeState.CompositeStateBuilder state = CompositeState.builder();
            if (texture != null) state.setTextureState(new TextureStateShard(texture, false, false));
            // Every pass made here uses quads, a 256 buffer, no crumbling or sorting and a state
            // holding only the texture, unlike the game, where for example translucent sorts on
            // upload and the glint passes have their own shaders.
            return create(name, format, VertexFormat.Mode.QUADS, 256, state.createCompositeState(true));
        });
    }

    public static RenderType solid() {
        return of("solid", DefaultVertexFormat.BLOCK, null);
    }

    public static RenderType cutout() {
        return of("cutout", DefaultVertexFormat.BLOCK, null);
    }

    public static RenderType translucent() {
        return of("translucent", DefaultVertexFormat.BLOCK, null);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return of("entity_cutout_no_cull", DefaultVertexFormat.NEW_ENTITY, texture);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return of("entity_translucent", DefaultVertexFormat.NEW_ENTITY, texture);
    }

    public static RenderType glint() {
        return of("glint", DefaultVertexFormat.POSITION_TEX, null);
    }

    public static RenderType glintTranslucent() {
        return of("glint_translucent", DefaultVertexFormat.POSITION_TEX, null);
    }

    public static RenderType entityGlint() {
        return of("entity_glint", DefaultVertexFormat.POSITION_TEX, null);
    }

    public static RenderType entityGlintDirect() {
        return of("entity_glint_direct", DefaultVertexFormat.POSITION_TEX, null);
    }

    public static RenderType armorEntityGlint() {
        return of("armor_entity_glint", DefaultVertexFormat.POSITION_TEX, null);
    }

    public VertexFormat format() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    public int bufferSize() {
        return bufferSize;
    }

    public boolean affectsCrumbling() {
        return affectsCrumbling;
    }

    public boolean sortOnUpload() {
        return sortOnUpload;
    }

    /** Stand-in accessor: the pass name, e.g. "translucent". */
    public String name() {
        return name;
    }

    /** Stand-in accessor: the texture this pass samples, or null. */
    @Nullable
    public ResourceLocation texture() {
        return null;
    }

    /** The shards a composite render type is made of. */
    public static final class CompositeState {
        @Nullable
        private final TextureStateShard textureState;
        private final boolean outline;

        private CompositeState(@Nullable TextureStateShard textureState, boolean outline) {
            this.textureState = textureState;
            this.outline = outline;
        }

        public static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }

        public static class CompositeStateBuilder {
            @Nullable
            private TextureStateShard textureState;

            private CompositeStateBuilder() {
            }

            public CompositeStateBuilder setTextureState(TextureStateShard textureState) {
                this.textureState = textureState;
                return this;
            }

            /**
             * This setter and the others down to setWriteMaskState drop their argument, so only
             * the texture reaches the built state, while the game's builder keeps every shard it
             * is given.
             */
            public CompositeStateBuilder setShaderState(ShaderStateShard shaderState) {
                return this;
            }

            public CompositeStateBuilder setTransparencyState(TransparencyStateShard transparencyState) {
                return this;
            }

            public CompositeStateBuilder setDepthTestState(DepthTestStateShard depthTestState) {
                return this;
            }

            public CompositeStateBuilder setCullState(CullStateShard cullState) {
                return this;
            }

            public CompositeStateBuilder setLayeringState(LayeringStateShard layeringState) {
                return this;
            }

            public CompositeStateBuilder setOutputState(OutputStateShard outputState) {
                return this;
            }

            public CompositeStateBuilder setTexturingState(TexturingStateShard texturingState) {
                return this;
            }

            public CompositeStateBuilder setWriteMaskState(WriteMaskStateShard writeMaskState) {
                return this;
            }

            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState(textureState, outline);
            }
        }
    }

    /** A render type built from a composite state. */
    static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            // Setup and clear are empty here, whereas the game's composite type runs each shard's
            // setup and clear around its draws.
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> { }, () -> { });
            this.state = state;
        }

        @Override
        @Nullable
        public ResourceLocation texture() {
            return state.textureState == null ? null : state.textureState.texture();
        }

        @Override
        public String toString() {
            ResourceLocation texture = texture();
            return texture == null ? name : name + "[" + texture + "]";
        }
    }
}
