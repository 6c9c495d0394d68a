// Stand-in for Minecraft's net.minecraft.nbt.ShortTag: a short value.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
	ShortTag(short v) { super(v); }

	public static ShortTag m_129258_(short v) { return new ShortTag(v); }
	@Override public byte m_7060_() { return TAG_SHORT; }
}
