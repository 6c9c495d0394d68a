// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ItemRenderer: items drawn as one quad, or by their
// Forge custom renderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class ItemRenderer {
	private final ModelManager modelManager;
	private final BlockEntityWithoutLevelRenderer blockEntityRenderer;

	public ItemRenderer(ModelManager modelManager, BlockEntityWithoutLevelRenderer blockEntityRenderer) {
		this.modelManager = modelManager;
		this.blockEntityRenderer = blockEntityRenderer;
	}

	public BlockEntityWithoutLevelRenderer getBlockEntityRenderer() {
		return blockEntityRenderer;
	}

	public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
		// Every stack gets the model manager's m_119409_ model; Minecraft looks up the item's own
		// model and applies its overrides.
		return modelManager.m_119409_();
	}

	public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose, MultiBufferSource buffers,
			Level level, int seed) {
		m_115143_(stack, context, false, pose, buffers, light, overlay, m_174264_(stack, level, null, seed));
	}

	public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack pose, MultiBufferSource buffers, int light,
			int overlay, BakedModel model) {
		if (stack.m_41619_()) return;
		BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack).getCustomRenderer();
		pose.m_85836_();
		if (custom != null && custom != blockEntityRenderer) custom.m_108829_(stack, context, pose, buffers, light, overlay);
		else {
			// Other items become one quad of the block atlas with no display transform, where
			// Minecraft draws the baked model's quads transformed for the context.
			VertexConsumer vc = buffers.m_6299_(RenderType.m_110452_(TextureAtlas.f_118259_));
			PoseStack.Pose last = pose.m_85850_();
			float[][] quad = {{0, 0, 0.5F}, {1, 0, 0.5F}, {1, 1, 0.5F}, {0, 1, 0.5F}};
			for (float[] v : quad)
				vc.m_252986_(last.m_252922_(), v[0] - 0.5F, v[1] - 0.5F, v[2] - 0.5F).m_6122_(255, 255, 255, 255).m_7421_(v[0], v[1])
						.m_86008_(overlay).m_85969_(light).m_252939_(last.m_252943_(), 0, 0, 1).m_5752_();
		}
		pose.m_85849_();
	}
}
