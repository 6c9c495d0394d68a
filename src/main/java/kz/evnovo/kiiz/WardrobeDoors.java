package kz.evnovo.kiiz;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;

final class WardrobeDoors implements BlockEntityRenderer<Wardrobe.Storage> {
	public void m_6922_(Wardrobe.Storage w, float t, PoseStack p, MultiBufferSource b, int l, int o) {
		// An open value of 1 gives no swing and 0 the full 90 degrees. At 0.5 the swing is
		// 90×(1−0.125) = 78.75 degrees.
		BlockState s = w.m_58900_(); float open = 1f - w.m_6683_(t);
		p.m_85836_(); p.m_252880_(.5f, 0, .5f); p.m_252781_(Axis.f_252436_.m_252977_(-s.m_61143_(ChestBlock.f_51478_).m_122435_()));
		// The door model is baked facing south and swings about its hinge at the front left edge,
		// eased like the chest lid.
		p.m_252880_(-.5f, 0, .5f); p.m_252781_(Axis.f_252436_.m_252977_(-90f * (1f - open * open * open)));
		// The pose already holds the real facing, so the doors state is drawn as if facing south.
		p.m_252880_(0, 0, -1f); BlockState doors = s.m_61124_(ChestBlock.f_51478_, Direction.SOUTH).m_61124_(Wardrobe.DOORS, true);
		Minecraft.m_91087_().m_91289_().m_110912_(doors, p, b, l, o); p.m_85849_();
	}
}
