/*
 * Builds and animates the frog familiar's mesh. createBodyLayer puts the head and throat under the
 * body, eyes under the head, and all four legs directly under the root, on a 48×48 texture. The
 * constructor finds those parts by name, looking the legs up on root, not on body. setupAnim
 * resets every pose each frame and turns the head by half the look yaw. Then, off the ground, it
 * sets the legs to a hop pose; on the ground, it scales the throat in a pulse.
 */
package com.evtevan.wispwillow.entity.client;

import com.evtevan.wispwillow.entity.FrogFamiliarEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * The frog familiar: a squat body with a wide head, two eyes and four legs. The legs stretch
 * while it is off the ground and the throat pulses while it sits.
 */
public class FrogFamiliarModel<T extends FrogFamiliarEntity> extends HierarchicalModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("wispwillow", "frog_familiar"), "main");

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart throat;
    private final ModelPart leftFront;
    private final ModelPart rightFront;
    private final ModelPart leftHind;
    private final ModelPart rightHind;

    /**
     * The legs must be looked up on root because createBodyLayer adds them to parts, not to body.
     */
    public FrogFamiliarModel(ModelPart root) {
        this.root = root;
        this.body = root.getChild("body");
        this.head = body.getChild("head");
        this.throat = body.getChild("throat");
        this.leftFront = root.getChild("left_front_leg");
        this.rightFront = root.getChild("right_front_leg");
        this.leftHind = root.getChild("left_hind_leg");
        this.rightHind = root.getChild("right_hind_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();
        // The box runs y -2 to 1 about a pivot at 21, so the body spans 19 to 22.
        PartDefinition body = parts.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3.5F, -2.0F, -4.0F, 7.0F, 3.0F, 8.0F), PartPose.offset(0.0F, 21.0F, 0.0F));
        // The offset of -2 sets the head's pivot on the body's top face, and its box rises 3 above
        // that.
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 11).addBox(-3.5F, -3.0F, -5.0F, 7.0F, 3.0F, 6.0F), PartPose.offset(0.0F, -2.0F, 0.0F));
        head.addOrReplaceChild("left_eye", CubeListBuilder.create()
                .texOffs(0, 20).addBox(-1.5F, -2.0F, -1.5F, 3.0F, 2.0F, 3.0F), PartPose.offset(2.0F, -3.0F, -2.5F));
        head.addOrReplaceChild("right_eye", CubeListBuilder.create()
                .texOffs(0, 20).mirror().addBox(-1.5F, -2.0F, -1.5F, 3.0F, 2.0F, 3.0F), PartPose.offset(-2.0F, -3.0F, -2.5F));
        // The pivot at y 1 is the body's underside, and the 6×1×4 box hangs under the front half
        // (z -4 to 0).
        body.addOrReplaceChild("throat", CubeListBuilder.create()
                .texOffs(14, 20).addBox(-3.0F, 0.0F, -4.0F, 6.0F, 1.0F, 4.0F), PartPose.offset(0.0F, 1.0F, 0.0F));
        // Leg pivots are given in model space at y 21, the same height as the body pivot, since
        // they are not parented to it.
        parts.addOrReplaceChild("left_front_leg", CubeListBuilder.create()
                .texOffs(0, 26).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 3.0F, 2.0F), PartPose.offset(3.0F, 21.0F, -3.0F));
        parts.addOrReplaceChild("right_front_leg", CubeListBuilder.create()
                .texOffs(0, 26).mirror().addBox(-1.0F, 0.0F, -1.0F, 2.0F, 3.0F, 2.0F), PartPose.offset(-3.0F, 21.0F, -3.0F));
        parts.addOrReplaceChild("left_hind_leg", CubeListBuilder.create()
                .texOffs(8, 26).addBox(-1.5F, 0.0F, -2.0F, 3.0F, 3.0F, 4.0F), PartPose.offset(3.5F, 21.0F, 3.0F));
        parts.addOrReplaceChild("right_hind_leg", CubeListBuilder.create()
                .texOffs(8, 26).mirror().addBox(-1.5F, 0.0F, -2.0F, 3.0F, 3.0F, 4.0F), PartPose.offset(-3.5F, 21.0F, 3.0F));
        // The atlas size must match the texture offsets used above, which reach x 14 and y 26.
        return LayerDefinition.create(mesh, 48, 48);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Without this reset, the kicked-out leg angles set in mid-air would stay after landing.
        root().getAllParts().forEach(ModelPart::resetPose);
        // The head follows only half the look yaw, converted from degrees to radians.
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD * 0.5F;
        if (!entity.onGround()) {
            // Mid-hop: hind legs kick back, front legs reach forward.
            leftHind.xRot = 0.9F;
            rightHind.xRot = 0.9F;
            leftFront.xRot = -0.6F;
            rightFront.xRot = -0.6F;
        } else {
            // Sitting: the throat swells and falls, about once every 2 seconds.
            float pulse = Math.max(0.0F, Mth.sin(ageInTicks * 0.15F));
            // Math.max holds the pulse at 0 for the negative half of the sine, so the throat rests
            // half the cycle. At its peak (pulse 1), the throat is 2.5 times as tall and 1.1 times
            // as wide and long.
            throat.xScale = 1.0F + pulse * 0.1F;
            // The scaling happens about the pivot on the throat's top face, so the extra height
            // swells downward.
            throat.yScale = 1.0F + pulse * 1.5F;
            throat.zScale = 1.0F + pulse * 0.1F;
        }
    }

    @Override
    public ModelPart root() {
        return root;
    }
}
