/*
 * Draws the lid of an OrnateChest storage by rendering its LID block state, turned about a hinge
 * line as the chest opens.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;

final class ChestLidRenderer implements BlockEntityRenderer<OrnateChest.Storage> {
	public void m_6922_(OrnateChest.Storage c, float t, PoseStack p, MultiBufferSource b, int l, int o) {
		BlockState s = c.m_58900_(); float open = 1f - c.m_6683_(t);
		p.m_85836_(); p.m_252880_(.5f, 0, .5f); p.m_252781_(Axis.f_252436_.m_252977_(-s.m_61143_(ChestBlock.f_51478_).m_122435_()));
		// With open equal to 1 minus openness, the angle is -90 * (1 - open^3). Closed gives 0,
		// fully open gives -90 and half open gives -78.75, so the lid moves fastest at the start.
		p.m_252880_(-.5f, .471875f, -.290625f); p.m_252781_(Axis.f_252529_.m_252977_(-90f * (1f - open * open * open)));
		// SOUTH is used because the facing turn was already applied above.
		p.m_252880_(0, -.471875f, -.209375f); BlockState lid = s.m_61124_(ChestBlock.f_51478_, Direction.SOUTH).m_61124_(OrnateChest.LID, true);
		Minecraft.m_91087_().m_91289_().m_110912_(lid, p, b, l, o); p.m_85849_();
	}
}
