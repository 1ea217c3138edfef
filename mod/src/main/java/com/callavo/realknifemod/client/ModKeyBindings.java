/*
 * Defines the Determined Rush key binding and registers it during client setup on the mod event
 * bus, which lets ClientKeyEvents poll it during play.
 */
package com.callavo.realknifemod.client;

import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.util.InputMappings;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "real_knife_mod", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModKeyBindings {

    /**
     * The binding's translation key, its default key code 82 of the KEYSYM type, and its category
     * in the controls menu.
     */
    public static final KeyBinding DETERMINED_RUSH_KEY = new KeyBinding(
            "key.real_knife_mod.determined_rush",
            InputMappings.Type.KEYSYM,
            82,
            "key.categories.real_knife_mod"
    );

    /**
     * Registration happens once at client setup, so the binding exists before any key input event
     * can read it.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        ClientRegistry.registerKeyBinding(DETERMINED_RUSH_KEY);
    }
}
