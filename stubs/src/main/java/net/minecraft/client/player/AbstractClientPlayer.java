// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer: a player as the client sees it.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
	public final ClientLevel f_108545_;
	private String modelName = "default";

	public AbstractClientPlayer(ClientLevel level, BlockPos pos, String name, UUID id) {
		super(level, pos, 0.0F, name, id);
		f_108545_ = level;
	}

	// "default" (wide arms) or "slim": picks the PlayerRenderer.
	public String m_108564_() {
		// Minecraft derives this from player info or UUID.
		return modelName;
	}

	public void setModelName(String name) {
		modelName = name;
	}
}
