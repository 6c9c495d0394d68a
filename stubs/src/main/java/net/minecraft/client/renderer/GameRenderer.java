// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer: the camera and the built-in shaders.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

public class GameRenderer {
	private static final ShaderInstance POSITION_TEX = ShaderInstance.builtin("minecraft:position_tex", DefaultVertexFormat.f_85817_);
	private final Minecraft minecraft;
	private final Camera mainCamera = new Camera();

	public GameRenderer(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public Camera m_109153_() {
		return mainCamera;
	}

	public static ShaderInstance m_172817_() {
		return POSITION_TEX;
	}
}
