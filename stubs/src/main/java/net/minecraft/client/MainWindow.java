// Stand-in for the host (Minecraft): the game window; the host may set its scaled height.
package net.minecraft.client;

public class MainWindow {
    public int scaledHeight = 240;

    public int func_198087_p() {
        return scaledHeight;
    }
}
