// Stand-in for the host (Minecraft): the server-side player with its connection (field_71135_a records the packets sent).
package net.minecraft.entity.player;

import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.world.server.ServerWorld;

public class ServerPlayerEntity extends PlayerEntity {
    public final ServerPlayNetHandler field_71135_a = new ServerPlayNetHandler();

    public ServerPlayerEntity(ServerWorld world, String name) {
        super(world, name);
    }
}
