// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel: messages are encoded, decoded and handled in this process.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Unlike Forge, nothing crosses a connection: each message is encoded into a new buffer, decoded
 * and handed to its handler in this process, through the static host hooks, on the sending call's
 * own stack.
 */
public class SimpleChannel {
    // ---- host hooks ----
    // the server player whose client is sending sendToServer packets (their Context sender)
    public static Supplier<ServerPlayer> clientPlayer = () -> null;
    // runs a client-bound handler as that player's client (the host makes that client current, or skips the call)
    public static BiConsumer<ServerPlayer, Runnable> onClient = (player, handler) -> handler.run();
    // runs a server-bound handler with the server side current
    public static Consumer<Runnable> onServer = Runnable::run;
    // whom a server packet goes to
    public static Function<PacketDistributor.PacketTarget, List<ServerPlayer>> recipients = SimpleChannel::defaultRecipients;

    private final ResourceLocation name;
    private final boolean enabled;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public ResourceLocation getName() { return name; }

    record Message<M>(int index, Class<M> type, Optional<NetworkDirection> direction, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private <M> void add(Message<M> m) {
        if (byIndex.containsKey(m.index())) throw new IllegalArgumentException("Duplicate discriminator " + m.index() + " on channel " + name);
        byIndex.put(m.index(), m);
        byClass.put(m.type(), m);
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        add(new Message<>(index, messageType, Optional.empty(), encoder, decoder, messageConsumer));
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer, Optional<NetworkDirection> networkDirection) {
        add(new Message<>(index, messageType, networkDirection, encoder, decoder, messageConsumer));
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) { return new MessageBuilder<>(this, type, id, Optional.empty()); }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) { return new MessageBuilder<>(this, type, id, Optional.of(direction)); }

    @SuppressWarnings("unchecked")
    private <M> Message<M> lookup(M message, NetworkDirection dir) {
        Message<M> m = (Message<M>) byClass.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on channel " + name);
        if (!enabled || (m.direction().isPresent() && m.direction().get() != dir)) {
            System.err.println("[net] " + name + ": dropped " + message.getClass().getSimpleName() + " sent " + dir);
            return null;
        }
        return m;
    }

    private static <M> void deliver(Message<M> m, M message, NetworkDirection dir, ServerPlayer sender) {
        // Encoding and decoding run again for every recipient, where Forge encodes a message once
        // per send call.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        m.encoder().accept(message, buf);
        M decoded = m.decoder().apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(dir, sender);
        m.consumer().accept(decoded, () -> ctx);
    }

    public <M> void sendToServer(M message) {
        Message<M> m = lookup(message, NetworkDirection.PLAY_TO_SERVER);
        if (m == null) return;
        ServerPlayer sender = clientPlayer.get();
        onServer.accept(() -> deliver(m, message, NetworkDirection.PLAY_TO_SERVER, sender));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.distributor == PacketDistributor.SERVER) {
            sendToServer(message);
            return;
        }
        Message<M> m = lookup(message, NetworkDirection.PLAY_TO_CLIENT);
        if (m == null) return;
        for (ServerPlayer p : recipients.apply(target))
            onClient.accept(p, () -> deliver(m, message, NetworkDirection.PLAY_TO_CLIENT, null));
    }

    public <M> void sendTo(M message, ServerPlayer player) { send(PacketDistributor.PLAYER.with(() -> player), message); }

    static List<ServerPlayer> defaultRecipients(PacketDistributor.PacketTarget t) {
        List<ServerPlayer> out = new ArrayList<>();
        PacketDistributor<?> d = t.distributor;
        if (d == PacketDistributor.PLAYER) {
            if (t.arg != null) out.add((ServerPlayer) t.arg);
            return out;
        }
        if (d == PacketDistributor.TRACKING_ENTITY || d == PacketDistributor.TRACKING_ENTITY_AND_SELF) {
            Entity e = (Entity) t.arg;
            // Every player in the entity's level counts as tracking it, where Forge uses only the
            // players whose loaded chunks track that entity.
            for (Player p : e.m_9236_().m_6907_())
                if (p instanceof ServerPlayer sp && (sp != e || d == PacketDistributor.TRACKING_ENTITY_AND_SELF)) out.add(sp);
            if (d == PacketDistributor.TRACKING_ENTITY_AND_SELF && e instanceof ServerPlayer sp && !out.contains(sp)) out.add(sp);
            return out;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return out;
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            if (d == PacketDistributor.DIMENSION && p.m_9236_().m_46472_() != t.arg) continue;
            if (d == PacketDistributor.NEAR) {
                PacketDistributor.TargetPoint tp = (PacketDistributor.TargetPoint) t.arg;
                if (p == tp.excluded || p.m_9236_().m_46472_() != tp.dim || p.m_20275_(tp.x, tp.y, tp.z) > tp.r2) continue;
            }
            out.add(p);
        }
        return out;
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final Optional<NetworkDirection> direction;
        private BiConsumer<M, FriendlyByteBuf> encoder = (m, b) -> {};
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer = (m, c) -> {};

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, Optional<NetworkDirection> direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }

        /**
         * Stores the handler exactly as consumerNetworkThread does; Forge's version instead wraps
         * it so the handler runs through enqueueWork and the packet is marked handled.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { this.consumer = handler; return this; }

        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { this.consumer = handler; return this; }

        public void add() {
            if (decoder == null) throw new IllegalStateException("Message " + type.getName() + " has no decoder");
            channel.add(new Message<>(id, type, direction, encoder, decoder, consumer));
        }
    }
}
