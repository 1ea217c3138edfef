// Stand-in for the host (Minecraft): the font; drawing records text, position and colour in drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    public static final int CHAR_WIDTH = 6;

    public record Drawn(String text, float x, float y, int colour) {}

    public final List<Drawn> drawn = new ArrayList<>();

    public int func_238421_b_(MatrixStack matrixStack, String text, float x, float y, int colour) {
        drawn.add(new Drawn(text, x, y, colour));
        return (int) x + text.length() * CHAR_WIDTH;
    }
}
