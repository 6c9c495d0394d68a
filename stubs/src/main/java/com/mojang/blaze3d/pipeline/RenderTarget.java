// Stand-in for Mojang's com.mojang.blaze3d.pipeline.RenderTarget: a framebuffer with no pixels.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
	private static int nextId = 1;
	private static RenderTarget bound;
	public int f_83915_;
	public int f_83916_;
	public final boolean f_83919_;
	private final int colorTexture = nextId++;
	private final float[] clearColor = {1, 1, 1, 0};

	protected RenderTarget(boolean useDepth) {
		f_83919_ = useDepth;
	}

	public void m_83931_(float r, float g, float b, float a) {
		clearColor[0] = r;
		clearColor[1] = g;
		clearColor[2] = b;
		clearColor[3] = a;
	}

	/**
	 * Clears nothing; the real clear wipes the colour and depth buffers through GL.
	 */
	public void m_83954_(boolean onOsx) {
	}

	public void m_83947_(boolean setViewport) {
		bound = this;
	}

	public int m_83975_() {
		return colorTexture;
	}

	public static RenderTarget boundTarget() {
		return bound;
	}
}
