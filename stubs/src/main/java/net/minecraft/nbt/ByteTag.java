// Stand-in for Minecraft's net.minecraft.nbt.ByteTag: a byte value.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
	ByteTag(byte v) { super(v); }

	public static final ByteTag f_128259_ = new ByteTag((byte) 0), f_128260_ = new ByteTag((byte) 1);

	/**
	 * Unlike the game, this allocates a new tag instead of reusing a cached one.
	 */
	public static ByteTag m_128266_(byte v) { return new ByteTag(v); }
	public static ByteTag m_128273_(boolean v) { return v ? f_128260_ : f_128259_; }
	@Override public byte m_7060_() { return TAG_BYTE; }
}
