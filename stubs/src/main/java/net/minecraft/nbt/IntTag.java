// Stand-in for Minecraft's net.minecraft.nbt.IntTag: a int value.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
	IntTag(int v) { super(v); }

	public static IntTag m_128679_(int v) { return new IntTag(v); }
	@Override public byte m_7060_() { return TAG_INT; }
}
