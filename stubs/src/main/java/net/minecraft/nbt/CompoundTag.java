// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: named tags (values stored, printed as SNBT).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

public class CompoundTag implements Tag {
	private static final Pattern SIMPLE = Pattern.compile("[A-Za-z0-9._+-]+");
	private final Map<String, Tag> tags;

	public CompoundTag() { this(new HashMap<>()); }
	protected CompoundTag(Map<String, Tag> tags) { this.tags = tags; }

	public Set<String> m_128431_() { return tags.keySet(); }
	public boolean m_128456_() { return tags.isEmpty(); }
	public Tag m_128365_(String k, Tag v) { if (v == null) throw new NullPointerException("Invalid null NBT value with key " + k); return tags.put(k, v); }
	public void m_128344_(String k, byte v) { tags.put(k, ByteTag.m_128266_(v)); }
	public void m_128376_(String k, short v) { tags.put(k, ShortTag.m_129258_(v)); }
	public void m_128405_(String k, int v) { tags.put(k, IntTag.m_128679_(v)); }
	public void m_128356_(String k, long v) { tags.put(k, LongTag.m_128882_(v)); }
	public void m_128350_(String k, float v) { tags.put(k, FloatTag.m_128566_(v)); }
	public void m_128347_(String k, double v) { tags.put(k, DoubleTag.m_128500_(v)); }
	public void m_128359_(String k, String v) { tags.put(k, StringTag.m_129297_(v)); }
	public void m_128379_(String k, boolean v) { tags.put(k, ByteTag.m_128273_(v)); }
	public void m_128385_(String k, int[] v) { tags.put(k, new IntArrayTag(v)); }
	public void m_128388_(String k, long[] v) { tags.put(k, new LongArrayTag(v)); }

	public void m_128362_(String k, UUID u) {
		long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits();
		tags.put(k, new IntArrayTag(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
	}

	public boolean m_128403_(String k) { return tags.get(k) instanceof IntArrayTag a && a.m_128648_().length == 4; }

	/**
	 * A missing key, or an entry that is not an int array, gives a UUID of zero bits here, where
	 * the game throws instead.
	 */
	public UUID m_128342_(String k) {
		int[] a = tags.get(k) instanceof IntArrayTag t ? t.m_128648_() : new int[4];
		if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
		return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
	}

	public Tag m_128423_(String k) { return tags.get(k); }
	public byte m_128435_(String k) { Tag t = tags.get(k); return t == null ? 0 : t.m_7060_(); }
	public boolean m_128441_(String k) { return tags.containsKey(k); }

	public boolean m_128425_(String k, int type) {
		int id = m_128435_(k);
		return id == type || type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE;
	}

	private NumericTag num(String k) { return tags.get(k) instanceof NumericTag n ? n : null; }
	public byte m_128445_(String k) { NumericTag n = num(k); return n == null ? 0 : n.m_7063_(); }
	public short m_128448_(String k) { NumericTag n = num(k); return n == null ? 0 : n.m_7053_(); }
	public int m_128451_(String k) { NumericTag n = num(k); return n == null ? 0 : n.m_7047_(); }
	public long m_128454_(String k) { NumericTag n = num(k); return n == null ? 0 : n.m_7046_(); }
	public float m_128457_(String k) { NumericTag n = num(k); return n == null ? 0 : n.m_7057_(); }
	public double m_128459_(String k) { NumericTag n = num(k); return n == null ? 0 : n.m_7061_(); }
	public boolean m_128471_(String k) { return m_128445_(k) != 0; }
	public String m_128461_(String k) { return tags.get(k) instanceof StringTag s ? s.m_7916_() : ""; }
	public int[] m_128465_(String k) { return tags.get(k) instanceof IntArrayTag t ? t.m_128648_() : new int[0]; }
	public long[] m_128467_(String k) { return tags.get(k) instanceof LongArrayTag t ? t.m_128851_() : new long[0]; }
	public CompoundTag m_128469_(String k) { return tags.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }

	public ListTag m_128437_(String k, int type) {
		if (tags.get(k) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type)) return l;
		return new ListTag();
	}

	public void m_128473_(String k) { tags.remove(k); }

	public CompoundTag m_128391_(CompoundTag o) {
		for (Map.Entry<String, Tag> e : o.tags.entrySet()) {
			if (e.getValue() instanceof CompoundTag c && tags.get(e.getKey()) instanceof CompoundTag mine) mine.m_128391_(c);
			else tags.put(e.getKey(), e.getValue().m_6426_());
		}
		return this;
	}

	@Override public void m_6434_(DataOutput out) throws IOException {
		for (Map.Entry<String, Tag> e : tags.entrySet()) { out.writeByte(e.getValue().m_7060_()); out.writeUTF(e.getKey()); e.getValue().m_6434_(out); }
		out.writeByte(0);
	}

	@Override public byte m_7060_() { return TAG_COMPOUND; }

	@Override public CompoundTag m_6426_() {
		Map<String, Tag> m = new HashMap<>(); tags.forEach((k, v) -> m.put(k, v.m_6426_())); return new CompoundTag(m);
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder("{");
		for (Map.Entry<String, Tag> e : new TreeMap<>(tags).entrySet()) {
			if (b.length() > 1) b.append(',');
			b.append(SIMPLE.matcher(e.getKey()).matches() ? e.getKey() : StringTag.m_129303_(e.getKey())).append(':').append(e.getValue());
		}
		return b.append('}').toString();
	}

	@Override public boolean equals(Object o) { return this == o || o instanceof CompoundTag c && c.tags.equals(tags); }
	@Override public int hashCode() { return tags.hashCode(); }
}
