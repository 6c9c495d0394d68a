// Stand-in for Minecraft's net.minecraft.util.FormattedCharSink: receives styled code points.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public interface FormattedCharSink {
	boolean m_6411_(int index, Style style, int codePoint);
}
