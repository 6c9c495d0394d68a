// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientGamePacketListener: the client's packet handler.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
	/**
	 * Empty defaults; Minecraft's handlers are abstract.
	 */
	default void m_7545_(ClientboundBlockEntityDataPacket p) {}

	default void m_5735_(ClientboundContainerSetSlotPacket p) {}
}
