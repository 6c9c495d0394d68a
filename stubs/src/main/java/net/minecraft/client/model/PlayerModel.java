// Stand-in for Minecraft's net.minecraft.client.model.PlayerModel: the humanoid player model (wide or slim arms).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
	private final boolean slim;

	public PlayerModel(ModelPart root, boolean slim) {
		super(root, RenderType::m_110473_);
		this.slim = slim;
	}

	public static MeshDefinition m_170825_(CubeDeformation grow, boolean slim) {
		// Unlike the game's mesh, this adds no ear, cloak, sleeve, jacket or pants parts, and wide
		// models keep the humanoid arms.
		MeshDefinition mesh = HumanoidModel.m_170681_(grow, 0);
		if (slim) {
			PartDefinition root = mesh.m_171576_();
			root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-2, -2, -2, 3, 12, 4, grow),
					PartPose.m_171419_(-5, 2.5F, 0));
			root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(32, 48).m_171488_(-1, -2, -2, 3, 12, 4, grow),
					PartPose.m_171419_(5, 2.5F, 0));
		}
		return mesh;
	}

	public boolean slim() {
		return slim;
	}
}
