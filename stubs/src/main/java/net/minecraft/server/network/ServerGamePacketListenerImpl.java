// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl: a server player's connection.
package net.minecraft.server.network;

import java.util.function.BiConsumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
	// Host hook: delivers client-bound packets to the player's client (set by standin.Host).
	public static BiConsumer<ServerPlayer, Packet<?>> SINK = (p, packet) -> {
	};
	public final MinecraftServer server;
	public ServerPlayer f_9743_;

	public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
		this.server = server;
		this.f_9743_ = player;
	}

	public void m_9829_(Packet<?> packet) {
		SINK.accept(f_9743_, packet);
	}

	public void m_9774_(double x, double y, double z, float yRot, float xRot) {
		// Moves only; Minecraft also sends a position packet.
		f_9743_.m_19890_(x, y, z, yRot, xRot);
	}
}
