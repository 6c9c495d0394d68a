// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.BoundingBox: an inclusive integer box.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

public class BoundingBox {
	private int minX, minY, minZ, maxX, maxY, maxZ;

	public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
		// Inverted bounds are swapped silently; vanilla swaps them too but logs an error.
		this.minX = Math.min(minX, maxX);
		this.minY = Math.min(minY, maxY);
		this.minZ = Math.min(minZ, maxZ);
		this.maxX = Math.max(minX, maxX);
		this.maxY = Math.max(minY, maxY);
		this.maxZ = Math.max(minZ, maxZ);
	}

	public BoundingBox(BlockPos pos) { this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_(), pos.m_123342_(), pos.m_123343_()); }

	public int m_162395_() { return minX; }

	public int m_162396_() { return minY; }

	public int m_162398_() { return minZ; }

	public int m_162399_() { return maxX; }

	public int m_162400_() { return maxY; }

	public int m_162401_() { return maxZ; }

	public boolean m_71051_(Vec3i p) {
		return p.m_123341_() >= minX && p.m_123341_() <= maxX && p.m_123343_() >= minZ && p.m_123343_() <= maxZ && p.m_123342_() >= minY && p.m_123342_() <= maxY;
	}

	public boolean m_71049_(BoundingBox o) {
		return maxX >= o.minX && minX <= o.maxX && maxZ >= o.minZ && minZ <= o.maxZ && maxY >= o.minY && minY <= o.maxY;
	}

	public BoundingBox m_162386_(BoundingBox o) {
		minX = Math.min(minX, o.minX); minY = Math.min(minY, o.minY); minZ = Math.min(minZ, o.minZ);
		maxX = Math.max(maxX, o.maxX); maxY = Math.max(maxY, o.maxY); maxZ = Math.max(maxZ, o.maxZ);
		return this;
	}

	public BlockPos m_162394_() { return new BlockPos(minX + (maxX - minX + 1) / 2, minY + (maxY - minY + 1) / 2, minZ + (maxZ - minZ + 1) / 2); }

	public int[] standinArray() { return new int[] {minX, minY, minZ, maxX, maxY, maxZ}; }

	@Override
	public boolean equals(Object o) { return o instanceof BoundingBox b && java.util.Arrays.equals(standinArray(), b.standinArray()); }

	@Override
	public int hashCode() { return java.util.Arrays.hashCode(standinArray()); }

	@Override
	public String toString() { return "BoundingBox" + java.util.Arrays.toString(standinArray()); }
}
