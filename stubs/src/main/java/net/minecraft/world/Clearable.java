// Stand-in for Minecraft's net.minecraft.world.Clearable: something whose content can be cleared.
package net.minecraft.world;

public interface Clearable {
	void m_6211_();
}
