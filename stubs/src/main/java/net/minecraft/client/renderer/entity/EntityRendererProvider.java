// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider: a renderer factory.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
	EntityRenderer<T> m_174009_(Context context);

	/**
	 * Only three getters exist; Minecraft's Context also hands out the block renderer, model set
	 * and baked layers.
	 */
	public static class Context {
		private final EntityRenderDispatcher dispatcher;
		private final ItemRenderer itemRenderer;
		private final BlockRenderDispatcher blockRenderDispatcher;
		private final EntityModelSet modelSet;
		private final Font font;

		public Context(EntityRenderDispatcher dispatcher, ItemRenderer itemRenderer, BlockRenderDispatcher blockRenderDispatcher,
				EntityModelSet modelSet, Font font) {
			this.dispatcher = dispatcher;
			this.itemRenderer = itemRenderer;
			this.blockRenderDispatcher = blockRenderDispatcher;
			this.modelSet = modelSet;
			this.font = font;
		}

		public EntityRenderDispatcher m_174022_() {
			return dispatcher;
		}

		public ItemRenderer m_174025_() {
			return itemRenderer;
		}

		public Font m_174028_() {
			return font;
		}
	}
}
