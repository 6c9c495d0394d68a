// Stand-in for Minecraft's net.minecraft.nbt.NbtIo: binary NBT read/write (plain and gzip).
package net.minecraft.nbt;

import java.io.*;

public class NbtIo {
	public static void m_128941_(CompoundTag tag, DataOutput out) throws IOException { out.writeByte(Tag.TAG_COMPOUND); out.writeUTF(""); tag.m_6434_(out); }

	public static CompoundTag m_128928_(DataInput in) throws IOException {
		byte id = in.readByte();
		if (id != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
		in.readUTF();
		return (CompoundTag) read(id, in);
	}

	public static byte[] toBytes(CompoundTag tag) {
		try { ByteArrayOutputStream b = new ByteArrayOutputStream(); m_128941_(tag, new DataOutputStream(b)); return b.toByteArray(); }
		catch (IOException e) { throw new UncheckedIOException(e); }
	}

	public static CompoundTag fromBytes(byte[] data) {
		try { return m_128928_(new DataInputStream(new ByteArrayInputStream(data))); } catch (IOException e) { throw new UncheckedIOException(e); }
	}

	/**
	 * Nesting depth is not limited here, whereas the game rejects compounds and lists nested
	 * deeper than 512 levels; deep input recurses until the stack overflows.
	 */
	public static Tag read(byte id, DataInput in) throws IOException {
		switch (id) {
			case Tag.TAG_END: return EndTag.f_128534_;
			case Tag.TAG_BYTE: return ByteTag.m_128266_(in.readByte());
			case Tag.TAG_SHORT: return ShortTag.m_129258_(in.readShort());
			case Tag.TAG_INT: return IntTag.m_128679_(in.readInt());
			case Tag.TAG_LONG: return LongTag.m_128882_(in.readLong());
			case Tag.TAG_FLOAT: return FloatTag.m_128566_(in.readFloat());
			case Tag.TAG_DOUBLE: return DoubleTag.m_128500_(in.readDouble());
			case Tag.TAG_BYTE_ARRAY: { byte[] a = new byte[in.readInt()]; in.readFully(a); return new ByteArrayTag(a); }
			case Tag.TAG_STRING: return StringTag.m_129297_(in.readUTF());
			case Tag.TAG_LIST: { byte t = in.readByte(); int n = in.readInt(); ListTag l = new ListTag(); for (int i = 0; i < n; i++) l.add(read(t, in)); return l; }
			case Tag.TAG_COMPOUND: {
				CompoundTag c = new CompoundTag();
				for (byte t; (t = in.readByte()) != 0; ) { String k = in.readUTF(); c.m_128365_(k, read(t, in)); }
				return c;
			}
			case Tag.TAG_INT_ARRAY: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new IntArrayTag(a); }
			case Tag.TAG_LONG_ARRAY: { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return new LongArrayTag(a); }
			default: throw new IOException("Invalid tag id " + id);
		}
	}
}
