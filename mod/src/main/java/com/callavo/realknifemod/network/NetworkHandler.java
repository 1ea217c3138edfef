/*
 * Owns the single "real_knife_mod:abilities" channel and registers two message types on it: an
 * activation request sent from client to server, and a tick-count sync sent from the server to one
 * player. register is queued from common setup and guarded, so a repeated call adds nothing. Both
 * sides accept only a peer whose protocol string equals PROTOCOL_VERSION, so a connection that
 * reports any other value is refused.
 */
package com.callavo.realknifemod.network;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.network.simple.SimpleChannel;

public class NetworkHandler {

    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
        .named(new ResourceLocation("real_knife_mod", "abilities"))
        .networkProtocolVersion(() -> PROTOCOL_VERSION)
        .clientAcceptedVersions(version -> PROTOCOL_VERSION.equals(version))
        .serverAcceptedVersions(version -> PROTOCOL_VERSION.equals(version))
        .simpleChannel();

    /**
     * Ids are handed out in registration order, so the activation packet gets 0 and the sync
     * packet 1; reordering the calls changes the ids on the wire.
     */
    private static int packetId = 0;
    private static boolean registered = false;

    public static void register() {
        if (registered) {
            return;
        }

        registered = true;

        CHANNEL.registerMessage(
            packetId++,
            DeterminedRushActivatePacket.class,
            DeterminedRushActivatePacket::encode,
            DeterminedRushActivatePacket::decode,
            DeterminedRushActivatePacket::handle
        );

        CHANNEL.registerMessage(
            packetId++,
            DeterminedRushSyncPacket.class,
            DeterminedRushSyncPacket::encode,
            DeterminedRushSyncPacket::decode,
            DeterminedRushSyncPacket::handle
        );
    }

    /**
     * Meant to be called on the client, since sendToServer targets the server end of the channel.
     */
    public static void sendDeterminedRushActivation() {
        CHANNEL.sendToServer(new DeterminedRushActivatePacket());
    }

    public static void syncDeterminedRush(
        ServerPlayerEntity player,
        int activeTicks,
        int cooldownTicks
    ) {
        // PacketDistributor.PLAYER limits delivery to this one player.
        CHANNEL.send(
            PacketDistributor.PLAYER.with(() -> player),
            new DeterminedRushSyncPacket(
                activeTicks,
                cooldownTicks
            )
        );
    }

    @Mod.EventBusSubscriber(
        modid = "real_knife_mod",
        bus = Mod.EventBusSubscriber.Bus.MOD
    )
    public static class CommonSetupEvents {

        @SubscribeEvent
        public static void onCommonSetup(FMLCommonSetupEvent event) {
            // enqueueWork defers register to the main thread rather than running it during
            // parallel setup.
            event.enqueueWork(NetworkHandler::register);
        }
    }
}
