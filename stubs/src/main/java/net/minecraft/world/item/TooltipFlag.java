// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag: normal or advanced tooltips.
package net.minecraft.world.item;

public interface TooltipFlag {
	boolean m_7050_();

	boolean m_257552_();
}
