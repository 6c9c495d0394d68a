// Stand-in for Minecraft's net.minecraft.client.renderer.entity.HumanoidMobRenderer: humanoid mobs with a held item.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public abstract class HumanoidMobRenderer<T extends Mob, M extends HumanoidModel<T>> extends MobRenderer<T, M> {
	public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		super(context, model, shadowRadius);
		// Only a main-hand layer drawn at the right arm is added; Minecraft's humanoid renderer
		// adds head, elytra and item-in-hand layers that follow the mob's main arm.
		ItemRenderer items = context.m_174025_();
		// The vanilla item-in-hand layer: the main-hand item drawn at the right arm.
		m_115326_(new RenderLayer<T, M>(this) {
			public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount,
					float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
				ItemStack held = entity.m_21205_();
				if (held.m_41619_()) return;
				pose.m_85836_();
				m_117386_().f_102811_.m_104299_(pose);
				pose.m_252781_(new Quaternionf().rotationX((float) Math.toRadians(-90)));
				pose.m_85837_(-1 / 16F, 0.125, -0.625);
				items.m_269128_(held, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, light, OverlayTexture.f_118083_, pose, buffers, entity.m_9236_(),
						entity.m_19879_());
				pose.m_85849_();
			}
		});
	}
}
