// Stand-in for Minecraft's net.minecraft.network.chat.FormattedText: text that has a plain string.
package net.minecraft.network.chat;

public interface FormattedText {
	FormattedText f_130760_ = () -> "";

	String getString();

	static FormattedText m_130775_(String text) { return () -> text; }
}
