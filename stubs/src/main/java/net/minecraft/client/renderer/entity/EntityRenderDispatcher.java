// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher: entity -> renderer, and render calls.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
	// Filled by createRenderers() from EntityRenderers; the host fires Forge's AddLayers with these two maps.
	public Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
	public Map<String, EntityRenderer<? extends Player>> playerRenderers = new LinkedHashMap<>();
	public Camera f_114358_;
	private final ItemRenderer itemRenderer;
	private final BlockRenderDispatcher blockRenderDispatcher;
	private final EntityModelSet modelSet;
	private final Font font;

	public EntityRenderDispatcher(ItemRenderer itemRenderer, BlockRenderDispatcher blockRenderDispatcher, EntityModelSet modelSet, Font font) {
		this.itemRenderer = itemRenderer;
		this.blockRenderDispatcher = blockRenderDispatcher;
		this.modelSet = modelSet;
		this.font = font;
	}

	public EntityRendererProvider.Context context() {
		return new EntityRendererProvider.Context(this, itemRenderer, blockRenderDispatcher, modelSet, font);
	}

	public void createRenderers() {
		EntityRendererProvider.Context context = context();
		renderers = EntityRenderers.m_174049_(context);
		playerRenderers = EntityRenderers.m_174051_(context);
	}

	public void m_114408_(Camera camera) {
		f_114358_ = camera;
	}

	@SuppressWarnings("unchecked")
	public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
		if (entity instanceof AbstractClientPlayer player) {
			EntityRenderer<? extends Player> r = playerRenderers.get(player.m_108564_());
			return (EntityRenderer<? super T>) (r != null ? r : playerRenderers.get("default"));
		}
		return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
	}

	public <E extends Entity> boolean m_114397_(E entity, Frustum frustum, double camX, double camY, double camZ) {
		EntityRenderer<? super E> r = m_114382_(entity);
		return r != null && r.m_5523_(entity, frustum, camX, camY, camZ);
	}

	public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack pose,
			MultiBufferSource buffers, int light) {
		EntityRenderer<? super E> r = m_114382_(entity);
		if (r == null) return;
		pose.m_85836_();
		// Only the translation and the renderer call happen; Minecraft's dispatcher also adds the
		// renderer's render offset and draws fire, shadow and hitboxes.
		pose.m_85837_(x, y, z);
		r.m_7392_(entity, yaw, partialTick, pose, buffers, light);
		pose.m_85849_();
	}

	public ItemRenderer itemRenderer() {
		return itemRenderer;
	}
}
