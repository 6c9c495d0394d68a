// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence: styled text fed char by char.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
	boolean m_13731_(FormattedCharSink sink);

	static FormattedCharSequence m_13714_(String text, Style style) {
		return sink -> { for (int i = 0, k = 0; i < text.length(); k++) { int cp = text.codePointAt(i); if (!sink.m_6411_(k, style, cp)) return false; i += Character.charCount(cp); } return true; };
	}

	// stand-in helper: the plain text
	static String plain(FormattedCharSequence s) { StringBuilder b = new StringBuilder(); s.m_13731_((i, st, cp) -> { b.appendCodePoint(cp); return true; }); return b.toString(); }
}
