// Stand-in for Minecraft's net.minecraft.network.chat.Component: chat text (literal or translatable).
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
	static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
	static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
	static MutableComponent m_237119_() { return m_237113_(""); }

	Style m_7383_();
	List<Component> m_7360_();
	MutableComponent m_6881_();
	FormattedCharSequence m_7532_();
	/**
	 * This is an extra helper; the game's Component has no such method.
	 */
	default String contentString() { return getString(); }
}
