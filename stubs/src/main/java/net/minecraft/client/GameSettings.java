// Stand-in for the host (Minecraft): client options; field_74319_N hides the GUI (F1).
package net.minecraft.client;

public class GameSettings {
    public boolean field_74319_N;
}
