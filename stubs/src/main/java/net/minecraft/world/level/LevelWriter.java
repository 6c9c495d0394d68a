// Stand-in for Minecraft's net.minecraft.world.level.LevelWriter: block writes and entity adds.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelWriter {
	boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursion);

	default boolean m_7731_(BlockPos pos, BlockState state, int flags) { return m_6933_(pos, state, flags, 512); }

	boolean m_7471_(BlockPos pos, boolean moving);

	default boolean m_46961_(BlockPos pos, boolean drop) { return m_46953_(pos, drop, null); }

	default boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) { return m_7740_(pos, drop, breaker, 512); }

	boolean m_7740_(BlockPos pos, boolean drop, Entity breaker, int recursion);

	default boolean m_7967_(Entity entity) { return false; }
}
