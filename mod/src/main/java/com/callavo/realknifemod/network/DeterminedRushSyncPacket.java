/*
 * Carries a player's Determined Rush tick counts from the server to one client and stores them in
 * DeterminedRushClientData there. encode and decode must write and read the fields in the same
 * order, active first and then cooldown, because the buffer holds nothing but these two 4-byte
 * ints.
 */
package com.callavo.realknifemod.network;

import com.callavo.realknifemod.client.DeterminedRushClientData;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class DeterminedRushSyncPacket {

    private final int activeTicks;
    private final int cooldownTicks;

    public DeterminedRushSyncPacket(
            int activeTicks,
            int cooldownTicks
    ) {
        this.activeTicks = activeTicks;
        this.cooldownTicks = cooldownTicks;
    }

    public static void encode(DeterminedRushSyncPacket message, PacketBuffer buffer) {
        buffer.writeInt(message.activeTicks);
        buffer.writeInt(message.cooldownTicks);
    }

    public static DeterminedRushSyncPacket decode(PacketBuffer buffer) {
        int activeTicks = buffer.readInt();
        int cooldownTicks = buffer.readInt();

        return new DeterminedRushSyncPacket(
                activeTicks,
                cooldownTicks
        );
    }

    public static void handle(
            DeterminedRushSyncPacket message,
            Supplier<NetworkEvent.Context> contextSupplier
    ) {
        NetworkEvent.Context context = contextSupplier.get();

        // enqueueWork defers the store to the receiving side's main thread instead of running it
        // on the network thread that calls handle.
        context.enqueueWork(() ->
                DeterminedRushClientData.set(
                        message.activeTicks,
                        message.cooldownTicks
                )
        );

        // The packet is marked handled at once, before the queued store has run.
        context.setPacketHandled(true);
    }
}
