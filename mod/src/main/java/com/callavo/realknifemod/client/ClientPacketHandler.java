/*
 * Forwards a given item stack to the client's field_71460_t.func_190565_a call.
 */
package com.callavo.realknifemod.client;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;

public class ClientPacketHandler {

    public static void showItemActivation(ItemStack stack) {
        Minecraft mc = Minecraft.func_71410_x();

        // Returns early while the client has no field_71439_g set.
        if (mc.field_71439_g == null) {
            return;
        }

        mc.field_71460_t.func_190565_a(stack);
    }
}
