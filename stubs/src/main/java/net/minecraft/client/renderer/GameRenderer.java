// Stand-in for the host (Minecraft): the game renderer; records each item shown with the totem-like activation.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.item.ItemStack;

public class GameRenderer {
    public final List<ItemStack> activated = new ArrayList<>();

    public void func_190565_a(ItemStack stack) {
        activated.add(stack);
    }
}
