/*
 * Builds and animates the bat familiar's mesh. createBodyLayer defines a body with head, two ears
 * and two wing planes on a 32×32 texture. The constructor keeps the parts that setupAnim moves,
 * which are the head and wings. Each frame, setupAnim resets every pose, aims the head, beats the
 * wings in mirror and bobs the body. The head and wings are children of body, so they bob with it.
 */
package com.evtevan.wispwillow.entity.client;

import com.evtevan.wispwillow.entity.BatFamiliarEntity;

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
 * The bat familiar: a small body and head with two wings that beat while it flies. The bat never
 * lands, so the wings always beat.
 */
public class BatFamiliarModel<T extends BatFamiliarEntity> extends HierarchicalModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("wispwillow", "bat_familiar"), "main");

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart leftWing;
    private final ModelPart rightWing;

    /**
     * The ears are not looked up because nothing rotates them. They follow the head as its
     * children.
     */
    public BatFamiliarModel(ModelPart root) {
        this.root = root;
        this.body = root.getChild("body");
        this.head = body.getChild("head");
        this.leftWing = body.getChild("left_wing");
        this.rightWing = body.getChild("right_wing");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();
        // The body hangs 7 pixels above the ground; head, ears and wings hang from it.
        PartDefinition body = parts.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-1.5F, 0.0F, -1.0F, 3.0F, 5.0F, 2.0F), PartPose.offset(0.0F, 17.0F, 0.0F));
        // A zero pose puts the head's pivot at the body's top edge, and its box reaches 3 up from
        // there.
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 7).addBox(-2.0F, -3.0F, -1.5F, 4.0F, 3.0F, 3.0F), PartPose.ZERO);
        head.addOrReplaceChild("left_ear", CubeListBuilder.create()
                .texOffs(14, 7).addBox(-0.5F, -2.0F, -0.5F, 1.0F, 2.0F, 1.0F), PartPose.offset(1.5F, -3.0F, 0.0F));
        head.addOrReplaceChild("right_ear", CubeListBuilder.create()
                .texOffs(14, 7).mirror().addBox(-0.5F, -2.0F, -0.5F, 1.0F, 2.0F, 1.0F), PartPose.offset(-1.5F, -3.0F, 0.0F));
        // Each wing is a zero-depth 6×5 sheet hinged at a body side (x ±1.5). The right box runs
        // -6 to 0, so it spreads outward.
        body.addOrReplaceChild("left_wing", CubeListBuilder.create()
                .texOffs(10, 0).addBox(0.0F, 0.0F, 0.0F, 6.0F, 5.0F, 0.0F), PartPose.offset(1.5F, 0.0F, 0.0F));
        body.addOrReplaceChild("right_wing", CubeListBuilder.create()
                .texOffs(10, 0).mirror().addBox(-6.0F, 0.0F, 0.0F, 6.0F, 5.0F, 0.0F), PartPose.offset(-1.5F, 0.0F, 0.0F));
        return LayerDefinition.create(mesh, 32, 32);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The reset is required because body.y is added to below. Without it, the offset would
        // pile up every frame and the bat would drift.
        root().getAllParts().forEach(ModelPart::resetPose);
        // Look angles arrive in degrees, and model rotations are in radians.
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
        // A quick beat: about 7 ticks a stroke, wings swinging ±1.1 rad in mirror.
        float beat = Mth.cos(ageInTicks * 0.9F) * 1.1F;
        // Opposite signs on the two wings make them sweep forward and back as a mirrored pair.
        leftWing.yRot = beat;
        rightWing.yRot = -beat;
        // The body bobs with the beat.
        body.y += Mth.cos(ageInTicks * 0.9F + 1.0F) * 0.6F;
    }

    @Override
    public ModelPart root() {
        return root;
    }
}
