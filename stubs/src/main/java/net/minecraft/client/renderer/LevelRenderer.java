// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer: packed light lookups.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LightLayer;

public class LevelRenderer {
	public static final int FULL_BRIGHT = 15728880;
	private final Minecraft minecraft;

	public LevelRenderer(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	// Block light in bits 4..7, sky light in bits 20..23, as LightTexture.pack does; no level means full bright.
	public static int m_109541_(BlockAndTintGetter level, BlockPos pos) {
		if (level == null) return FULL_BRIGHT;
		// Ignores emissive blocks and block light emission, unlike Minecraft.
		int sky = level.m_45517_(LightLayer.SKY, pos), block = level.m_45517_(LightLayer.BLOCK, pos);
		return Math.max(0, Math.min(15, block)) << 4 | Math.max(0, Math.min(15, sky)) << 20;
	}
}
