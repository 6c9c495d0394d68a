// Stand-in for Minecraft's net.minecraft.network.chat.Style: text style (kept, not rendered).
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

/**
 * Keeps only formats and color; Minecraft's also holds font, click, hover and insertion.
 */
public class Style {
	public static final Style f_131099_ = new Style(EnumSet.noneOf(ChatFormatting.class), null);
	private final Set<ChatFormatting> formats;
	private final Integer color;

	private Style(Set<ChatFormatting> formats, Integer color) { this.formats = formats; this.color = color; }

	public Integer color() { return color; }

	public Style m_131140_(ChatFormatting f) {
		Set<ChatFormatting> s = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
		if (f == ChatFormatting.RESET) return f_131099_;
		if (f.m_126664_()) return new Style(s, f.m_126665_());
		s.add(f); return new Style(s, color);
	}
}
