// Stand-in for Minecraft's net.minecraft.nbt.LongTag: a long value.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
	LongTag(long v) { super(v); }

	public static LongTag m_128882_(long v) { return new LongTag(v); }
	@Override public byte m_7060_() { return TAG_LONG; }
}
