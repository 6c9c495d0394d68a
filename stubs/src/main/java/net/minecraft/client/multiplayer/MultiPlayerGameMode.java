// Stand-in for Minecraft's net.minecraft.client.multiplayer.MultiPlayerGameMode: client actions sent to the server.
// The host sets the sink that runs the server side (menu button clicks).
package net.minecraft.client.multiplayer;

import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;

public class MultiPlayerGameMode {
	private final Minecraft minecraft;
	public BiConsumer<Integer, Integer> inventoryButtonSink = (containerId, buttonId) -> { };

	public MultiPlayerGameMode(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void m_105208_(int containerId, int buttonId) {
		inventoryButtonSink.accept(containerId, buttonId);
	}
}
