/*
 * Sets up the companion network channel at protocol version 5 with four messages. Two go from
 * client to server: companion orders and meal actions. The other two go from server to client and
 * open the companion menu or the meal screen. register must run before anything is sent. The
 * server handlers check distance and visibility before acting, and every handler marks its packet
 * handled even when it does nothing.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Network channel for companion commands and meal serving. */
public final class GirlControls {
    /**
     * Both sides must report version 5 or the channel is refused.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("kiizui", "girl_commands"), () -> "5", "5"::equals, "5"::equals);

    static void register() {
        // Message ids 0 to 3 must match on both sides. Each decoder reads its fields in the same
        // order the encoder writes them.
        CHANNEL.messageBuilder(Order.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder((message, buffer) -> { buffer.m_130130_(message.entityId()); buffer.m_130130_(message.action()); })
                .decoder(buffer -> new Order(buffer.m_130242_(), buffer.m_130242_()))
                .consumerMainThread((message, supplier) -> {
                    var sender = supplier.get().getSender();
                    // An order is applied only when the id names a live companion within 8 blocks
                    // (squared distance 64) that passes the sender's visibility check; otherwise
                    // it is dropped.
                    if (sender != null && sender.m_9236_().m_6815_(message.entityId()) instanceof PreviewGirlEntity girl
                            && girl.m_6084_() && girl.m_20280_(sender) <= 64D && sender.m_142582_(girl))
                        girl.quest().action(sender, message.action());
                    supplier.get().setPacketHandled(true);
                }).add();
        CHANNEL.messageBuilder(Serving.class, 1, NetworkDirection.PLAY_TO_SERVER)
                .encoder((message, buffer) -> { buffer.m_130064_(message.root()); buffer.m_130130_(message.action()); })
                .decoder(buffer -> new Serving(buffer.m_130135_(), buffer.m_130242_()))
                .consumerMainThread((message, supplier) -> {
                    var sender = supplier.get().getSender();
                    // The root must be loaded and within 8 blocks of the sender.
                    if (sender != null && sender.m_9236_().m_46805_(message.root())
                            && sender.m_20238_(Vec3.m_82512_(message.root())) < 64D) {
                        // A ray from the eyes to 0.3 above the root's centre decides visibility.
                        // Its hit block is read even when it misses.
                        var hit = sender.m_9236_().m_45547_(new ClipContext(sender.m_146892_(),
                                Vec3.m_82512_(message.root()).m_82520_(0D, 0.3D, 0D),
                                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, sender));
                        var state = sender.m_9236_().m_8055_(hit.m_82425_());
                        // A table must belong to the sender. It counts as visible if the ray is
                        // clear or stops on a meal block with the same root. Actions 0 and 1
                        // serve, passing true for 0, action 2 removes the table, and any other
                        // value does nothing.
                        if (sender.m_9236_().m_7702_(message.root()) instanceof MealTableEntity table
                                && table.ownedBy(sender)) {
                            boolean visible = hit.m_6662_() == HitResult.Type.MISS
                                    || state.m_60734_() instanceof MealBlock
                                    && MealBlock.root(state, hit.m_82425_()).equals(message.root());
                            if (visible) switch (message.action()) {
                                case 0, 1 -> table.serve(sender, message.action() == 0);
                                case 2 -> table.remove();
                            }
                        } else {
                            // Otherwise the root is treated as a yurt feast. It is visible if the
                            // ray is clear or hits the same yurt, and action 2 collects instead of
                            // removing.
                            var feast = YurtFeastEntity.find(sender.m_9236_(), message.root());
                            boolean visible = hit.m_6662_() == HitResult.Type.MISS
                                    || message.root().equals(YurtFeastEntity.yurtAt(sender.m_9236_(), hit.m_82425_()));
                            if (feast != null && feast.ownedBy(sender) && visible) switch (message.action()) {
                                case 0, 1 -> feast.serve(sender, message.action() == 0);
                                case 2 -> feast.collect();
                            }
                        }
                    }
                    supplier.get().setPacketHandled(true);
                }).add();
        CHANNEL.messageBuilder(Open.class, 2, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((message, buffer) -> buffer.m_130130_(message.entityId()))
                .decoder(buffer -> new Open(buffer.m_130242_()))
                .consumerMainThread((message, supplier) -> {
                    // The nested supplier keeps the client-only screen code from running on a
                    // dedicated server.
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                            () -> PreviewGirlClient.openMenu(message.entityId()));
                    supplier.get().setPacketHandled(true);
                }).add();
        CHANNEL.messageBuilder(OpenMeal.class, 3, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((message, buffer) -> buffer.m_130064_(message.root()))
                .decoder(buffer -> new OpenMeal(buffer.m_130135_()))
                .consumerMainThread((message, supplier) -> {
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                            () -> MealClient.open(message.root()));
                    supplier.get().setPacketHandled(true);
                }).add();
    }

    static void open(ServerPlayer player, int entityId) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Open(entityId));
    }

    static void openMeal(ServerPlayer player, BlockPos root) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenMeal(root));
    }

    /**
     * Maps follow true to action 1 and false to action 0.
     */
    public static void send(int entityId, boolean follow) { order(entityId, follow ? 1 : 0); }

    public static void order(int entityId, int action) {
        CHANNEL.sendToServer(new Order(entityId, action));
    }

    public static void serving(BlockPos root, int action) {
        CHANNEL.sendToServer(new Serving(root, action));
    }

    public record Order(int entityId, int action) {}
    public record Serving(BlockPos root, int action) {}
    public record Open(int entityId) {}
    public record OpenMeal(BlockPos root) {}
}
