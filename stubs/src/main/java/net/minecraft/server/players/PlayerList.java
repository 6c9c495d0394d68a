// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: the logged-in players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();

	public PlayerList(MinecraftServer server) { this.server = server; }

	public List<ServerPlayer> m_11314_() { return players; }

	public ServerPlayer m_11259_(UUID id) {
		for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
		return null;
	}

	// Host: log a player in / out (the player is also added to / removed from its level by the host).
	public void standinAdd(ServerPlayer player) { if (!players.contains(player)) players.add(player); }

	public void standinRemove(ServerPlayer player) { players.remove(player); }
}
