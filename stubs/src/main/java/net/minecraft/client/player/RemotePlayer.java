// Stand-in for Minecraft's net.minecraft.client.player.RemotePlayer: another player's client twin.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

public class RemotePlayer extends AbstractClientPlayer {
	public RemotePlayer(ClientLevel level, BlockPos pos, String name, UUID id) {
		super(level, pos, name, id);
	}
}
