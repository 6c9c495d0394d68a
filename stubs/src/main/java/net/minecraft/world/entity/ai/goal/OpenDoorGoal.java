// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.OpenDoorGoal: opens a door on the mob's path, closes it after.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;

public class OpenDoorGoal extends Goal {
	protected final Mob f_25189_;
	protected BlockPos f_25190_ = BlockPos.f_121853_;
	private final boolean closeDoor;
	private int forgetTime;
	private float startX, startZ;
	private boolean passed;

	public OpenDoorGoal(Mob mob, boolean closeDoor) {
		this.f_25189_ = mob;
		this.closeDoor = closeDoor;
	}

	/**
	 * Counts any door as a door, iron ones too, while Minecraft's mobs only open doors that can be
	 * opened by hand.
	 */
	private boolean isDoor(BlockPos pos) {
		return f_25189_.m_9236_().m_8055_(pos).m_60734_() instanceof DoorBlock;
	}

	/**
	 * Minecraft's goal only starts after a horizontal collision with ground navigation, and this
	 * stub has no such check.
	 */
	public boolean m_8036_() {
		Path path = f_25189_.m_21573_().m_26570_();
		if (path == null || path.m_77392_()) return false;
		for (int i = 0; i < Math.min(path.m_77399_() + 2, path.m_77398_()); i++) {
			Node n = path.m_77375_(i);
			BlockPos pos = new BlockPos(n.f_77271_, n.f_77272_ + 1, n.f_77273_);
			if (f_25189_.m_20275_(n.f_77271_ + 0.5, f_25189_.m_20186_(), n.f_77273_ + 0.5) <= 2.25) {
				BlockPos feet = pos.m_7495_();
				if (isDoor(feet)) {
					f_25190_ = feet;
					return true;
				}
				if (isDoor(pos)) {
					f_25190_ = pos;
					return true;
				}
			}
		}
		f_25190_ = f_25189_.m_20183_();
		return isDoor(f_25190_);
	}

	public boolean m_8045_() {
		return closeDoor && forgetTime > 0 && !passed;
	}

	public void m_8056_() {
		passed = false;
		forgetTime = 20;
		startX = (float) (f_25190_.m_123341_() + 0.5 - f_25189_.m_20185_());
		startZ = (float) (f_25190_.m_123343_() + 0.5 - f_25189_.m_20189_());
		setOpen(true);
	}

	public void m_8041_() {
		if (closeDoor) setOpen(false);
	}

	public boolean m_183429_() {
		return true;
	}

	public void m_8037_() {
		forgetTime--;
		float dx = (float) (f_25190_.m_123341_() + 0.5 - f_25189_.m_20185_());
		float dz = (float) (f_25190_.m_123343_() + 0.5 - f_25189_.m_20189_());
		if (startX * dx + startZ * dz < 0.0F) passed = true;
	}

	protected void setOpen(boolean open) {
		BlockState state = f_25189_.m_9236_().m_8055_(f_25190_);
		if (state.m_60734_() instanceof DoorBlock door && state.m_61143_(DoorBlock.f_52727_) != open)
			door.m_153165_(f_25189_, f_25189_.m_9236_(), state, f_25190_, open);
	}
}
