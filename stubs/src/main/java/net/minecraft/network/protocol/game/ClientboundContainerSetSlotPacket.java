// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket: one slot's new contents.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft, no buffer-reading constructor or getters exist here.
 */
public class ClientboundContainerSetSlotPacket implements Packet<ClientGamePacketListener> {
	private final int containerId, stateId, slot;
	private final ItemStack item;

	public ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack item) { this.containerId = containerId; this.stateId = stateId; this.slot = slot; this.item = item.m_41777_(); }

	@Override public void m_5779_(FriendlyByteBuf buf) { buf.writeByte(containerId); buf.m_130130_(stateId); buf.writeShort(slot); buf.m_130055_(item); }
	@Override public void m_5797_(ClientGamePacketListener l) { l.m_5735_(this); }
}
