// Stand-in for Minecraft's net.minecraft.world.entity.player.StackedContents: counts of available items for recipe matching.
package net.minecraft.world.entity.player;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class StackedContents {
	public final Map<Item, Integer> contents = new LinkedHashMap<>();

	public void m_36466_(ItemStack stack) {
		m_36468_(stack, 64);
	}

	public void m_36468_(ItemStack stack, int max) {
		if (!stack.m_41619_()) contents.merge(stack.m_41720_(), Math.min(max, stack.m_41613_()), Integer::sum);
	}
}
