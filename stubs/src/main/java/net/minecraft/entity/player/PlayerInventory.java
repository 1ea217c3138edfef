// Stand-in for the host (Minecraft): a player's 36 main slots, 4 armour slots (feet..head), 1 offhand slot and the selected hotbar slot.
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.List;
import net.minecraft.item.ItemStack;

public class PlayerInventory {
    public final List<ItemStack> field_70462_a = emptySlots(36);
    public final List<ItemStack> field_70460_b = emptySlots(4);
    public final List<ItemStack> field_184439_c = emptySlots(1);
    public int field_70461_c;

    private static List<ItemStack> emptySlots(int size) {
        ItemStack[] slots = new ItemStack[size];
        Arrays.fill(slots, ItemStack.field_190927_a);
        return Arrays.asList(slots);
    }

    public ItemStack func_70448_g() {
        return field_70462_a.get(field_70461_c);
    }
}
