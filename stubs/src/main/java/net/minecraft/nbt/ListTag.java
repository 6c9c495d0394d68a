// Stand-in for Minecraft's net.minecraft.nbt.ListTag: an ordered list of tags of one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends CollectionTag<Tag> {
	private final List<Tag> list = new ArrayList<>();
	private byte type;

	public ListTag() {}

	@Override public byte m_7264_() { return type; }
	@Override public byte m_7060_() { return TAG_LIST; }
	@Override public int size() { return list.size(); }
	@Override public Tag get(int i) { return list.get(i); }

	@Override public Tag set(int i, Tag t) { check(t); return list.set(i, t); }
	@Override public void add(int i, Tag t) { check(t); list.add(i, t); }
	@Override public Tag remove(int i) { Tag t = list.remove(i); if (list.isEmpty()) type = 0; return t; }
	@Override public void clear() { list.clear(); type = 0; }

	private void check(Tag t) {
		if (t.m_7060_() == 0) throw new UnsupportedOperationException("Invalid tag type END");
		if (type == 0) type = t.m_7060_();
		else if (type != t.m_7060_()) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
	}

	public CompoundTag m_128728_(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
	public String m_128778_(int i) { return i >= 0 && i < size() ? (get(i) instanceof StringTag s ? s.m_7916_() : get(i).toString()) : ""; }

	@Override public void m_6434_(DataOutput out) throws IOException { out.writeByte(list.isEmpty() ? 0 : type); out.writeInt(list.size()); for (Tag t : list) t.m_6434_(out); }
	@Override public ListTag m_6426_() { ListTag c = new ListTag(); for (Tag t : list) c.add(t.m_6426_()); return c; }
	@Override public String toString() { StringBuilder b = new StringBuilder("["); for (int i = 0; i < list.size(); i++) b.append(i > 0 ? "," : "").append(list.get(i)); return b.append(']').toString(); }
	@Override public boolean equals(Object o) { return o instanceof ListTag l && l.list.equals(list); }
	@Override public int hashCode() { return list.hashCode(); }
}
