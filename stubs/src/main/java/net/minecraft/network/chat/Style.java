// Stand-in for Minecraft's net.minecraft.network.chat.Style: text style (kept, not rendered).
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class Style {
	public static final Style f_131099_ = new Style(EnumSet.noneOf(ChatFormatting.class), null);
	private final Set<ChatFormatting> formats;
	private final Integer color;

	private Style(Set<ChatFormatting> formats, Integer color) { this.formats = formats; this.color = color; }

	public boolean m_131181_() { return this == f_131099_ || formats.isEmpty() && color == null; }
	public boolean m_131154_() { return formats.contains(ChatFormatting.BOLD); }
	public boolean m_131161_() { return formats.contains(ChatFormatting.ITALIC); }
	public Integer color() { return color; }

	public Style m_131140_(ChatFormatting f) {
		Set<ChatFormatting> s = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
		if (f == ChatFormatting.RESET) return f_131099_;
		if (f.m_126664_()) return new Style(s, f.m_126665_());
		s.add(f); return new Style(s, color);
	}

	public Style m_131152_(ChatFormatting... fs) { Style r = this; for (ChatFormatting f : fs) r = r.m_131140_(f); return r; }
	public Style m_131136_(Boolean bold) { return Boolean.TRUE.equals(bold) ? m_131140_(ChatFormatting.BOLD) : this; }
	public Style m_131155_(Boolean italic) { return Boolean.TRUE.equals(italic) ? m_131140_(ChatFormatting.ITALIC) : this; }
	public Style m_178520_(int rgb) { return new Style(formats, rgb); }
	public Style m_131146_(Style parent) { if (this == f_131099_) return parent; Set<ChatFormatting> s = EnumSet.noneOf(ChatFormatting.class); s.addAll(parent.formats); s.addAll(formats); return new Style(s, color != null ? color : parent.color); }
}
