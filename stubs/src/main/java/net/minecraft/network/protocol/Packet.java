// Stand-in for Minecraft's net.minecraft.network.protocol.Packet: a message between client and server.
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
	/**
	 * Empty here; Minecraft's write is abstract.
	 */
	default void m_5779_(FriendlyByteBuf buf) {}

	default void m_5797_(T listener) {}
}
