// Stand-in for the host (Minecraft): what a particle is, known by its type id.
package net.minecraft.particles;

import net.minecraft.util.ResourceLocation;

public interface IParticleData {
    ResourceLocation getId();
}
