// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation: follows a Path node by node via MoveControl.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
	protected final Mob f_26494_;
	protected final Level f_26495_;
	protected Path f_26496_;
	protected double f_26497_;
	protected int f_26498_;
	protected NodeEvaluator f_26508_;
	private final PathFinder pathFinder;
	private Vec3 stuckPos = Vec3.f_82478_;
	private int stuckTick;

	public PathNavigation(Mob mob, Level level) {
		f_26494_ = mob;
		f_26495_ = level;
		pathFinder = m_5532_(768);
	}

	protected abstract PathFinder m_5532_(int maxVisitedNodes);

	public void m_26517_(double speed) {
		f_26497_ = speed;
	}

	protected BlockPos startPos() {
		return BlockPos.m_274561_(f_26494_.m_20185_(), f_26494_.m_20186_() + 0.2, f_26494_.m_20189_());
	}

	public Path m_7864_(BlockPos target, int accuracy) {
		if (target == null || f_26494_.m_20186_() < f_26495_.m_141937_()) return null;
		if (f_26496_ != null && !f_26496_.m_77392_() && target.equals(f_26496_.m_77406_())) return f_26496_;
		// No follow-range cap is applied here, while Minecraft bounds the search by the mob's
		// follow-range attribute and refuses while it cannot update its path.
		return pathFinder.findPath(f_26495_, f_26494_, startPos(), target, accuracy);
	}

	public Path m_26524_(double x, double y, double z, int accuracy) {
		return m_7864_(BlockPos.m_274561_(x, y, z), accuracy);
	}

	public Path m_6570_(Entity entity, int accuracy) {
		return m_7864_(entity.m_20183_(), accuracy);
	}

	public boolean m_26519_(double x, double y, double z, double speed) {
		return m_26536_(m_26524_(x, y, z, 1), speed);
	}

	public boolean m_5624_(Entity entity, double speed) {
		Path p = m_6570_(entity, 1);
		return p != null && m_26536_(p, speed);
	}

	public boolean m_26536_(Path path, double speed) {
		if (path == null) {
			f_26496_ = null;
			return false;
		}
		if (!path.m_77385_(f_26496_)) f_26496_ = path;
		if (m_26571_()) return false;
		f_26497_ = speed;
		stuckTick = f_26498_;
		stuckPos = f_26494_.m_20182_();
		return true;
	}

	public Path m_26570_() {
		return f_26496_;
	}

	public void m_7638_() {
		f_26498_++;
		if (m_26571_()) return;
		Node n = f_26496_.m_77401_();
		double reach = f_26494_.m_20205_() > 0.75F ? f_26494_.m_20205_() / 2.0 : 0.75 - f_26494_.m_20205_() / 2.0;
		Vec3 to = new Vec3(n.f_77271_ + 0.5, n.f_77272_, n.f_77273_ + 0.5);
		if (Math.abs(f_26494_.m_20185_() - to.f_82479_) < reach && Math.abs(f_26494_.m_20189_() - to.f_82481_) < reach
				&& Math.abs(f_26494_.m_20186_() - to.f_82480_) < 1.0) {
			f_26496_.m_77374_();
			if (m_26571_()) return;
			n = f_26496_.m_77401_();
			to = new Vec3(n.f_77271_ + 0.5, n.f_77272_, n.f_77273_ + 0.5);
		}
		if (f_26498_ - stuckTick > 100) {
			// A fixed threshold here, while Minecraft scales the stuck distance with the mob's
			// speed.
			if (f_26494_.m_20182_().m_82557_(stuckPos) < 1.5) {
				m_26573_();
				return;
			}
			stuckTick = f_26498_;
			stuckPos = f_26494_.m_20182_();
		}
		f_26494_.m_21566_().m_6849_(to.f_82479_, to.f_82480_, to.f_82481_, f_26497_);
	}

	public boolean m_26571_() {
		return f_26496_ == null || f_26496_.m_77392_();
	}

	public void m_26573_() {
		f_26496_ = null;
	}
}
