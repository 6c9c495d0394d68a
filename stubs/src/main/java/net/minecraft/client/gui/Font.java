// Stand-in for Minecraft's net.minecraft.client.gui.Font: fixed 6-pixel glyphs, 9-pixel lines, word wrapping.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	public static final int GLYPH_WIDTH = 6;
	private static final RenderType TEXT = RenderType.m_110497_(new ResourceLocation("minecraft", "default/0"));

	public int m_92895_(String text) {
		// Every code point counts 6 pixels here; Minecraft adds each glyph's own advance, so
		// widths differ.
		return text == null ? 0 : text.codePointCount(0, text.length()) * GLYPH_WIDTH;
	}

	public int m_92852_(FormattedText text) {
		return m_92895_(text.getString());
	}

	public String m_92834_(String text, int maxWidth) {
		int n = Math.max(0, maxWidth / GLYPH_WIDTH);
		return text.codePointCount(0, text.length()) <= n ? text : text.substring(0, text.offsetByCodePoints(0, n));
	}

	public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
		List<FormattedCharSequence> out = new ArrayList<>();
		for (String line : wrap(text.getString(), maxWidth)) out.add(FormattedCharSequence.m_13714_(line, Style.f_131099_));
		return out;
	}

	// Greedy word wrap at spaces; hard breaks at '\n'; words longer than a line are cut.
	public List<String> wrap(String text, int maxWidth) {
		int max = Math.max(1, maxWidth / GLYPH_WIDTH);
		List<String> lines = new ArrayList<>();
		for (String para : text.split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : para.split(" ")) {
				while (word.length() > max) {
					if (line.length() > 0) {
						lines.add(line.toString());
						line.setLength(0);
					}
					lines.add(word.substring(0, max));
					word = word.substring(max);
				}
				if (line.length() > 0 && line.length() + 1 + word.length() > max) {
					lines.add(line.toString());
					line.setLength(0);
				}
				if (line.length() > 0) line.append(' ');
				line.append(word);
			}
			lines.add(line.toString());
		}
		return lines;
	}

	public int m_272077_(FormattedText text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffers,
			DisplayMode mode, int background, int light) {
		// Unlike Minecraft, y, colour, shadow, mode and background are ignored; each glyph is a
		// white quad from y 0 to 8.
		return drawInBatch(text.getString(), x, pose, buffers, light);
	}

	// Four vertices per visible glyph into the text render type; the text is recorded by counting buffer sources.
	private int drawInBatch(String text, float x, Matrix4f pose, MultiBufferSource buffers, int light) {
		if (buffers instanceof MultiBufferSource.BufferSource source) source.texts.add(text);
		VertexConsumer vc = buffers.m_6299_(TEXT);
		float cx = x;
		for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
			if (!Character.isWhitespace(text.codePointAt(i))) {
				float[][] corners = {{cx, 0}, {cx, 8}, {cx + 5, 8}, {cx + 5, 0}};
				for (float[] c : corners) vc.m_252986_(pose, c[0], c[1], 0).m_6122_(255, 255, 255, 255).m_7421_(0, 0).m_85969_(light).m_5752_();
			}
			cx += GLYPH_WIDTH;
		}
		return (int) cx;
	}

	public static enum DisplayMode {
		NORMAL, SEE_THROUGH, POLYGON_OFFSET
	}
}
