/*
 * Sends one Determined Rush activation request to the server for every press of the rush key. No
 * request is sent while there is no player or while field_71462_r is set.
 */
package com.callavo.realknifemod.client;

import com.callavo.realknifemod.network.NetworkHandler;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "real_knife_mod", value = Dist.CLIENT)
public class ClientKeyEvents {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.KeyInputEvent event) {
        Minecraft minecraft = Minecraft.func_71410_x();

        if (minecraft.field_71439_g == null) {
            return;
        }

        if (minecraft.field_71462_r != null) {
            return;
        }

        // Looping until the binding reports no more pending presses sends one request per press,
        // so no press is lost even when several build up between events.
        while (ModKeyBindings.DETERMINED_RUSH_KEY.func_151468_f()) {
            NetworkHandler.sendDeterminedRushActivation();
        }
    }
}
