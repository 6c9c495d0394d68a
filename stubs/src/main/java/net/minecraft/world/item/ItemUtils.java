// Stand-in for Minecraft's net.minecraft.world.item.ItemUtils: small use helpers (filled-bucket style results).
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

public class ItemUtils {
	public static ItemStack m_41817_(ItemStack held, Player player, ItemStack filled, boolean preventDuplicates) {
		boolean creative = player.m_150110_().f_35937_;
		if (preventDuplicates && creative) {
			if (!player.m_150109_().m_36063_(filled)) player.m_150109_().m_36054_(filled);
			return held;
		}
		if (!creative) held.m_41774_(1);
		if (held.m_41619_()) return filled;
		if (!player.m_150109_().m_36054_(filled)) player.m_36176_(filled, false);
		return held;
	}

	public static ItemStack m_41813_(ItemStack held, Player player, ItemStack filled) { return m_41817_(held, player, filled, true); }
}
