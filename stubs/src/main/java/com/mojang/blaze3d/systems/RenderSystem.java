// Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem: GL state as plain fields, draws only counted.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
	private static final Matrix4f projection = new Matrix4f();
	private static final Matrix4f modelViewMatrix = new Matrix4f();
	private static final PoseStack modelViewStack = new PoseStack();
	private static VertexSorting sorting = VertexSorting.f_276450_;
	private static ShaderInstance shader;
	private static final float[] shaderColor = {1, 1, 1, 1};
	private static final Object[] textures = new Object[12];
	private static boolean blend, depthTest = true;
	// Stand-in statistics: every counted draw (buffer uploads, vertex buffer draws, flushed batches).
	public static int drawCalls;
	public static long drawnVertices;

	public static void recordDraw(int vertices) {
		drawCalls++;
		drawnVertices += vertices;
	}

	public static void resetStats() {
		drawCalls = 0;
		drawnVertices = 0;
	}

	/**
	 * Never throws here; the real check fails when called off the render thread.
	 */
	public static void assertOnRenderThread() {
	}

	public static Matrix4f getProjectionMatrix() {
		return projection;
	}

	public static void setProjectionMatrix(Matrix4f m, VertexSorting s) {
		projection.set(m);
		sorting = s;
	}

	public static VertexSorting getVertexSorting() {
		return sorting;
	}

	public static PoseStack getModelViewStack() {
		return modelViewStack;
	}

	public static Matrix4f getModelViewMatrix() {
		return modelViewMatrix;
	}

	public static void applyModelViewMatrix() {
		modelViewMatrix.set(modelViewStack.m_85850_().m_252922_());
	}

	public static void enableBlend() {
		blend = true;
	}

	public static void disableBlend() {
		blend = false;
	}

	/**
	 * Like depthMask and the cull calls, this changes no state here, where the real calls set GL
	 * state.
	 */
	public static void defaultBlendFunc() {
	}

	public static void enableDepthTest() {
		depthTest = true;
	}

	public static void disableDepthTest() {
		depthTest = false;
	}

	public static void depthMask(boolean mask) {
	}

	public static void enableCull() {
	}

	public static void disableCull() {
	}

	public static void setShader(Supplier<ShaderInstance> s) {
		shader = s.get();
	}

	public static ShaderInstance getShader() {
		return shader;
	}

	public static void setShaderTexture(int unit, int textureId) {
		textures[unit] = textureId;
	}

	/**
	 * Keeps the location itself; the real method resolves it to the loaded texture's GL id.
	 */
	public static void setShaderTexture(int unit, ResourceLocation texture) {
		textures[unit] = texture;
	}

	public static Object getShaderTexture(int unit) {
		return textures[unit];
	}

	public static void setShaderColor(float r, float g, float b, float a) {
		shaderColor[0] = r;
		shaderColor[1] = g;
		shaderColor[2] = b;
		shaderColor[3] = a;
	}

	public static float[] getShaderColor() {
		return shaderColor;
	}

	public static boolean isBlendEnabled() {
		return blend;
	}
}
