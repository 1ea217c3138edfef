/*
 * Sets up one Forge simple channel and uses it to send the locket-animation packet from the server
 * to one player. register() must run before sendLocketAnimation; until then CHANNEL is null and
 * sends are dropped without error.
 */
package com.callavo.realknifemod.network;

import java.util.Optional;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.network.simple.SimpleChannel;

public class ModNetwork {
    /**
     * Both sides accept only a peer that reports this exact string, so changing it stops
     * connections with builds that use the old value.
     */
    private static final String PROTOCOL_VERSION = "1";
    private static SimpleChannel CHANNEL;
    /**
     * Incremented once per registered message, so ShowLocketAnimationPacket gets id 0; new
     * messages must be registered in the same order on both sides.
     */
    private static int packetId = 0;

    public static void register() {
        CHANNEL = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("real_knife_mod", "main"),
                () -> PROTOCOL_VERSION,
                PROTOCOL_VERSION::equals,
                PROTOCOL_VERSION::equals
        );

        CHANNEL.registerMessage(packetId++, ShowLocketAnimationPacket.class,
                ShowLocketAnimationPacket::encode,
                ShowLocketAnimationPacket::decode,
                ShowLocketAnimationPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public static void sendLocketAnimation(ServerPlayerEntity player, ItemStack stack) {
        // Guards against calls made before register() has created the channel.
        if (CHANNEL == null) {
            return;
        }
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ShowLocketAnimationPacket(stack));
    }
}
