// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector: runs goals by priority with flag exclusivity.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

// Mob.serverAiStep should call m_25373_() every other tick and m_186081_(false) on the others (as vanilla does).
public class GoalSelector {
	private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
		public boolean m_8036_() {
			return false;
		}
	});
	private final Map<Goal.Flag, WrappedGoal> locked = new EnumMap<>(Goal.Flag.class);
	private final Set<WrappedGoal> available = new LinkedHashSet<>();
	private final EnumSet<Goal.Flag> disabled = EnumSet.noneOf(Goal.Flag.class);

	public GoalSelector() {
	}

	/**
	 * The profiler supplier is ignored here; the game's selector pushes profiler sections around
	 * its work.
	 */
	public GoalSelector(Supplier<?> profiler) {
	}

	/**
	 * Goals can only be added here; the game's selector can also remove them.
	 */
	public void m_25352_(int priority, Goal goal) {
		available.add(new WrappedGoal(priority, goal));
	}

	private boolean usesDisabled(WrappedGoal w) {
		for (Goal.Flag f : w.m_7684_()) if (disabled.contains(f)) return true;
		return false;
	}

	private boolean replaceable(WrappedGoal w) {
		for (Goal.Flag f : w.m_7684_()) if (!locked.getOrDefault(f, NO_GOAL).m_26002_(w)) return false;
		return true;
	}

	public void m_25373_() {
		for (WrappedGoal w : new ArrayList<>(available))
			if (w.m_7620_() && (usesDisabled(w) || !w.m_8045_())) w.m_8041_();
		locked.entrySet().removeIf(e -> !e.getValue().m_7620_());
		List<WrappedGoal> sorted = new ArrayList<>(available);
		sorted.sort((a, b) -> Integer.compare(a.m_26012_(), b.m_26012_()));
		for (WrappedGoal w : sorted) {
			if (w.m_7620_() || usesDisabled(w) || !replaceable(w) || !w.m_8036_()) continue;
			for (Goal.Flag f : w.m_7684_()) {
				WrappedGoal old = locked.getOrDefault(f, NO_GOAL);
				if (old != NO_GOAL) old.m_8041_();
				locked.put(f, w);
			}
			w.m_8056_();
		}
		m_186081_(true);
	}

	public void m_186081_(boolean all) {
		for (WrappedGoal w : new ArrayList<>(available))
			if (w.m_7620_() && (all || w.m_183429_())) w.m_8037_();
	}

	public void m_25355_(Goal.Flag flag) {
		disabled.add(flag);
	}

	public void m_25374_(Goal.Flag flag) {
		disabled.remove(flag);
	}

	public void m_25360_(Goal.Flag flag, boolean enabled) {
		if (enabled) m_25374_(flag);
		else m_25355_(flag);
	}
}
