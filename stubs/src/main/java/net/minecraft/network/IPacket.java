// Stand-in for the host (Minecraft): a packet the server sends to a client.
package net.minecraft.network;

public interface IPacket {
}
