/*
 * Builds and animates the axolotl familiar's mesh. createBodyLayer defines a body part with the
 * head and legs and tail under it, and three gill planes under the head, on a 64×64 texture. The
 * constructor finds those parts again by name in the baked root. setupAnim runs every frame: it
 * resets every part to its layer pose, waves the gills, and then either tucks the legs or paddles,
 * depending on whether the entity is on the ground. Because head, legs and tail are children of
 * body, any body rotation carries them along.
 */
package com.evtevan.wispwillow.entity.client;

import com.evtevan.wispwillow.entity.AxolotlFamiliarEntity;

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
 * The axolotl familiar: a long body with head and three pairs of gills, four legs and a tail fin.
 * It paddles through the air with its tail and legs, and lies still with gills waving when it
 * rests on the ground.
 */
public class AxolotlFamiliarModel<T extends AxolotlFamiliarEntity> extends HierarchicalModel<T> {
    /**
     * The key "wispwillow:axolotl_familiar" with layer "main" that names the mesh createBodyLayer
     * describes.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("wispwillow", "axolotl_familiar"), "main");

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart topGills;
    private final ModelPart leftGills;
    private final ModelPart rightGills;
    private final ModelPart tail;
    private final ModelPart leftFront;
    private final ModelPart rightFront;
    private final ModelPart leftHind;
    private final ModelPart rightHind;

    /**
     * Each name looked up here must match a name given in createBodyLayer, and each child must be
     * looked up under the parent it was added to, or the lookup fails.
     */
    public AxolotlFamiliarModel(ModelPart root) {
        this.root = root;
        this.body = root.getChild("body");
        this.head = body.getChild("head");
        this.topGills = head.getChild("top_gills");
        this.leftGills = head.getChild("left_gills");
        this.rightGills = head.getChild("right_gills");
        this.tail = body.getChild("tail");
        this.leftFront = body.getChild("left_front_leg");
        this.rightFront = body.getChild("right_front_leg");
        this.leftHind = body.getChild("left_hind_leg");
        this.rightHind = body.getChild("right_hind_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();
        // With the pivot at z 5, the box from -9 to 1 puts the body between z -4 and 6.
        PartDefinition body = parts.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 11).addBox(-4.0F, -2.0F, -9.0F, 8.0F, 4.0F, 10.0F), PartPose.offset(0.0F, 20.0F, 5.0F));
        // The pivot at -9 is the body box's front face, and the head box reaches a further 5
        // forward from it.
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 1).addBox(-4.0F, -3.0F, -5.0F, 8.0F, 5.0F, 5.0F), PartPose.offset(0.0F, 0.0F, -9.0F));
        // Gills, tail and legs are zero-thickness planes, so each one is a single textured sheet.
        head.addOrReplaceChild("top_gills", CubeListBuilder.create()
                .texOffs(3, 37).addBox(-4.0F, -3.0F, 0.0F, 8.0F, 3.0F, 0.0F), PartPose.offset(0.0F, -3.0F, -1.0F));
        head.addOrReplaceChild("left_gills", CubeListBuilder.create()
                .texOffs(11, 40).addBox(0.0F, -5.0F, 0.0F, 3.0F, 7.0F, 0.0F), PartPose.offset(4.0F, 0.0F, -1.0F));
        head.addOrReplaceChild("right_gills", CubeListBuilder.create()
                .texOffs(0, 40).addBox(-3.0F, -5.0F, 0.0F, 3.0F, 7.0F, 0.0F), PartPose.offset(-4.0F, 0.0F, -1.0F));
        // An x width of 0 makes the tail a vertical fin that starts at the body's back face (z 1)
        // and runs 12 back.
        body.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(2, 19).addBox(0.0F, -3.0F, 0.0F, 0.0F, 5.0F, 12.0F), PartPose.offset(0.0F, 0.0F, 1.0F));
        body.addOrReplaceChild("left_front_leg", CubeListBuilder.create()
                .texOffs(2, 13).addBox(-1.0F, 0.0F, 0.0F, 3.0F, 5.0F, 0.0F), PartPose.offset(3.5F, 1.0F, -8.0F));
        // mirror() flips the shared leg texture at 2,13, and the box from -2 to 1 mirrors the left
        // leg's -1 to 2.
        body.addOrReplaceChild("right_front_leg", CubeListBuilder.create()
                .texOffs(2, 13).mirror().addBox(-2.0F, 0.0F, 0.0F, 3.0F, 5.0F, 0.0F), PartPose.offset(-3.5F, 1.0F, -8.0F));
        body.addOrReplaceChild("left_hind_leg", CubeListBuilder.create()
                .texOffs(2, 13).addBox(-1.0F, 0.0F, 0.0F, 3.0F, 5.0F, 0.0F), PartPose.offset(3.5F, 1.0F, -1.0F));
        body.addOrReplaceChild("right_hind_leg", CubeListBuilder.create()
                .texOffs(2, 13).mirror().addBox(-2.0F, 0.0F, 0.0F, 3.0F, 5.0F, 0.0F), PartPose.offset(-3.5F, 1.0F, -1.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // This reset is needed because head.yRot and body.zRot are set only while flying. Without
        // it, a landed axolotl would keep its last swim pose.
        root().getAllParts().forEach(ModelPart::resetPose);
        // The gills wave whatever the axolotl is doing.
        float gill = Mth.sin(ageInTicks * 0.12F) * 0.2F;
        // The side gills get opposite signs around ±0.3, so they fan in and out together. This
        // happens about every 52 ticks (2π / 0.12), ±0.2 rad.
        topGills.xRot = -0.2F + gill;
        leftGills.yRot = -0.3F - gill;
        rightGills.yRot = 0.3F + gill;
        if (entity.onGround()) {
            // Resting: legs tucked back against the body, tail idle.
            leftFront.xRot = rightFront.xRot = 1.2F;
            leftHind.xRot = rightHind.xRot = 1.2F;
            // A slow idle sway of ±0.15 rad, about every 126 ticks.
            tail.yRot = Mth.sin(ageInTicks * 0.05F) * 0.15F;
        } else {
            // Paddling: the tail sweeps and the legs row in turn, the body rolling a little.
            float stroke = ageInTicks * 0.3F;
            tail.yRot = Mth.sin(stroke) * 0.6F;
            // The head turns against the tail at a fifth of its swing, which keeps the motion
            // balanced.
            head.yRot = -Mth.sin(stroke) * 0.12F;
            // The diagonal pairs row in antiphase around 0.9 rad. At stroke 0, cos is 1, so
            // left-front and right-hind are at 1.5 while the other pair is at 0.3.
            leftFront.xRot = rightHind.xRot = 0.9F + Mth.cos(stroke) * 0.6F;
            rightFront.xRot = leftHind.xRot = 0.9F - Mth.cos(stroke) * 0.6F;
            // The roll runs at half the stroke rate, about 42 ticks, so it does not match each
            // paddle.
            body.zRot = Mth.sin(stroke * 0.5F) * 0.08F;
        }
    }

    @Override
    public ModelPart root() {
        return root;
    }
}
