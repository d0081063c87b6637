/*
 * Draws the in-world preview for an altar that has a cached ritual match: a tinted sigil quad on
 * each cell still missing, the recipe's reagents orbiting as item orbs with count badges, the
 * spinning result mob or item, and floating boon labels. render runs these in that order, all
 * placed relative to the altar block's corner through the shared PoseStack. Each helper pushes and
 * pops its own pose, so offsets never leak between them. Preview mobs come from a static cache
 * shared by every altar renderer and pruned when the client level changes.
 */
package com.evtevan.wispwillow.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.evtevan.wispwillow.blocks.AltarBlockEntity;
import com.evtevan.wispwillow.blocks.SigilType;
import com.evtevan.wispwillow.ritual.RitualRecipe;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class AltarBER implements BlockEntityRenderer<AltarBlockEntity> {
    public AltarBER(BlockEntityRendererProvider.Context ctx) {

    }
    /**
     * Preview entities keyed by entity type id, one instance per id shared by all altars; entries
     * whose level differs from the current client level are dropped before each lookup.
     */
    private static final Map<ResourceLocation, Entity> ENTITY_CACHE = new HashMap<>();
    private static final double RESULT_Y = 1.7;    // mob/item preview height
    private static final double BOON_Y   = 2.35;   // first boon line
    /**
     * World units per font pixel for the billboarded boon labels.
     */
    private static final float LABEL_SCALE = 0.022F;

    private static final int DISCOUNT_RGB = 0x7CFFA8;

    /**
     * Builds the sigil texture path from the type's serialized name, lower-cased, under the
     * wispwillow textures/block/sigil folder.
     */
    private static ResourceLocation texFor(SigilType t) {
        return ResourceLocation.fromNamespaceAndPath(
                "wispwillow", "textures/block/sigil/" + t.getSerializedName().toLowerCase() + ".png");
    }

    /**
     * One orbiting orb: a single-count display stack, the effective number of ingredients for that
     * item, and the undiscounted number from the base recipe.
     */
    private record InputVisual(ItemStack stack, int count, int baseCount) {}

    /** Counts each distinct stack item across the given ingredients (each non-empty ingredient = 1). */
    private static Map<Item, Integer> countByItem(List<Ingredient> inputs) {
        // LinkedHashMap keeps first-seen order, so orbit slot order follows the recipe's
        // ingredient order; ingredients with no non-empty choice are skipped.
        Map<Item, Integer> counts = new LinkedHashMap<>();
        for (Ingredient ing : inputs) {
            ItemStack rep = representativeStack(ing);
            if (rep.isEmpty()) continue;
            counts.merge(rep.getItem(), 1, Integer::sum);
        }
        return counts;
    }

    /**
     * Collapses duplicate input stacks so each distinct item is one floating orb with a count badge.
     * Count is the effective (possibly discounted) count; baseCount is the unmodified recipe count,
     * so the label can show a "(was N)" comparison.
     */
    private static List<InputVisual> collapseInputs(List<Ingredient> effective, List<Ingredient> base) {
        Map<Item, Integer> baseCounts = countByItem(base);
        // Example: effective [A, A, B] against base [A, A, A, B] yields A with count 2 and
        // baseCount 3, and B with count 1 and baseCount 1; an item absent from base gets baseCount
        // 1.
        Map<Item, InputVisual> map = new LinkedHashMap<>();
        for (Ingredient ing : effective) {
            ItemStack rep = representativeStack(ing);
            if (rep.isEmpty()) continue;
            Item item = rep.getItem();
            InputVisual prev = map.get(item);
            if (prev == null) {
                // Copied and forced to count 1 so the orb renders as a single item whatever the
                // ingredient's stack size; the badge carries the count instead.
                ItemStack display = rep.copy();
                display.setCount(1);
                map.put(item, new InputVisual(display, 1, baseCounts.getOrDefault(item, 1)));
            } else {
                map.put(item, new InputVisual(prev.stack(), prev.count() + 1, prev.baseCount()));
            }
        }
        return new ArrayList<>(map.values());
    }

    private static Vec3 resultAnchorWorld(AltarBlockEntity be) {
        BlockPos bp = be.getBlockPos();
        return new Vec3(bp.getX() + 0.5, bp.getY() + RESULT_Y, bp.getZ() + 0.5);
    }

    @Override
    public boolean shouldRender(AltarBlockEntity be, Vec3 cameraPos) {
        BlockPos pos = be.getBlockPos();
        // Reach scales with the matched grid's radius, at least 4, or 6 when nothing matched; e.g.
        // radius 10 gives (10+2)*16 = 192 blocks unless the default view distance is larger.
        int r = be.getCachedMatch() != null ? Math.max(4, be.getCachedMatch().grid().radius) : 6;

        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 0.5;
        double cz = pos.getZ() + 0.5;

        double rangeSq = Math.max(BlockEntityRenderer.super.getViewDistance(), (r + 2) * 16);
        rangeSq = rangeSq * rangeSq;

        return cameraPos.distanceToSqr(cx, cy, cz) <= rangeSq;
    }

    @Override
    public void render(AltarBlockEntity be, float partial, PoseStack ps,
                       MultiBufferSource buf, int packedLight, int packedOverlay) {

        RitualRecipe recipe = be.getCachedMatch(); if (recipe == null) return;
        List<AltarBlockEntity.MissingCell> missing = be.getMissing();
        Level lvl = be.getLevel();
        BlockPos base = be.getBlockPos();

        if (!missing.isEmpty()) {
            for (AltarBlockEntity.MissingCell m : missing) {

                SigilType type = m.type().orElse(SigilType.BASE);
                // Cells without a colour requirement draw white; the packed RGB is split into 0..1
                // channels below, with a fixed 0.70 alpha so the block beneath shows through.
                int rgb = m.color().map(DyeColor::getTextureDiffuseColor).orElse(0xFFFFFF);

                float r = ((rgb >> 16) & 0xFF) / 255f;
                float g = ((rgb >> 8)  & 0xFF) / 255f;
                float b = ( rgb        & 0xFF) / 255f;
                float a = 0.70f;

                // Offsets from the altar, because the PoseStack is already at the altar block's
                // corner.
                double dx = m.wx() - base.getX();
                double dy = m.wy() - base.getY();
                double dz = m.wz() - base.getZ();

                // Height of the target block's outline; a full cube or an empty shape such as air
                // leaves it at 1.0, while a bottom slab gives 0.5.
                double top = 1.0;
                if (lvl != null) {
                    BlockPos tPos = new BlockPos(m.wx(), m.wy(), m.wz());
                    BlockState st = lvl.getBlockState(tPos);
                    VoxelShape shape = st.getShape(lvl, tPos);
                    if (!shape.isEmpty()) {
                        top = shape.max(Direction.Axis.Y);
                    }
                }

                // The 0.001 lift keeps the quad from sharing a plane with the block face below it.
                double yLocal = dy + top + 0.001;

                ps.pushPose();
                // Trace: a full block one above the altar (dy 1, top 1.0) gives yLocal 2.001,
                // translated to 1.001 here.
                ps.translate(dx + 0.5, yLocal - 1.0, dz + 0.5);

                VertexConsumer vc = buf.getBuffer(RenderType.entityTranslucent(texFor(type)));
                Matrix4f pose = ps.last().pose();

                // Fixed packed light instead of the altar's packedLight, so the sigil's brightness
                // does not follow the world light at the altar.
                int light = 0xF000F0;
                int overlay = OverlayTexture.NO_OVERLAY;

                // top quad
                vtx(vc, pose, -0.5F, 0.0F, -0.5F, 0, 0, r,g,b,a, light, overlay, 0,1,0);
                vtx(vc, pose,  0.5F, 0.0F, -0.5F, 1, 0, r,g,b,a, light, overlay, 0,1,0);
                vtx(vc, pose,  0.5F, 0.0F,  0.5F, 1, 1, r,g,b,a, light, overlay, 0,1,0);
                vtx(vc, pose, -0.5F, 0.0F,  0.5F, 0, 1, r,g,b,a, light, overlay, 0,1,0);

                // bottom quad (backface guard)
                vtx(vc, pose, -0.5F, -0.01F,  0.5F, 0, 1, r,g,b,a, light, overlay, 0,0.9f,0);
                // Same corners in reverse order, 0.01 lower, so the face also shows when seen from
                // underneath.
                vtx(vc, pose,  0.5F, -0.01F,  0.5F, 1, 1, r,g,b,a, light, overlay, 0,0.9f,0);
                vtx(vc, pose,  0.5F, -0.01F, -0.5F, 1, 0, r,g,b,a, light, overlay, 0,0.9f,0);
                vtx(vc, pose, -0.5F, -0.01F, -0.5F, 0, 0, r,g,b,a, light, overlay, 0,0.9f,0);

                ps.popPose();
            }
        }

        renderOrbitingIngredients(be, recipe, partial, ps, buf, packedLight);

        // Result preview (mob or item)
        renderResultPreview(be, recipe, partial, ps, buf, packedLight);

        // Boon discount labels (fluxia cost / reagent costs) + familiar service
        renderBoons(be, recipe, ps, buf);
    }

    private void renderOrbitingIngredients(AltarBlockEntity be, RitualRecipe recipe, float partial,
                                           PoseStack ps, MultiBufferSource buf, int packedLight) {
        // Pull the recipe ingredients.
        // NOTE: we collapse duplicates by their representative ItemStack so each distinct item
        // rotates once, carrying a count badge when more than one is present.
        List<Ingredient> base = recipe.inputs();
        if (base.isEmpty()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        // Apply the reagent discounts to what's shown
        List<InputVisual> visuals = collapseInputs(be.effectiveInputs(recipe), base);
        if (visuals.isEmpty()) return;

        // Game time plus the partial tick gives a continuous clock, so motion stays smooth between
        // ticks.
        double t = mc.level.getGameTime() + partial;     // smooth time
        int n = visuals.size();

        double baseSpeed = 0.08;  // base orbital speed
        double baseRadius = 0.65;  // base radius
        // Radius widens 0.05 per orb past six so crowded rings do not overlap: 8 orbs give 0.65 +
        // 2 * 0.05 = 0.75.
        double radius = baseRadius + Math.max(0, n - 6) * 0.05;
        double bobAmp = 0.12;  // vertical bobbing amplitude
        double yBase = RESULT_Y - 0.25;

        float itemScale = 0.35f;
        Font font = mc.font;
        mc.getEntityRenderDispatcher();

        int i = 0;
        for (InputVisual visual : visuals) {
            ItemStack stack = visual.stack();
            int count = visual.count();
            // i still advances on a skipped stack so the remaining orbs keep their slots.
            if (stack.isEmpty()) { i++; continue; }

            // Orbit angle around the block center
            double ang = t * baseSpeed + ((float) (Math.PI * 2) * i) / n;

            // Orbs sit 2π/n apart on the ring and advance 0.08 rad per tick; with 4 orbs they are
            // 90 degrees apart.
            double ox = Math.cos(ang) * radius;
            double oz = Math.sin(ang) * radius;
            // Each orb bobs with a phase offset of 0.9 rad per slot, so the ring does not rise and
            // fall in unison.
            double oy = bobAmp * Math.sin(t * 0.15 + i * 0.9);

            ps.pushPose();
            // Offset from the block center along the orbit
            ps.translate(0.5 + ox, yBase + oy, 0.5 + oz);

            // Add some self-spin
            Quaternionf rot = Axis.YP.rotationDegrees((float)((t * 4.0 + i * 30.0) % 360.0));
            ps.mulPose(rot);
            ps.scale(itemScale, itemScale, itemScale);

            mc.getItemRenderer().renderStatic(
                    stack, ItemDisplayContext.FIXED,
                    packedLight, OverlayTexture.NO_OVERLAY,
                    ps, buf, mc.level, 0);

            int baseCount = visual.baseCount();
            // discounted means the boon-reduced count is below the recipe's own count for this
            // item.
            boolean discounted = count < baseCount;

            if (count > 1 || discounted) {
                ps.pushPose();
                ps.translate(0.0, 0.7, 0.0);
                // rot.invert() reverses the self-spin, so the badge keeps a fixed heading while
                // the item turns beneath it.
                ps.mulPose(rot.invert());           // undo the self-spin for the label
                float textScale = 0.035f;
                // Negative X and Y scales flip font space, where Y points down, into world space
                // so the text is upright and not mirrored.
                ps.scale(-textScale, -textScale, textScale);

                // Example: 2 shown against a recipe count of 3 reads "x2 (was 3)" in DISCOUNT_RGB;
                // 3 undiscounted reads "x3" in white.
                String label = discounted ? "x" + count + " (was " + baseCount + ")" : "x" + count;
                int rgb = discounted ? DISCOUNT_RGB : 0xFFFFFF;
                float width = font.width(label) / 2f;

                font.drawInBatch(label, -width, 0, rgb, false, ps.last().pose(), buf, Font.DisplayMode.NORMAL, 0, 0xFFFFFF);

                // Drawn a second time turned 180 degrees so the badge reads from both sides.
                ps.mulPose(Axis.YP.rotationDegrees(180f));
                font.drawInBatch(label, -width, 0, rgb, false, ps.last().pose(), buf, Font.DisplayMode.NORMAL, 0, 0xFFFFFF);
                ps.popPose();
            }

            ps.popPose();
            i++;
        }
    }

    private static ItemStack representativeStack(Ingredient ing) {
        ItemStack[] choices = ing.getItems(); // Ingredient provides this
        // Takes the first non-empty choice, so an ingredient that accepts several items shows only
        // that one.
        if (choices != null && choices.length > 0) {
            for (ItemStack s : choices) if (!s.isEmpty()) return s;
        }
        return ItemStack.EMPTY;
    }

    private void renderResultPreview(AltarBlockEntity be, RitualRecipe r, float partial,
                                     PoseStack ps, MultiBufferSource buf, int packedLight) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        Font font = mc.font;

        // Spin about Y for both item and mob
        final float SPIN = 2.0f; // deg per tick
        // Shared yaw for mob and item, 2 degrees per tick wrapped to 0..360.
        float yawDeg = (mc.level.getGameTime() + partial) * SPIN % 360f;

        Optional<ResourceLocation> mobId = r.resultMobId();
        // A mob result takes priority; the item result is only drawn when the recipe names no mob.
        if (mobId.isPresent()) {
            Entity e = getOrCreatePreviewEntity(mc, mobId.get());
            if (e == null) return;

            if (e instanceof LivingEntity le) {
                le.setNoGravity(true);
                le.setOnGround(false);
                tryStopWalkAnim(le); // best effort
            }

            // Auto-fit to ~0.9m tall footprint
            float maxDim = Math.max(e.getBbHeight(), e.getBbWidth() * 1.5f);
            // Fits the larger of height and 1.5 x width to 0.9 blocks: a mob 1.95 tall and 0.6
            // wide gives 0.9 / 1.95 ≈ 0.46; tiny mobs floor at 0.3 and clamp to 0.90, very large
            // ones clamp to 0.15.
            float scale = Mth.clamp(0.9f / Math.max(0.3f, maxDim), 0.15f, 0.90f);

            ps.pushPose();
            ps.translate(0.5, RESULT_Y, 0.5);
            ps.mulPose(Axis.YP.rotationDegrees(yawDeg));
            ps.scale(scale, scale, scale);

            EntityRenderDispatcher disp = mc.getEntityRenderDispatcher();
            // Shadow is switched off only around this draw and restored after, since the
            // dispatcher is shared with normal entity rendering.
            disp.setRenderShadow(false);
            disp.render(e, 0.0, 0.0, 0.0, 0f, partial, ps, buf, packedLight);
            disp.setRenderShadow(true);

            if (r.resultMobCount() > 1) {
                float textScale = 0.035f;
                // The badge is scaled inside the entity's pose, so its size also shrinks with the
                // mob's fit scale.
                ps.scale(-textScale, -textScale, textScale);
                String label = "x" + r.resultMobCount();
                float width = font.width(label) / 2f;
                font.drawInBatch(label, -width, 0, 0xFFFFFF, false, ps.last().pose(), buf, Font.DisplayMode.NORMAL, 0, 0xFFFFFF);

                ps.mulPose(Axis.YP.rotationDegrees(180f));
                font.drawInBatch(label, -width, 0, 0xFFFFFF, false, ps.last().pose(), buf, Font.DisplayMode.NORMAL, 0, 0xFFFFFF);
            }

            ps.popPose();
            return;
        }

        // The item result draws at 0.8 scale; its count badge sits 0.7 units up in that scaled
        // space.
        r.resultItem().ifPresent(stack -> {
            ps.pushPose();
            ps.translate(0.5, RESULT_Y, 0.5);
            ps.mulPose(Axis.YP.rotationDegrees(yawDeg));
            ps.scale(0.8f, 0.8f, 0.8f);
            Minecraft.getInstance().getItemRenderer().renderStatic(
                    stack, ItemDisplayContext.FIXED, packedLight, OverlayTexture.NO_OVERLAY, ps, buf, mc.level, 0);

            if (stack.getCount() > 1) {
                ps.pushPose();
                ps.translate(0.0, 0.7, 0.0);
                float textScale = 0.035f;
                ps.scale(-textScale, -textScale, textScale);
                String label = "x" + stack.getCount();
                float width = font.width(label) / 2f;
                font.drawInBatch(label, -width, 0, 0xFFFFFF, false, ps.last().pose(), buf, Font.DisplayMode.NORMAL, 0, 0xFFFFFF);
                ps.mulPose(Axis.YP.rotationDegrees(180f));
                font.drawInBatch(label, -width, 0, 0xFFFFFF, false, ps.last().pose(), buf, Font.DisplayMode.NORMAL, 0, 0xFFFFFF);
                ps.popPose();
            }
            ps.popPose();
        });
    }

    private static void tryStopWalkAnim(LivingEntity le) {
        // Sets the living entity's walkAnimation speed to 0 through reflection; any failure, such
        // as the field or method not being found, is swallowed so the preview still draws.
        try {
            Field f = LivingEntity.class.getDeclaredField("walkAnimation");
            f.setAccessible(true);
            Object state = f.get(le);
            if (state != null) {
                Method m = state.getClass().getMethod("setSpeed", float.class);
                m.invoke(state, 0f);
            }
        } catch (Throwable ignored) {}
    }

    private static Entity getOrCreatePreviewEntity(Minecraft mc, ResourceLocation id) {
        // Entities whose level is not the current client level are dropped first, so a world or
        // dimension change never reuses an entity bound to the old level.
        ENTITY_CACHE.values().removeIf(c -> c.level() != mc.level);
        Entity cached = ENTITY_CACHE.get(id);
        if (cached != null && cached.level() == mc.level) return cached;

        // An unknown id or a type that cannot be created yields null, and the caller then skips
        // the mob preview.
        EntityType<?> type = EntityType.byString(id.toString()).orElse(null);
        if (type == null) return null;

        Entity e = type.create(mc.level);
        if (e == null) return null;

        // Neutral pose for preview
        e.setYRot(0f); e.setXRot(0f); e.setYHeadRot(0f); e.setYBodyRot(0f);
        // Cached per id, so later frames and other altars showing the same mob share this instance
        // and its state.
        ENTITY_CACHE.put(id, e);
        return e;
    }
    private static void vtx(VertexConsumer vc, Matrix4f pose,
                            float x, float y, float z, float u, float v,
                            float r, float g, float b, float a,
                            int light, int overlay,
                            float nx, float ny, float nz) {
        // Sets position, colour, UV, overlay, light and normal for one vertex of the
        // entityTranslucent buffer; four calls make one quad.
        vc.addVertex(pose, x, y, z)
                .setColor(r, g, b, a)
                .setUv(u, v)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(nx, ny, nz);
    }

    /** Floating, billboarded labels above the altar: fluxia cost first (where a discount has
     *  to be legible), then the summarized efficiency/yield perks, then familiar service. */
    private void renderBoons(AltarBlockEntity be, RitualRecipe recipe, PoseStack ps, MultiBufferSource buf) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        // A recipe with no fluxia requirement counts as 0 and shows no cost line.
        int base = recipe.fluxiaRequired().orElse(0);
        int cost = be.effectiveCost(base);
        float eff = be.boonEfficiency();
        float yield = be.boonYield();

        if (base > 0) {
            // Locale.ROOT groups thousands with commas whatever the client locale: a cost of 12500
            // prints "12,500 ƒ", and with a base of 15000 appends "(was 15,000)".
            String text = String.format(Locale.ROOT, "%,d", cost) + " ƒ";
            if (cost < base) {
                text += "  (was " + String.format(Locale.ROOT, "%,d", base) + ")";
            }
            billboardLabel(mc, ps, buf, text, BOON_Y, cost < base ? DISCOUNT_RGB : 0xDCCBFF);
        }

        if (eff > 0.0f || yield > 0.0f) {
            StringBuilder sb = new StringBuilder();
            if (eff > 0.0f) {
                // Example: eff 0.25 reads "-25% cost & reagents", or "-25% cost" when the recipe
                // has no reagents to discount; yield 0.1 then adds "+10% bonus" after three
                // spaces.
                sb.append("-").append(Math.round(eff * 100f))
                        .append(recipe.inputs().isEmpty() ? "% cost" : "% cost & reagents");
            }
            if (yield > 0.0f) {
                if (!sb.isEmpty()) sb.append("   ");
                sb.append("+").append(Math.round(yield * 100f)).append("% bonus");
            }
            billboardLabel(mc, ps, buf, sb.toString(), BOON_Y - 0.20, DISCOUNT_RGB);
        }

        int serving = be.familiarsInService();
        // The familiar line only appears once any familiar is bound, and switches colour when more
        // are bound than there are slots.
        if (be.familiarsBound() > 0) {
            String text = serving + " / " + be.familiarSlots() + " familiars";
            // Each line has a fixed height below BOON_Y, so a missing line leaves a gap rather
            // than moving the lines beneath it up.
            billboardLabel(mc, ps, buf, text,
                    BOON_Y - 0.38,
                    be.familiarsBound() > be.familiarSlots() ? 0xFF8A7A : 0x9E8CC8);
        }
    }

    private void billboardLabel(Minecraft mc, PoseStack ps, MultiBufferSource buf,
                                String text, double y, int rgb) {
        Font font = mc.font;
        ps.pushPose();
        ps.translate(0.5, y, 0.5);
        // Rotates by the camera orientation so the label always faces the viewer, then centres it
        // by shifting half the text width left.
        ps.mulPose(mc.getEntityRenderDispatcher().cameraOrientation());
        ps.scale(-LABEL_SCALE, -LABEL_SCALE, LABEL_SCALE);
        float width = font.width(text) / 2f;
        font.drawInBatch(text, -width, 0, rgb, false, ps.last().pose(), buf,
                Font.DisplayMode.NORMAL, 0, 0xF000F0);
        ps.popPose();
    }
}
