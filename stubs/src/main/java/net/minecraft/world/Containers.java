// Stand-in for Minecraft's net.minecraft.world.Containers: drops a container's contents as item entities.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
	public static void m_19002_(Level level, BlockPos pos, Container c) { drop(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), c); }

	private static void drop(Level level, double x, double y, double z, Container c) {
		for (int i = 0; i < c.m_6643_(); i++) m_18992_(level, x, y, z, c.m_8020_(i));
	}

	/** Spawns the stack (in pieces of at most its max size) near the block centre. */
	public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
		if (level.f_46443_) return;
		while (!stack.m_41619_()) {
			// Minecraft uses random 10–30 piece sizes and scatter.
			ItemEntity e = new ItemEntity(level, x + 0.5, y + 0.5, z + 0.5, stack.m_41620_(Math.max(1, stack.m_41741_())));
			level.m_7967_(e);
		}
	}
}
