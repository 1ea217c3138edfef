// Stand-in for the host (Minecraft): packed overlay coordinates (u | v << 16); NO_OVERLAY is u 0, v 10.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int field_229196_a_ = func_229201_a_(0, 10);

    public static int func_229201_a_(int u, int v) {
        return u | v << 16;
    }
}
