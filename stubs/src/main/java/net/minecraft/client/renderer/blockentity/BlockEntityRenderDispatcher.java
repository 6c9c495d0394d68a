// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher: block entity -> BER.
package net.minecraft.client.renderer.blockentity;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

public class BlockEntityRenderDispatcher {
	public Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new LinkedHashMap<>();
	public Level f_112248_;
	public Camera f_112249_;
	private final Font font;
	private final EntityModelSet modelSet;

	public BlockEntityRenderDispatcher(Font font, EntityModelSet modelSet) {
		this.font = font;
		this.modelSet = modelSet;
	}

	public void createRenderers(BlockRenderDispatcher blocks, ItemRenderer items, EntityRenderDispatcher entities) {
		renderers = BlockEntityRenderers.m_173598_(new BlockEntityRendererProvider.Context(this, blocks, items, entities, modelSet, font));
	}

	public void m_173564_(Level level, Camera camera) {
		f_112248_ = level;
		f_112249_ = camera;
	}

	@SuppressWarnings("unchecked")
	public <E extends BlockEntity> BlockEntityRenderer<E> m_112265_(E blockEntity) {
		return (BlockEntityRenderer<E>) renderers.get(blockEntity.m_58903_());
	}

	// Renders relative to the camera (origin if none) with full-bright light, as LevelRenderer would for a visible one.
	public <E extends BlockEntity> void m_112267_(E blockEntity, float partialTick, PoseStack pose, MultiBufferSource buffers) {
		BlockEntityRenderer<E> r = m_112265_(blockEntity);
		// No view-distance test is made here; Minecraft's dispatcher also requires the renderer's
		// m_142756_ check to pass before drawing.
		if (r == null) return;
		BlockPos p = blockEntity.m_58899_();
		Vec3 cam = f_112249_ == null ? new Vec3(0, 0, 0) : f_112249_.m_90583_();
		pose.m_85836_();
		// The camera-relative translation is applied here, whereas in Minecraft the level renderer
		// translates the pose before it calls the dispatcher.
		pose.m_85837_(p.m_123341_() - cam.f_82479_, p.m_123342_() - cam.f_82480_, p.m_123343_() - cam.f_82481_);
		Level level = blockEntity.m_58904_() != null ? blockEntity.m_58904_() : f_112248_;
		r.m_6922_(blockEntity, partialTick, pose, buffers, LevelRenderer.m_109541_(level, p), OverlayTexture.f_118083_);
		pose.m_85849_();
	}
}
