// Stand-in for the host (Minecraft): the vanilla particle types the mod shows.
package net.minecraft.particles;

import net.minecraft.util.ResourceLocation;

public class ParticleTypes {
    public static final BasicParticleType field_197614_g = make("crit");
    public static final BasicParticleType field_197633_z = make("heart");
    public static final BasicParticleType field_197603_N = make("sweep_attack");

    private static BasicParticleType make(String path) {
        return new BasicParticleType(new ResourceLocation("minecraft", path));
    }
}
