// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: the player this client controls.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import standin.Out;

public class LocalPlayer extends AbstractClientPlayer {
	public final ClientPacketListener f_108617_;
	public Input f_108618_;
	protected final Minecraft f_108619_;

	public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, BlockPos pos, String name, UUID id) {
		super(level, pos, name, id);
		f_108619_ = minecraft;
		f_108617_ = connection;
		f_108618_ = new KeyboardInput(minecraft.f_91066_);
	}

	// Tells the server (through the connection hook) and then closes the client menu.
	public void m_6915_() {
		f_108617_.containerCloseSink.accept(f_36096_.f_38840_);
		m_108763_();
	}

	public void m_108763_() {
		super.m_6915_();
		f_108619_.m_91152_(null);
	}

	/**
	 * Prints a tagged line through Out instead of showing it in chat or the action bar as the game
	 * does.
	 */
	public void m_5661_(Component message, boolean actionBar) {
		Out.line((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
	}
}
