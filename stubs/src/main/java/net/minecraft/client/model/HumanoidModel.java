// Stand-in for Minecraft's net.minecraft.client.model.HumanoidModel: head, body, arms and legs with simple poses.
package net.minecraft.client.model;

import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.IArmPoseTransformer;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
	public final ModelPart f_102808_; // head
	public final ModelPart f_102809_; // hat
	public final ModelPart f_102810_; // body
	public final ModelPart f_102811_; // rightArm
	public final ModelPart f_102812_; // leftArm
	public final ModelPart f_102813_; // rightLeg
	public final ModelPart f_102814_; // leftLeg
	public ArmPose f_102815_ = ArmPose.EMPTY; // leftArmPose
	public ArmPose f_102816_ = ArmPose.EMPTY; // rightArmPose

	public HumanoidModel(ModelPart root) {
		this(root, RenderType::m_110458_);
	}

	public HumanoidModel(ModelPart root, Function<ResourceLocation, RenderType> renderType) {
		super(renderType);
		f_102808_ = root.m_171324_("head");
		f_102809_ = root.m_171324_("hat");
		f_102810_ = root.m_171324_("body");
		f_102811_ = root.m_171324_("right_arm");
		f_102812_ = root.m_171324_("left_arm");
		f_102813_ = root.m_171324_("right_leg");
		f_102814_ = root.m_171324_("left_leg");
	}

	public static MeshDefinition m_170681_(CubeDeformation grow, float yOffset) {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.m_171576_();
		root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4, -8, -4, 8, 8, 8, grow), PartPose.m_171419_(0, yOffset, 0));
		root.m_171599_("hat", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171488_(-4, -8, -4, 8, 8, 8, grow.m_171469_(0.5F)),
				PartPose.m_171419_(0, yOffset, 0));
		root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4, 0, -2, 8, 12, 4, grow), PartPose.m_171419_(0, yOffset, 0));
		root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3, -2, -2, 4, 12, 4, grow),
				PartPose.m_171419_(-5, 2 + yOffset, 0));
		root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-1, -2, -2, 4, 12, 4, grow),
				PartPose.m_171419_(5, 2 + yOffset, 0));
		root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2, 0, -2, 4, 12, 4, grow),
				PartPose.m_171419_(-1.9F, 12 + yOffset, 0));
		root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2, 0, -2, 4, 12, 4, grow),
				PartPose.m_171419_(1.9F, 12 + yOffset, 0));
		return mesh;
	}

	// A plain walk cycle plus the arm poses; Forge custom poses apply their transformer last.
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Parts are reset and set again each call; unlike Minecraft there is no crouch, swim,
		// attack swing or idle arm bob, and ageInTicks is ignored.
		for (ModelPart p : new ModelPart[] {f_102808_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_}) p.m_233569_();
		f_102808_.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
		f_102808_.f_104203_ = headPitch * ((float) Math.PI / 180F);
		float swing = limbSwing * 0.6662F;
		f_102811_.f_104203_ = (float) Math.cos(swing + Math.PI) * limbSwingAmount;
		f_102812_.f_104203_ = (float) Math.cos(swing) * limbSwingAmount;
		f_102813_.f_104203_ = (float) Math.cos(swing) * 1.4F * limbSwingAmount;
		f_102814_.f_104203_ = (float) Math.cos(swing + Math.PI) * 1.4F * limbSwingAmount;
		// Riding only sets leg pitch here; Minecraft also turns and rolls the legs outward.
		if (f_102609_) {
			f_102811_.f_104203_ += -(float) Math.PI / 5F;
			f_102812_.f_104203_ += -(float) Math.PI / 5F;
			f_102813_.f_104203_ = f_102814_.f_104203_ = -1.4137F;
		}
		// The right arm is always posed first; Minecraft picks the order from the main arm and the
		// two-handed flag, which nothing here reads.
		poseArm(f_102816_, f_102811_, entity, HumanoidArm.RIGHT);
		poseArm(f_102815_, f_102812_, entity, HumanoidArm.LEFT);
		f_102809_.m_104315_(f_102808_);
	}

	private void poseArm(ArmPose pose, ModelPart arm, T entity, HumanoidArm side) {
		if (pose == ArmPose.ITEM) arm.f_104203_ = arm.f_104203_ * 0.5F - (float) Math.PI / 10F;
		else if (pose == ArmPose.BOW_AND_ARROW || pose == ArmPose.CROSSBOW_HOLD) {
			f_102811_.f_104203_ = f_102812_.f_104203_ = -(float) Math.PI / 2F + f_102808_.f_104203_;
			f_102811_.f_104204_ = -0.1F + f_102808_.f_104204_;
			f_102812_.f_104204_ = 0.1F + f_102808_.f_104204_ + 0.4F;
		} else if (pose.transformer != null) pose.transformer.applyTransform(this, entity, side);
	}

	/**
	 * Every part is drawn at full size; f_102610_ is not read, whereas Minecraft shrinks head and
	 * body for young models.
	 */
	public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
		for (ModelPart p : new ModelPart[] {f_102808_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_, f_102809_})
			p.m_104306_(pose, consumer, light, overlay, r, g, b, a);
	}

	// Real Minecraft has an enum that Forge extends with create(); here a class with constants does both.
	public static final class ArmPose {
		public static final ArmPose EMPTY = new ArmPose("EMPTY", false, null);
		public static final ArmPose ITEM = new ArmPose("ITEM", false, null);
		public static final ArmPose BLOCK = new ArmPose("BLOCK", false, null);
		public static final ArmPose BOW_AND_ARROW = new ArmPose("BOW_AND_ARROW", true, null);
		public static final ArmPose THROW_SPEAR = new ArmPose("THROW_SPEAR", false, null);
		public static final ArmPose CROSSBOW_CHARGE = new ArmPose("CROSSBOW_CHARGE", true, null);
		public static final ArmPose CROSSBOW_HOLD = new ArmPose("CROSSBOW_HOLD", true, null);
		public static final ArmPose SPYGLASS = new ArmPose("SPYGLASS", false, null);
		public static final ArmPose TOOT_HORN = new ArmPose("TOOT_HORN", false, null);
		public static final ArmPose BRUSH = new ArmPose("BRUSH", false, null);
		private final String name;
		private final boolean twoHanded;
		private final IArmPoseTransformer transformer;

		private ArmPose(String name, boolean twoHanded, IArmPoseTransformer transformer) {
			this.name = name;
			this.twoHanded = twoHanded;
			this.transformer = transformer;
		}

		public static ArmPose create(String name, boolean twoHanded, IArmPoseTransformer transformer) {
			return new ArmPose(name, twoHanded, transformer);
		}

		public void applyTransform(HumanoidModel<?> model, LivingEntity entity, HumanoidArm arm) {
			if (transformer != null) transformer.applyTransform(model, entity, arm);
		}

		public String name() {
			return name;
		}

		public String toString() {
			return name;
		}
	}
}
