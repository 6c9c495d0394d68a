// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag: a double value.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
	DoubleTag(double v) { super(v); }

	public static DoubleTag m_128500_(double v) { return new DoubleTag(v); }
	@Override public byte m_7060_() { return TAG_DOUBLE; }
}
