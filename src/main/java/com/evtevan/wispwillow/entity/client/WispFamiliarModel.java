package com.evtevan.wispwillow.entity.client;

import com.evtevan.wispwillow.entity.WispFamiliarEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * The wisp familiar: a bright core inside a turning shell, with a short flickering tail. The
 * whole orb bobs in the air.
 */
public class WispFamiliarModel<T extends WispFamiliarEntity> extends HierarchicalModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("wispwillow", "wisp_familiar"), "main");

    private final ModelPart root;
    private final ModelPart orb;
    private final ModelPart shell;
    private final ModelPart tail;

    public WispFamiliarModel(ModelPart root) {
        this.root = root;
        this.orb = root.getChild("orb");
        this.shell = orb.getChild("shell");
        this.tail = orb.getChild("tail");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();
        // The orb floats with its centre 3 pixels above the ground, inside the 0.4 block hitbox.
        PartDefinition orb = parts.addOrReplaceChild("orb", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-1.5F, -1.5F, -1.5F, 3.0F, 3.0F, 3.0F), PartPose.offset(0.0F, 21.0F, 0.0F));
        // The shell is the same cube grown 1.5 pixels each way, drawn around the core.
        orb.addOrReplaceChild("shell", CubeListBuilder.create()
                .texOffs(0, 6).addBox(-1.5F, -1.5F, -1.5F, 3.0F, 3.0F, 3.0F, new CubeDeformation(1.5F)), PartPose.ZERO);
        orb.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(12, 0).addBox(-1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 4.0F), PartPose.offset(0.0F, 0.0F, 2.0F));
        return LayerDefinition.create(mesh, 32, 32);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        root().getAllParts().forEach(ModelPart::resetPose);
        // Bob ±1 pixel over about 63 ticks; the shell turns a full circle about every 31 ticks.
        orb.y += Mth.sin(ageInTicks * 0.1F) * 1.0F;
        shell.yRot = ageInTicks * 0.2F;
        shell.xRot = Mth.sin(ageInTicks * 0.07F) * 0.3F;
        // The tail flickers from side to side.
        tail.yRot = Mth.sin(ageInTicks * 0.6F) * 0.35F;
    }

    @Override
    public ModelPart root() {
        return root;
    }
}
