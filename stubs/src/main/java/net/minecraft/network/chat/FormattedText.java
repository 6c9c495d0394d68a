// Stand-in for Minecraft's net.minecraft.network.chat.FormattedText: text that has a plain string.
package net.minecraft.network.chat;

public interface FormattedText {
	String getString();
}
