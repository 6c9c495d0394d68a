// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.NodeEvaluator: classifies cells for a path search.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.PathNavigationRegion;

public abstract class NodeEvaluator {
	protected PathNavigationRegion f_77312_;
	protected Mob f_77313_;
	protected boolean f_77318_, f_77319_;

	/**
	 * Only stores both; the game also clears cached nodes and measures the mob's size here.
	 */
	public void m_6028_(PathNavigationRegion region, Mob mob) { f_77312_ = region; f_77313_ = mob; }

	public void m_6802_() { f_77312_ = null; f_77313_ = null; }

	public abstract BlockPathTypes m_7209_(BlockGetter level, int x, int y, int z, Mob mob);

	public abstract BlockPathTypes m_8086_(BlockGetter level, int x, int y, int z);

	public void m_77351_(boolean value) { f_77318_ = value; }

	public void m_77355_(boolean value) { f_77319_ = value; }

	public boolean m_77357_() { return f_77318_; }

	public boolean m_77360_() { return f_77319_; }
}
