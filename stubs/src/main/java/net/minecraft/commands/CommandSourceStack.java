// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: who runs a command, where.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
	private final Entity entity;
	private final ServerLevel level;
	private final MinecraftServer server;
	private final Vec3 position;
	private final int permission;

	public CommandSourceStack(Entity entity, Vec3 position, ServerLevel level, MinecraftServer server, int permission) {
		this.entity = entity; this.position = position; this.level = level; this.server = server; this.permission = permission;
	}

	public ServerPlayer m_81375_() throws CommandSyntaxException { if (entity instanceof ServerPlayer p) return p; throw new CommandSyntaxException("A player is required to run this command here"); }

	/**
	 * Prints the plain text, whereas the game styles it red and sends it to the source unless the
	 * source is silent.
	 */
	public void m_81352_(Component message) { standin.Out.line("[chat] " + message.getString()); }
}
