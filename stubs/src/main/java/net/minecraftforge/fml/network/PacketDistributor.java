// Stand-in for the host (Forge): message targets; PLAYER sends to one player's client.
package net.minecraftforge.fml.network;

import java.util.function.Supplier;
import net.minecraft.entity.player.ServerPlayerEntity;

public enum PacketDistributor {
    PLAYER;

    public record PacketTarget(ServerPlayerEntity player) {
    }

    public PacketTarget with(Supplier<ServerPlayerEntity> player) {
        return new PacketTarget(player.get());
    }
}
