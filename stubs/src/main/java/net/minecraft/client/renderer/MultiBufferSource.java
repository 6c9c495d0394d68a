// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: per-render-type counting buffers.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
	VertexConsumer m_6299_(RenderType type);

	public static class BufferSource implements MultiBufferSource {
		private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();
		// Stand-in record of what was drawn: vertices per render type, and text drawn through Font.
		public final Map<RenderType, Integer> drawn = new LinkedHashMap<>();
		public final List<String> texts = new ArrayList<>();
		public int flushes;

		/**
		 * Ignores the shared builder and gives each type its own, so asking for another type never
		 * flushes the previous one as the game's shared builder does.
		 */
		protected BufferSource(BufferBuilder builder, Map<RenderType, BufferBuilder> fixed) {
			builders.putAll(fixed);
		}

		public BufferSource() {
			this(new BufferBuilder(256), Map.of());
		}

		public VertexConsumer m_6299_(RenderType type) {
			BufferBuilder b = builders.computeIfAbsent(type, t -> new BufferBuilder(256));
			if (!b.m_85732_()) b.m_166779_(type.m_173186_(), type.m_110508_());
			return b;
		}

		public void m_109911_() {
			for (RenderType t : new ArrayList<>(builders.keySet())) m_109912_(t);
		}

		public void m_109912_(RenderType type) {
			BufferBuilder b = builders.get(type);
			if (b == null || !b.m_85732_()) return;
			int n = b.m_231175_().vertexCount();
			if (n == 0) return;
			drawn.merge(type, n, Integer::sum);
			flushes++;
			RenderSystem.recordDraw(n);
		}

		// Flushes and returns the vertices drawn per render type since the last reset.
		public Map<RenderType, Integer> counts() {
			m_109911_();
			return drawn;
		}

		public void reset() {
			for (BufferBuilder b : builders.values()) b.m_85730_();
			drawn.clear();
			texts.clear();
		}
	}
}
