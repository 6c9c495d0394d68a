// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.GroundPathNavigation: walking navigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

public class GroundPathNavigation extends PathNavigation {
	private boolean walkOverFences;

	public GroundPathNavigation(Mob mob, Level level) {
		super(mob, level);
	}

	protected PathFinder m_5532_(int maxVisitedNodes) {
		f_26508_ = new WalkNodeEvaluator();
		f_26508_.m_77351_(true);
		return new PathFinder(f_26508_, maxVisitedNodes);
	}

	public void m_26477_(boolean canOpenDoors) {
		f_26508_.m_77355_(canOpenDoors);
	}

	public void m_148214_(boolean canWalkOverFences) {
		// Only stored here, while Minecraft hands it to the node evaluator, so paths ignore it in
		// this stub.
		walkOverFences = canWalkOverFences;
	}
}
