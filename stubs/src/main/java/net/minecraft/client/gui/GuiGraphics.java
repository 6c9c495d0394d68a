// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: draw calls are no-ops that record text and items.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
	private final Minecraft minecraft;
	private final PoseStack pose = new PoseStack();
	private final MultiBufferSource.BufferSource buffers;
	// What was drawn, in order: every string drawn, every item icon, and how many rectangles were filled.
	public final List<String> texts = new ArrayList<>();
	public final List<ItemStack> items = new ArrayList<>();
	public int fills;
	private int scissorDepth;

	public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) {
		this.minecraft = minecraft;
		this.buffers = buffers;
	}

	public GuiGraphics() {
		this(Minecraft.m_91087_(), new MultiBufferSource.BufferSource());
	}

	public PoseStack m_280168_() {
		return pose;
	}

	/**
	 * Nothing is drawn; each call only bumps fills.
	 */
	public void m_280509_(int x0, int y0, int x1, int y1, int color) {
		fills++;
	}

	public void m_280588_(int x0, int y0, int x1, int y1) {
		scissorDepth++;
	}

	public void m_280618_() {
		// An unmatched disable is ignored here, whereas Minecraft's scissor stack throws on
		// underflow.
		if (scissorDepth > 0) scissorDepth--;
	}

	private int text(Font font, String s, int x) {
		texts.add(s);
		return x + font.m_92895_(s);
	}

	public int m_280056_(Font font, String s, int x, int y, int color, boolean shadow) {
		return text(font, s, x);
	}

	public int m_280614_(Font font, Component c, int x, int y, int color, boolean shadow) {
		return text(font, c.getString(), x);
	}

	public int m_280649_(Font font, FormattedCharSequence s, int x, int y, int color, boolean shadow) {
		return text(font, FormattedCharSequence.plain(s), x);
	}

	public void m_280137_(Font font, String s, int x, int y, int color) {
		text(font, s, x - font.m_92895_(s) / 2);
	}

	public void m_280653_(Font font, Component c, int x, int y, int color) {
		m_280137_(font, c.getString(), x, y, color);
	}

	public void m_280480_(ItemStack stack, int x, int y) {
		if (!stack.m_41619_()) items.add(stack);
	}

	/**
	 * Draws and records nothing here, unlike Minecraft.
	 */
	public void m_280370_(Font font, ItemStack stack, int x, int y) {
	}

	/**
	 * Empty as well; nothing is shown or recorded.
	 */
	public void m_280153_(Font font, ItemStack stack, int x, int y) {
	}
}
