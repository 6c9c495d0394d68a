// Stand-in for Minecraft's net.minecraft.network.PacketListener: receives packets.
package net.minecraft.network;

/**
 * Empty here, unlike the game's interface, which declares abstract methods its implementors must
 * provide.
 */
public interface PacketListener {
}
