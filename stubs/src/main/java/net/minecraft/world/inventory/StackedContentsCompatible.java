// Stand-in for Minecraft's net.minecraft.world.inventory.StackedContentsCompatible: feeds the recipe-book counter.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.StackedContents;

public interface StackedContentsCompatible {
	void m_5809_(StackedContents contents);
}
