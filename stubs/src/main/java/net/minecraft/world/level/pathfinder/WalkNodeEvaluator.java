// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.WalkNodeEvaluator: ground cells (open, walkable, blocked, fluids, doors).
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.VoxelShape;

public class WalkNodeEvaluator extends NodeEvaluator {
	// The type of the cell the mob's feet would be in: WALKABLE when it is free with a floor below.
	@Override
	public BlockPathTypes m_7209_(BlockGetter level, int x, int y, int z, Mob mob) {
		BlockPos pos = new BlockPos(x, y, z);
		BlockState state = level.m_8055_(pos);
		BlockPathTypes forge = state.m_60734_().getBlockPathType(state, level, pos, mob);
		BlockPathTypes t = forge != null ? forge : raw(level, pos, state);
		if (t == BlockPathTypes.DOOR_WOOD_CLOSED && m_77360_() && m_77357_()) t = BlockPathTypes.WALKABLE_DOOR;
		if (t == BlockPathTypes.OPEN && y > level.m_141937_()) {
			BlockPathTypes below = m_8086_(level, x, y - 1, z);
			if (below != BlockPathTypes.OPEN && below != BlockPathTypes.WATER && below != BlockPathTypes.LAVA && below != BlockPathTypes.WALKABLE_DOOR
					&& below != BlockPathTypes.DOOR_OPEN) t = below == BlockPathTypes.DAMAGE_FIRE ? BlockPathTypes.DAMAGE_FIRE : BlockPathTypes.WALKABLE;
		}
		return t;
	}

	@Override
	public BlockPathTypes m_8086_(BlockGetter level, int x, int y, int z) {
		BlockPos pos = new BlockPos(x, y, z);
		return raw(level, pos, level.m_8055_(pos));
	}

	static BlockPathTypes raw(BlockGetter level, BlockPos pos, BlockState state) {
		if (state.m_60795_()) return BlockPathTypes.OPEN;
		if (state.m_60819_().m_192917_(Fluids.f_76193_)) return BlockPathTypes.WATER;
		if (state.m_60819_().m_192917_(Fluids.f_76195_)) return BlockPathTypes.LAVA;
		VoxelShape shape = state.m_60812_(level, pos);
		// Iron doors count as wooden here; Minecraft gives DOOR_IRON_CLOSED for doors that cannot
		// be opened by hand.
		if (state.m_60734_() instanceof DoorBlock) return state.m_61143_(DoorBlock.f_52727_) ? BlockPathTypes.DOOR_OPEN : BlockPathTypes.DOOR_WOOD_CLOSED;
		if (shape.m_83281_()) return BlockPathTypes.OPEN;
		double top = shape.m_83297_(net.minecraft.core.Direction.Axis.Y);
		if (top > 1.0) return BlockPathTypes.FENCE;
		// a low box (bed, step) is walked onto; a part shape that leaves the cell's middle free is walked through
		net.minecraft.world.phys.AABB middle = new net.minecraft.world.phys.AABB(0.2, 0, 0.2, 0.8, 1, 0.8);
		if (top <= 0.6 || shape.m_83299_().stream().noneMatch(middle::m_82381_)) return BlockPathTypes.OPEN;
		return BlockPathTypes.BLOCKED;
	}
}
