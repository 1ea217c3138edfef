// Stand-in for the host (Minecraft): a coloured dust particle.
package net.minecraft.particles;

import net.minecraft.util.ResourceLocation;

public class RedstoneParticleData implements IParticleData {
    private static final ResourceLocation DUST = new ResourceLocation("minecraft", "dust");

    public final float red;
    public final float green;
    public final float blue;
    public final float scale;

    public RedstoneParticleData(float red, float green, float blue, float scale) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.scale = scale;
    }

    @Override
    public ResourceLocation getId() {
        return DUST;
    }

    @Override
    public String toString() {
        // The game prints each value to two decimals; here floats print in full.
        return DUST + " " + red + " " + green + " " + blue + " " + scale;
    }
}
