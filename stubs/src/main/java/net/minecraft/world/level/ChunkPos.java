// Stand-in for Minecraft's net.minecraft.world.level.ChunkPos: a 16x16 column position.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
	public final int f_45578_;
	public final int f_45579_;

	public ChunkPos(int x, int z) {
		f_45578_ = x;
		f_45579_ = z;
	}

	public ChunkPos(BlockPos pos) { this(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

	public ChunkPos(long packed) { this((int) packed, (int) (packed >> 32)); }

	public static long m_45589_(int x, int z) { return (long) x & 4294967295L | ((long) z & 4294967295L) << 32; }

	public static int m_45592_(long packed) { return (int) packed; }

	public static int m_45602_(long packed) { return (int) (packed >>> 32); }

	public long m_45588_() { return m_45589_(f_45578_, f_45579_); }

	public int m_45604_() { return f_45578_ << 4; }

	public int m_45605_() { return f_45579_ << 4; }

	public int m_45608_() { return (f_45578_ << 4) + 15; }

	public int m_45609_() { return (f_45579_ << 4) + 15; }

	public int m_151390_() { return (f_45578_ << 4) + 8; }

	public int m_151393_() { return (f_45579_ << 4) + 8; }

	@Override
	public boolean equals(Object o) { return o instanceof ChunkPos c && c.f_45578_ == f_45578_ && c.f_45579_ == f_45579_; }

	@Override
	public int hashCode() { return 1664525 * f_45578_ + 1013904223 ^ 1664525 * (f_45579_ ^ -559038737) + 1013904223; }

	@Override
	public String toString() { return "[" + f_45578_ + ", " + f_45579_ + "]"; }
}
