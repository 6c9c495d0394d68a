// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal: a trader looks at its customer.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

public class LookAtTradingPlayerGoal extends LookAtPlayerGoal {
	private final AbstractVillager villager;

	public LookAtTradingPlayerGoal(AbstractVillager villager) {
		super(villager, Player.class, 8.0F);
		this.villager = villager;
	}

	public boolean m_8036_() {
		// The real Minecraft class does the same: it looks at the trading player and starts only
		// while a trade is open.
		if (villager.m_35306_()) {
			f_25513_ = villager.m_7962_();
			return true;
		}
		return false;
	}
}
