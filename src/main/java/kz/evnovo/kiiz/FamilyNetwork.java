/*
 * Carries the family dialogue between server and client over one channel. The server sends an Open
 * message (entity id, stage, text) to a single player, and the client answers with an Action
 * message (entity id, button code). init must run before either send method is used, because it
 * registers both message types.
 */
package kz.evnovo.kiiz;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

final class FamilyNetwork {
  /**
   * The channel is accepted only when the other side reports the same version string "1".
   */
  static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("kiizui", "family"), () -> "1", "1"::equals, "1"::equals);
  static void init() {
    // The encoder and decoder handle the fields in the same order, and the text is limited to 2048
    // characters on both ends. The screen opens only on the client distribution, on the main
    // thread.
    CHANNEL.messageBuilder(Open.class, 0, NetworkDirection.PLAY_TO_CLIENT)
      .encoder((message, buffer) -> { buffer.m_130130_(message.id); buffer.m_130130_(message.stage); buffer.m_130072_(message.text, 2048); })
      .decoder(buffer -> new Open(buffer.m_130242_(), buffer.m_130242_(), buffer.m_130136_(2048)))
      .consumerMainThread((message, context) -> { DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> FamilyScreen.open(message.id, message.stage, message.text)); context.get().setPacketHandled(true); }).add();
    // A message with no sending player is marked handled and has no other effect.
    CHANNEL.messageBuilder(Action.class, 1, NetworkDirection.PLAY_TO_SERVER)
      .encoder((message, buffer) -> { buffer.m_130130_(message.id); buffer.m_130130_(message.action); })
      .decoder(buffer -> new Action(buffer.m_130242_(), buffer.m_130242_()))
      .consumerMainThread((message, context) -> { ServerPlayer player = context.get().getSender(); if (player != null) FamilyDialogue.action(player, message.id, message.action); context.get().setPacketHandled(true); }).add();
  }
  static void open(ServerPlayer player, int id, int stage, String text) { CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Open(id, stage, text)); }
  static void action(int id, int action) { CHANNEL.sendToServer(new Action(id, action)); }
  record Open(int id, int stage, String text) {} record Action(int id, int action) {}
}
