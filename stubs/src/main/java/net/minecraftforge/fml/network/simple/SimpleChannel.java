// Stand-in for the host (Forge): a loopback channel; each message is encoded, decoded and handled on the other side.
package net.minecraftforge.fml.network.simple;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

public class SimpleChannel {
    public record Message<M>(int index, Class<M> type, BiConsumer<M, PacketBuffer> encoder,
            Function<PacketBuffer, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
    }

    public final ResourceLocation name;
    public final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();
    public final List<Object> handled = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, PacketBuffer> encoder,
            Function<PacketBuffer, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        registerMessage(index, type, encoder, decoder, handler, Optional.empty());
    }

    public synchronized <M> void registerMessage(int index, Class<M> type, BiConsumer<M, PacketBuffer> encoder,
            Function<PacketBuffer, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        if (messages.containsKey(type) || messages.values().stream().anyMatch(m -> m.index() == index)) {
            throw new IllegalArgumentException("Duplicate message " + index + " / " + type.getName() + " on " + name);
        }
        messages.put(type, new Message<>(index, type, encoder, decoder, handler, direction));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Only the local player's client runs in this process; a message for another player leaves it.
        boolean local = target.player() != null && target.player() == Minecraft.func_71410_x().field_71439_g;
        deliver(message, NetworkDirection.PLAY_TO_CLIENT, null, local);
    }

    public <M> void sendToServer(M message) {
        // The handler's sender is the client's own player, cast, where Forge gives the server
        // player of the sending connection.
        deliver(message, NetworkDirection.PLAY_TO_SERVER, (ServerPlayerEntity) Minecraft.func_71410_x().field_71439_g, true);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayerEntity sender, boolean arrives) {
        Message<M> m;
        synchronized (this) {
            m = (Message<M>) messages.get(message.getClass());
        }
        if (m == null) {
            throw new IllegalArgumentException("Message not registered on " + name + ": " + message.getClass().getName());
        }
        if (m.direction().isPresent() && m.direction().get() != direction) {
            throw new IllegalStateException(message.getClass().getName() + " is " + m.direction().get() + ", not " + direction);
        }
        PacketBuffer buffer = new PacketBuffer(Unpooled.buffer());
        m.encoder().accept(message, buffer);
        M decoded = m.decoder().apply(buffer);
        if (!arrives) {
            return;
        }
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // The handler runs at once on the sending thread, where Forge runs it later on the
        // receiving side's network thread.
        m.handler().accept(decoded, () -> context);
        if (context.getPacketHandled()) {
            synchronized (this) {
                handled.add(decoded);
            }
        }
    }
}
