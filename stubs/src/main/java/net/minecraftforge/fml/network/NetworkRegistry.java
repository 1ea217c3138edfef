// Stand-in for the host (Forge): creates the named network channels and keeps them.
package net.minecraftforge.fml.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    public static synchronized SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        // Loopback: client and server run the same mod, so each side must accept its own version.
        String v = version.get();
        // Forge checks accepted versions only when a connection is negotiated, not when the
        // channel is made.
        if (!clientAcceptedVersions.test(v) || !serverAcceptedVersions.test(v)) {
            throw new IllegalStateException("Channel " + name + " refuses its own version " + v);
        }
        if (CHANNELS.containsKey(name)) {
            throw new IllegalArgumentException("Duplicate channel: " + name);
        }
        SimpleChannel channel = new SimpleChannel(name);
        CHANNELS.put(name, channel);
        return channel;
    }

    public static class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version;
        private Predicate<String> client;
        private Predicate<String> server;

        private ChannelBuilder(ResourceLocation name) {
            this.name = name;
        }

        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.version = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> client) {
            this.client = client;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> server) {
            this.server = server;
            return this;
        }

        public SimpleChannel simpleChannel() {
            return newSimpleChannel(name, version, client, server);
        }
    }
}
