// Stand-in for Minecraft's net.minecraft.core.Direction: the six block faces.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
	DOWN(0, -1, "down", 0, -1, 0), UP(1, -1, "up", 0, 1, 0), NORTH(2, 2, "north", 0, 0, -1),
	SOUTH(3, 0, "south", 0, 0, 1), WEST(4, 1, "west", -1, 0, 0), EAST(5, 3, "east", 1, 0, 0);

	private final int data3d, data2d, dx, dy, dz;
	private final String name;

	Direction(int data3d, int data2d, String name, int dx, int dy, int dz) {
		this.data3d = data3d; this.data2d = data2d; this.name = name; this.dx = dx; this.dy = dy; this.dz = dz;
	}

	public int m_122416_() { return data2d; }
	public String m_122433_() { return name; }
	@Override public String m_7912_() { return name; }
	@Override public String toString() { return name; }
	public int m_122429_() { return dx; }
	public int m_122430_() { return dy; }
	public int m_122431_() { return dz; }
	public float m_122435_() { return (data2d & 3) * 90f; }
	public Axis m_122434_() { return dx != 0 ? Axis.X : dy != 0 ? Axis.Y : Axis.Z; }

	public Direction m_122424_() {
		return switch (this) { case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST; };
	}

	public Direction m_122427_() {
		return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this); };
	}

	public Direction m_122428_() {
		return switch (this) { case NORTH -> WEST; case WEST -> SOUTH; case SOUTH -> EAST; case EAST -> NORTH; default -> throw new IllegalStateException("Unable to get CCW facing of " + this); };
	}

	public static Direction m_122407_(int i) { return switch (Math.abs(i % 4)) { case 0 -> SOUTH; case 1 -> WEST; case 2 -> NORTH; default -> EAST; }; }
	public static Direction m_122364_(double yRot) { return m_122407_((int) Math.floor(yRot / 90.0 + 0.5) & 3); }

	public static Direction m_122402_(String name) {
		for (Direction d : values()) if (d.name.equals(name)) return d;
		return null;
	}

	public static Direction m_122372_(float x, float y, float z) {
		Direction best = NORTH; float max = Float.MIN_VALUE;
		for (Direction d : values()) { float dot = x * d.dx + y * d.dy + z * d.dz; if (dot > max) { max = dot; best = d; } }
		return best;
	}

	public static enum Axis implements StringRepresentable, Predicate<Direction> {
		X("x"), Y("y"), Z("z");

		private final String name;

		Axis(String name) { this.name = name; }

		@Override public String m_7912_() { return name; }
		public double m_6150_(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }
		@Override public boolean test(Direction d) { return d != null && d.m_122434_() == this; }
		@Override public String toString() { return name; }
	}

	public static enum AxisDirection {
		POSITIVE(1), NEGATIVE(-1);

		private final int step;

		AxisDirection(int step) { this.step = step; }
	}

	public static enum Plane implements Iterable<Direction>, Predicate<Direction> {
		HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);

		private final List<Direction> faces;

		Plane(Direction... faces) { this.faces = List.of(faces); }

		@Override public boolean test(Direction d) { return d != null && faces.contains(d); }
		@Override public Iterator<Direction> iterator() { return faces.iterator(); }
	}
}
