// Stand-in for the host (Minecraft): the server world; its tick advances game time and ticks each living entity, and it records particles.
package net.minecraft.world.server;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.particles.IParticleData;
import net.minecraft.world.World;

public class ServerWorld extends World {
    public record Particle(IParticleData type, double x, double y, double z, int count,
                           double dx, double dy, double dz, double speed) {
    }

    public final List<Particle> particles = new ArrayList<>();

    public ServerWorld(long seed) {
        super(false, seed);
    }

    public void tick() {
        gameTime++;
        for (Entity entity : getEntities()) {
            // Non-living entities never tick here, unlike Minecraft's server world, which ticks
            // items and other non-living entities too.
            if (entity instanceof LivingEntity living && living.func_70089_S()) {
                living.tick();
            }
        }
    }

    public <T extends IParticleData> void func_195598_a(T type, double x, double y, double z, int count,
                                                       double dx, double dy, double dz, double speed) {
        particles.add(new Particle(type, x, y, z, count, dx, dy, dz, speed));
    }
}
