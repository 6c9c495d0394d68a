// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener: the client's connection.
// There is no network: commands, chat and container closes go to hooks the host sets.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;
import java.util.function.IntConsumer;

public class ClientPacketListener {
	public Consumer<String> commandSink = command -> { };
	public Consumer<String> chatSink = message -> { };
	public IntConsumer containerCloseSink = containerId -> { };

	public void m_246623_(String command) {
		commandSink.accept(command);
	}
}
