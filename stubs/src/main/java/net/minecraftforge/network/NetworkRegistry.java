// Stand-in for Forge's net.minecraftforge.network.NetworkRegistry: creates named channels.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Unlike Forge, which checks the remote side's version during the connection handshake, this stub
 * tests its own version against both predicates once at creation and disables the channel if
 * either fails.
 */
public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        if (CHANNELS.containsKey(name)) throw new IllegalArgumentException("Network channel " + name + " already registered");
        String v = networkProtocolVersion.get();
        SimpleChannel c = new SimpleChannel(name, clientAcceptedVersions.test(v) && serverAcceptedVersions.test(v));
        CHANNELS.put(name, c);
        return c;
    }

    public static Map<ResourceLocation, SimpleChannel> channels() { return CHANNELS; }

    public static class ChannelBuilder {
        private ResourceLocation name;
        private Supplier<String> version = () -> "1";
        private Predicate<String> client = v -> true, server = v -> true;

        public static ChannelBuilder named(ResourceLocation name) {
            ChannelBuilder b = new ChannelBuilder();
            b.name = name;
            return b;
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> v) { version = v; return this; }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> p) { client = p; return this; }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> p) { server = p; return this; }

        public SimpleChannel simpleChannel() { return newSimpleChannel(name, version, client, server); }
    }
}
