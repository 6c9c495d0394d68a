/*
 * Owns the "kiizui:village" channel, whose version "1" must match on both ends, and its one
 * server-to-client message. open sends a memorial root to a nearby player, and the client handler
 * then runs VillageClient.openBiography.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

final class VillageNetwork {
    static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("kiizui", "village"), () -> "1", "1"::equals, "1"::equals);

    static void init() {
        // Message id 0. init must run before the first open call, which VillageRegistry.init
        // arranges.
        CHANNEL.messageBuilder(Open.class, 0, NetworkDirection.PLAY_TO_CLIENT).encoder((packet, buffer) -> buffer.m_130064_(packet.root())).decoder(buffer -> new Open(buffer.m_130135_())).consumerMainThread((packet, context) -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> VillageClient::openBiography);
            context.get().setPacketHandled(true);
        }).add();
    }

    static void open(ServerPlayer player, BlockPos root) {
        // Sends only when m_20238_ from the player to the root's Vec3 is at most 100; players
        // farther away get nothing.
        if (player.m_20238_(Vec3.m_82512_(root)) <= 100.0D) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Open(root));
        }
    }

    record Open(BlockPos root) {
    }
}
