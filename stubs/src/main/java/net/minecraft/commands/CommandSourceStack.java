// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: who runs a command, where.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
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

	public Entity m_81373_() { return entity; }
	public Entity m_81374_() throws CommandSyntaxException { if (entity == null) throw new CommandSyntaxException("An entity is required to run this command here"); return entity; }
	public ServerPlayer m_230896_() { return entity instanceof ServerPlayer p ? p : null; }
	public ServerPlayer m_81375_() throws CommandSyntaxException { if (entity instanceof ServerPlayer p) return p; throw new CommandSyntaxException("A player is required to run this command here"); }
	public boolean m_230897_() { return entity instanceof ServerPlayer; }
	public ServerLevel m_81372_() { return level; }
	public MinecraftServer m_81377_() { return server; }
	public Vec3 m_81371_() { return position; }
	public boolean m_6761_(int level) { return permission >= level; }
	public CommandSourceStack m_81325_(int level) { return new CommandSourceStack(entity, position, this.level, server, level); }

	public void m_288197_(Supplier<Component> message, boolean broadcast) { standin.Out.line("[chat] " + message.get().getString()); }
	public void m_81352_(Component message) { standin.Out.line("[chat] " + message.getString()); }
}
