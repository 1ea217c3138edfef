// Stand-in for the host (Minecraft): the client singleton with the local player, screen, settings and renderers.
package net.minecraft.client;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.entity.player.PlayerEntity;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public PlayerEntity field_71439_g;
    public Screen field_71462_r;
    public final GameSettings field_71474_y = new GameSettings();
    public final FontRenderer field_71466_p = new FontRenderer();
    public final GameRenderer field_71460_t = new GameRenderer();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final MainWindow window = new MainWindow();

    /**
     * Returns one instance built at class load with no player or screen; in Minecraft it is the
     * running client, set when the game starts.
     */
    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    public MainWindow func_228018_at_() {
        return window;
    }

    public ItemRenderer func_175599_af() {
        return itemRenderer;
    }
}
