// Stand-in for Minecraft's net.minecraft.nbt.FloatTag: a float value.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
	FloatTag(float v) { super(v); }

	public static FloatTag m_128566_(float v) { return new FloatTag(v); }
	@Override public byte m_7060_() { return TAG_FLOAT; }
}
