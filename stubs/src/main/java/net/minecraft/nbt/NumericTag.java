// Stand-in for Minecraft's net.minecraft.nbt.NumericTag: common base of number tags.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public abstract class NumericTag implements Tag {
	protected final Number value;

	protected NumericTag(Number value) { this.value = value; }

	/**
	 * Integer reads truncate here, so a DoubleTag or FloatTag of -1.5 gives -1, where the game
	 * floors it to -2.
	 */
	public long m_7046_() { return value.longValue(); }
	public int m_7047_() { return value.intValue(); }
	public short m_7053_() { return value.shortValue(); }
	public byte m_7063_() { return value.byteValue(); }
	public double m_7061_() { return value.doubleValue(); }
	public float m_7057_() { return value.floatValue(); }
	@Override public Tag m_6426_() { return this; }

	@Override public void m_6434_(DataOutput out) throws IOException {
		switch (m_7060_()) {
			case TAG_BYTE -> out.writeByte(m_7063_()); case TAG_SHORT -> out.writeShort(m_7053_()); case TAG_INT -> out.writeInt(m_7047_());
			case TAG_LONG -> out.writeLong(m_7046_()); case TAG_FLOAT -> out.writeFloat(m_7057_()); default -> out.writeDouble(m_7061_());
		}
	}

	@Override public String toString() {
		return switch (m_7060_()) { case TAG_BYTE -> value + "b"; case TAG_SHORT -> value + "s"; case TAG_LONG -> value + "L"; case TAG_FLOAT -> value + "f"; case TAG_DOUBLE -> value + "d"; default -> value.toString(); };
	}

	@Override public boolean equals(Object o) { return o instanceof NumericTag n && n.m_7060_() == m_7060_() && n.value.equals(value); }
	@Override public int hashCode() { return value.hashCode(); }
}
