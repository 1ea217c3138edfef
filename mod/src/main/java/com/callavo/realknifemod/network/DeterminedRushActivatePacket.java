package com.callavo.realknifemod.network;

import com.callavo.realknifemod.util.DeterminedRushManager;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Client-to-server request to activate the rush ability; it carries no data.
 */
public class DeterminedRushActivatePacket {

    public static void encode(DeterminedRushActivatePacket message, PacketBuffer buffer) {
    }

    public static DeterminedRushActivatePacket decode(PacketBuffer buffer) {
        return new DeterminedRushActivatePacket();
    }

    public static void handle(
            DeterminedRushActivatePacket message,
            Supplier<NetworkEvent.Context> contextSupplier
    ) {
        NetworkEvent.Context context = contextSupplier.get();

        // The server's checks run on the main thread, not on the network thread.
        context.enqueueWork(() -> {
            ServerPlayerEntity player = context.getSender();

            if (player != null) {
                DeterminedRushManager.tryActivate(player);
            }
        });

        context.setPacketHandled(true);
    }
}
