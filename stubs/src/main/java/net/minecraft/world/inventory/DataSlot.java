// Stand-in for Minecraft's net.minecraft.world.inventory.DataSlot: one synced int with change detection.
package net.minecraft.world.inventory;

public abstract class DataSlot {
	private int prevValue;

	public static DataSlot m_39401_(ContainerData data, int index) {
		return new DataSlot() {
			@Override public int m_6501_() { return data.m_6413_(index); }

			@Override public void m_6422_(int v) { data.m_8050_(index, v); }
		};
	}

	public static DataSlot m_39401_() {
		return new DataSlot() {
			int v;

			@Override public int m_6501_() { return v; }

			@Override public void m_6422_(int value) { v = value; }
		};
	}

	public abstract int m_6501_();

	public abstract void m_6422_(int value);

	public boolean m_39409_() {
		int v = m_6501_();
		boolean changed = v != prevValue;
		prevValue = v;
		return changed;
	}
}
