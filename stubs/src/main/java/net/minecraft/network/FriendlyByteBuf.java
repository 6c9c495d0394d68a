// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf: a growable byte buffer with the game's encodings.
package net.minecraft.network;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
	private byte[] data;
	private int readerIndex, writerIndex;

	public FriendlyByteBuf() { data = new byte[64]; }
	public FriendlyByteBuf(byte[] bytes) { data = bytes.clone(); writerIndex = bytes.length; }

	public int readableBytes() { return writerIndex - readerIndex; }
	public boolean isReadable() { return readableBytes() > 0; }
	public int readerIndex() { return readerIndex; }
	public int writerIndex() { return writerIndex; }
	public byte[] toByteArray() { return Arrays.copyOfRange(data, readerIndex, writerIndex); }
	public FriendlyByteBuf copy() { return new FriendlyByteBuf(toByteArray()); }
	public FriendlyByteBuf clear() { readerIndex = writerIndex = 0; return this; }

	private void ensure(int n) { if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n)); }
	private void need(int n) { if (readableBytes() < n) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n + ") exceeds writerIndex(" + writerIndex + ")"); }

	public FriendlyByteBuf writeByte(int v) { ensure(1); data[writerIndex++] = (byte) v; return this; }
	public byte readByte() { need(1); return data[readerIndex++]; }
	public short readUnsignedByte() { return (short) (readByte() & 0xFF); }
	public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
	public boolean readBoolean() { return readByte() != 0; }
	public FriendlyByteBuf writeShort(int v) { writeByte(v >> 8); return writeByte(v); }
	public short readShort() { return (short) ((readByte() & 0xFF) << 8 | readByte() & 0xFF); }
	public FriendlyByteBuf writeInt(int v) { writeShort(v >> 16); return writeShort(v); }
	public int readInt() { return (readShort() & 0xFFFF) << 16 | readShort() & 0xFFFF; }
	public FriendlyByteBuf writeLong(long v) { writeInt((int) (v >> 32)); return writeInt((int) v); }
	public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }
	public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
	public float readFloat() { return Float.intBitsToFloat(readInt()); }
	public FriendlyByteBuf writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }
	public double readDouble() { return Double.longBitsToDouble(readLong()); }
	public FriendlyByteBuf writeBytes(byte[] b) { ensure(b.length); System.arraycopy(b, 0, data, writerIndex, b.length); writerIndex += b.length; return this; }
	public FriendlyByteBuf readBytes(byte[] b) { need(b.length); System.arraycopy(data, readerIndex, b, 0, b.length); readerIndex += b.length; return this; }

	public FriendlyByteBuf m_130130_(int v) { while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; } return writeByte(v); }
	public int m_130242_() { int r = 0, s = 0; byte b; do { b = readByte(); r |= (b & 0x7F) << s; s += 7; if (s > 35) throw new RuntimeException("VarInt too big"); } while ((b & 0x80) != 0); return r; }

	public FriendlyByteBuf m_130087_(byte[] b) { m_130130_(b.length); return writeBytes(b); }
	/**
	 * There is no length check: the game rejects a length above the readable bytes with a
	 * DecoderException before allocating, while here a huge length allocates first and a negative
	 * one throws NegativeArraySizeException.
	 */
	public byte[] m_130052_() { byte[] b = new byte[m_130242_()]; readBytes(b); return b; }

	/**
	 * This throws a plain RuntimeException where the game throws Netty's EncoderException.
	 */
	public FriendlyByteBuf m_130072_(String s, int max) {
		if (s.length() > max) throw new RuntimeException("String too big (was " + s.length() + " characters, max " + max + ")");
		return m_130087_(s.getBytes(StandardCharsets.UTF_8));
	}
	/**
	 * The whole array is read before any check, and only the decoded character count is compared
	 * with max; the game checks the encoded byte length first and throws DecoderException.
	 */
	public String m_130136_(int max) {
		String s = new String(m_130052_(), StandardCharsets.UTF_8);
		if (s.length() > max) throw new RuntimeException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
		return s;
	}

	public FriendlyByteBuf m_130064_(BlockPos p) { return writeLong(p.m_121878_()); }
	public BlockPos m_130135_() { return BlockPos.m_122022_(readLong()); }

	public FriendlyByteBuf m_130079_(CompoundTag tag) {
		if (tag == null) return writeByte(0);
		return writeBytes(NbtIo.toBytes(tag));
	}

	public FriendlyByteBuf m_130055_(ItemStack s) {
		if (s.m_41619_()) return writeBoolean(false);
		writeBoolean(true);
		m_130130_(BuiltInRegistries.f_257033_.m_7447_(s.m_41720_()));
		writeByte(s.m_41613_());
		return m_130079_(s.m_41783_());
	}
}
