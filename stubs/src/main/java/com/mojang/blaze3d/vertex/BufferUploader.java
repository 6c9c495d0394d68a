// Stand-in for Mojang's com.mojang.blaze3d.vertex.BufferUploader: immediate draws are only counted.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

public class BufferUploader {
	/**
	 * Only counts the vertices, unlike Minecraft, which issues a GL draw.
	 */
	public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
		RenderSystem.recordDraw(buffer.vertexCount());
		buffer.m_231200_();
	}
}
