// Stand-in for Mojang's com.mojang.blaze3d.pipeline.TextureTarget: an off-screen target of a given size.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
	/**
	 * Allocates no framebuffer, unlike Minecraft's constructor.
	 */
	public TextureTarget(int width, int height, boolean useDepth, boolean onOsx) {
		super(useDepth);
		f_83915_ = width;
		f_83916_ = height;
	}
}
