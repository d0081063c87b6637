/*
 * Builds and animates the client model for the raven familiar. createBodyLayer defines a mesh
 * whose root holds a body, with head (carrying a beak), tail, two wings and two legs attached to
 * that body, so anything that moves the body carries the rest. The constructor then fetches parts
 * from the baked root by those same names, so a renamed part must change in both places. Each
 * frame, setupAnim resets every part to its defined pose before setting head look, wing roll and
 * tail pitch, so no rotation builds up from frame to frame.
 */
package com.evtevan.wispwillow.entity.client;

import com.evtevan.wispwillow.entity.RavenFamiliarEntity;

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
 * The raven familiar: a sleek body with head and beak, a fanned tail and two wings held out in a
 * slow glide that flap now and then, with a tucked pair of legs.
 */
public class RavenFamiliarModel<T extends RavenFamiliarEntity> extends HierarchicalModel<T> {
    /**
     * Names the layer "main" of "wispwillow:raven_familiar"; this is the key the layer definition
     * and its baked parts are matched by.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("wispwillow", "raven_familiar"), "main");

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart tail;
    private final ModelPart leftWing;
    private final ModelPart rightWing;

    public RavenFamiliarModel(ModelPart root) {
        this.root = root;
        // Head, tail and wings are looked up under body, not root, because that is where
        // createBodyLayer adds them; beak and legs get no field since setupAnim never moves them.
        this.body = root.getChild("body");
        this.head = body.getChild("head");
        this.tail = body.getChild("tail");
        this.leftWing = body.getChild("left_wing");
        this.rightWing = body.getChild("right_wing");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();
        // The pivot sits 18 pixels down in model space, and every child offset below is measured
        // from this pivot, not from the root.
        PartDefinition body = parts.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-2.0F, -2.0F, -3.5F, 4.0F, 4.0F, 7.0F), PartPose.offset(0.0F, 18.0F, 0.0F));
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 11).addBox(-1.5F, -3.0F, -3.0F, 3.0F, 3.0F, 3.0F), PartPose.offset(0.0F, -1.0F, -3.0F));
        head.addOrReplaceChild("beak", CubeListBuilder.create()
                .texOffs(12, 11).addBox(-0.5F, -1.5F, -2.0F, 1.0F, 1.0F, 2.0F), PartPose.offset(0.0F, -0.5F, -3.0F));
        // The tail's pivot is at z 3.5, the body's rear face, and its box runs backward from
        // there, so xRot tilts it about the joint.
        body.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(0, 17).addBox(-2.0F, 0.0F, 0.0F, 4.0F, 1.0F, 4.0F), PartPose.offset(0.0F, -1.0F, 3.5F));
        // Each wing hinges at a body side (x ±2) and its box extends 7 pixels outward, so zRot
        // raises or lowers the tip; the right wing uses the same texture offset, mirrored.
        body.addOrReplaceChild("left_wing", CubeListBuilder.create()
                .texOffs(16, 17).addBox(0.0F, 0.0F, -3.0F, 7.0F, 1.0F, 6.0F), PartPose.offset(2.0F, -1.5F, 0.0F));
        body.addOrReplaceChild("right_wing", CubeListBuilder.create()
                .texOffs(16, 17).mirror().addBox(-7.0F, 0.0F, -3.0F, 7.0F, 1.0F, 6.0F), PartPose.offset(-2.0F, -1.5F, 0.0F));
        body.addOrReplaceChild("left_leg", CubeListBuilder.create()
                .texOffs(22, 0).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 2.0F, 1.0F), PartPose.offset(1.0F, 2.0F, 0.5F));
        body.addOrReplaceChild("right_leg", CubeListBuilder.create()
                .texOffs(22, 0).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 2.0F, 1.0F), PartPose.offset(-1.0F, 2.0F, 0.5F));
        return LayerDefinition.create(mesh, 48, 32);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Without this reset, the rotations set below would be applied on top of the previous
        // frame's pose.
        root().getAllParts().forEach(ModelPart::resetPose);
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
        // A glide with a flurry of flaps: the wings hold a slight dihedral and beat during the
        // first third of every 60-tick cycle, offset by the bird's own phase.
        float cycle = (ageInTicks + (float) entity.phase() * 10.0F) % 60.0F;
        // Over cycle 0 to 20 the sine argument reaches 19 radians, about three full beats of ±0.9
        // radians; otherwise the wings only drift ±0.08 radians.
        float flap = cycle < 20.0F ? Mth.sin(cycle * 0.95F) * 0.9F : Mth.sin(ageInTicks * 0.05F) * 0.08F;
        // The opposite signs make both wings rise and fall together; at flap 0 they rest at -0.15
        // and +0.15.
        leftWing.zRot = -0.15F + flap;
        rightWing.zRot = 0.15F - flap;
        // The tail pitch sways between 0.05 and 0.25 radians, one swing about every 90 ticks.
        tail.xRot = 0.15F + Mth.sin(ageInTicks * 0.07F) * 0.1F;
    }

    @Override
    public ModelPart root() {
        return root;
    }
}
