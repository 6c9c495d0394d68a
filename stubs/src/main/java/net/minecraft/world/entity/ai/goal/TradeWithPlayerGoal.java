// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal: a trader stands still while trading.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

public class TradeWithPlayerGoal extends Goal {
	private final AbstractVillager mob;

	public TradeWithPlayerGoal(AbstractVillager mob) {
		this.mob = mob;
		m_7021_(EnumSet.of(Goal.Flag.JUMP, Goal.Flag.MOVE));
	}

	public boolean m_8036_() {
		// Minecraft's goal also refuses while the mob's hurtMarked flag is set.
		if (!mob.m_6084_() || mob.m_20069_() || !mob.m_20096_()) return false;
		Player p = mob.m_7962_();
		return p != null && mob.m_20280_(p) <= 16.0 && p.f_36096_ != null;
	}

	public void m_8056_() {
		mob.m_21573_().m_26573_();
	}

	public void m_8041_() {
		mob.m_7189_(null);
	}
}
