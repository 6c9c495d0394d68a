// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexBuffer: a "GPU" buffer that remembers its vertex count.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.ShaderInstance;

public class VertexBuffer implements AutoCloseable {
	private static VertexBuffer bound;
	private final Usage usage;
	private int vertices;
	private VertexFormat.Mode mode;
	private boolean closed;

	public VertexBuffer(Usage usage) {
		this.usage = usage;
	}

	public void m_85921_() {
		bound = this;
	}

	public static void m_85931_() {
		bound = null;
	}

	public void m_231221_(BufferBuilder.RenderedBuffer buffer) {
		vertices = buffer.vertexCount();
		mode = buffer.mode();
		buffer.m_231200_();
	}

	/**
	 * Ignores the matrices and shader and only counts the draw; the real method binds them and
	 * draws through GL.
	 */
	public void m_253207_(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {
		if (!closed) RenderSystem.recordDraw(vertices);
	}

	public int vertexCount() {
		return vertices;
	}

	public boolean isClosed() {
		return closed;
	}

	public void close() {
		closed = true;
		if (bound == this) bound = null;
	}

	public static enum Usage {
		STATIC, DYNAMIC
	}
}
