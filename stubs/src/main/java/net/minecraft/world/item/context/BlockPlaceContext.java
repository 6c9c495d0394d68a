// Stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext: where a block item would place.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class BlockPlaceContext extends UseOnContext {
	private final BlockPos relativePos;
	protected boolean f_43628_ = true;

	public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
		this(player.m_9236_(), player, hand, stack, hit);
	}

	public BlockPlaceContext(UseOnContext c) {
		this(c.m_43725_(), c.m_43723_(), c.m_43724_(), c.m_43722_(), c.m_43718_());
	}

	public BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
		super(level, player, hand, stack, hit);
		this.relativePos = hit.m_82425_().m_121945_(hit.m_82434_());
		this.f_43628_ = level.m_8055_(hit.m_82425_()).m_60629_(this);
	}

	public static BlockPlaceContext m_43644_(BlockPlaceContext c, BlockPos pos, Direction dir) {
		return new BlockPlaceContext(c.m_43725_(), c.m_43723_(), c.m_43724_(), c.m_43722_(),
				new BlockHitResult(new Vec3(pos.m_123341_() + 0.5 + dir.m_122429_() * 0.5, pos.m_123342_() + 0.5 + dir.m_122430_() * 0.5,
						pos.m_123343_() + 0.5 + dir.m_122431_() * 0.5), dir, pos, false));
	}

	@Override public BlockPos m_8083_() { return f_43628_ ? super.m_8083_() : relativePos; }

	public boolean m_7059_() { return f_43628_ || m_43725_().m_8055_(m_8083_()).m_60629_(this); }

	public boolean m_7058_() { return f_43628_; }

	public Direction m_7820_() { return m_43723_() != null && m_43723_().m_146909_() < 0 ? Direction.UP : Direction.DOWN; }

	public Direction m_7552_() { return m_8125_(); }

	public Direction[] m_6232_() {
		Direction h = m_8125_();
		Direction v = m_7820_();
		Direction[] out = {v, h, h.m_122427_(), h.m_122428_(), v.m_122424_(), h.m_122424_()};
		if (!f_43628_) {
			Direction face = m_43719_().m_122424_();
			java.util.List<Direction> list = new java.util.ArrayList<>(java.util.List.of(out));
			list.remove(face);
			list.add(0, face);
			return list.toArray(new Direction[0]);
		}
		return out;
	}
}
