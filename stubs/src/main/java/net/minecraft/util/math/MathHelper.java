// Stand-in for the host (Minecraft): math helpers.
package net.minecraft.util.math;

public class MathHelper {
    public static float func_219799_g(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
