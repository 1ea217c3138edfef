// Stand-in for the host (Minecraft): GUI drawing base; fill records each rectangle in FILLS.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractGui {
    public record Fill(int x1, int y1, int x2, int y2, int colour) {}

    public static final List<Fill> FILLS = new ArrayList<>();

    public static void func_238467_a_(MatrixStack matrixStack, int x1, int y1, int x2, int y2, int colour) {
        FILLS.add(new Fill(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), colour));
    }
}
