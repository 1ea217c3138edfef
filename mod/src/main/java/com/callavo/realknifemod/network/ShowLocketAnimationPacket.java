/*
 * Carries one ItemStack from the server to the client, then queues
 * ClientPacketHandler.showItemActivation with that stack. encode and decode are the channel's
 * serialisation pair and must write and read the same fields in the same order.
 */
package com.callavo.realknifemod.network;

import com.callavo.realknifemod.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class ShowLocketAnimationPacket {
    private final ItemStack stack;

    public ShowLocketAnimationPacket(ItemStack stack) {
        this.stack = stack.func_77946_l();
    }

    public static void encode(ShowLocketAnimationPacket packet, PacketBuffer buffer) {
        buffer.func_150788_a(packet.stack);
    }

    public static ShowLocketAnimationPacket decode(PacketBuffer buffer) {
        return new ShowLocketAnimationPacket(buffer.func_150791_c());
    }

    public static void handle(ShowLocketAnimationPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ClientPacketHandler.showItemActivation(packet.stack));
        // Marks the packet handled right away; the queued work runs later on the client's main
        // thread.
        context.setPacketHandled(true);
    }
}
