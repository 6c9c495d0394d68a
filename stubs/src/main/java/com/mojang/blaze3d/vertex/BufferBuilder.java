// Stand-in for Mojang's com.mojang.blaze3d.vertex.BufferBuilder: a vertex consumer that only counts vertices.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
	private boolean building;
	private int vertices;
	private VertexFormat.Mode mode = VertexFormat.Mode.QUADS;
	private VertexFormat format = DefaultVertexFormat.f_85812_;

	public BufferBuilder(int capacity) {
	}

	/**
	 * Does not throw when already building, unlike the real begin.
	 */
	public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
		this.mode = mode;
		this.format = format;
		building = true;
		vertices = 0;
	}

	public boolean m_85732_() {
		return building;
	}

	/**
	 * Does not throw when not building, unlike the real end.
	 */
	public RenderedBuffer m_231175_() {
		RenderedBuffer out = new RenderedBuffer(vertices, mode, format);
		building = false;
		vertices = 0;
		return out;
	}

	public void m_85730_() {
		building = false;
		vertices = 0;
	}

	public int vertexCount() {
		return vertices;
	}

	/**
	 * These setters ignore their arguments; only endVertex has an effect.
	 */
	public VertexConsumer m_5483_(double x, double y, double z) {
		return this;
	}

	public VertexConsumer m_6122_(int r, int g, int b, int a) {
		return this;
	}

	public VertexConsumer m_7421_(float u, float v) {
		return this;
	}

	public VertexConsumer m_7122_(int u, int v) {
		return this;
	}

	public VertexConsumer m_7120_(int u, int v) {
		return this;
	}

	public VertexConsumer m_5601_(float x, float y, float z) {
		return this;
	}

	public void m_5752_() {
		vertices++;
	}

	public static class RenderedBuffer {
		private final int vertices;
		private final VertexFormat.Mode mode;
		private final VertexFormat format;
		private boolean released;

		RenderedBuffer(int vertices, VertexFormat.Mode mode, VertexFormat format) {
			this.vertices = vertices;
			this.mode = mode;
			this.format = format;
		}

		public int vertexCount() {
			return vertices;
		}

		public VertexFormat.Mode mode() {
			return mode;
		}

		public VertexFormat format() {
			return format;
		}

		public void m_231200_() {
			released = true;
		}
	}
}
