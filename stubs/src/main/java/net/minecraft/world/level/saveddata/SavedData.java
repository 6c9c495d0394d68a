// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedData: data kept per level and saved to NBT.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
	private boolean dirty;

	public abstract CompoundTag m_7176_(CompoundTag tag);

	public void m_77762_() { m_77760_(true); }

	public void m_77760_(boolean dirty) { this.dirty = dirty; }
}
