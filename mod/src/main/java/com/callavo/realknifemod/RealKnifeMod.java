/*
 * Hooks the mod into Forge loading: the constructor attaches item and effect registration to the
 * mod event bus and registers the common config, while the nested subscriber later queues network
 * setup during common setup and asks Curios for a necklace slot.
 */
package com.callavo.realknifemod;

import com.callavo.realknifemod.config.ModConfig;
import com.callavo.realknifemod.network.ModNetwork;
import com.callavo.realknifemod.registry.ModEffects;
import com.callavo.realknifemod.registry.ModItems;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import top.theillusivec4.curios.api.SlotTypeMessage;
import top.theillusivec4.curios.api.SlotTypePreset;

/**
 * Mod entry point: registers items, effects and the common config on the mod bus.
 */
@Mod("real_knife_mod")
public class RealKnifeMod {

    public RealKnifeMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModItems.register(modBus);
        ModEffects.EFFECTS.register(modBus);

        // The COMMON type gives one config used on both client and server.
        ModLoadingContext.get().registerConfig(net.minecraftforge.fml.config.ModConfig.Type.COMMON, ModConfig.COMMON_CONFIG);
    }

    /**
     * The MOD bus is required because both setup events below fire on the mod bus, not the game
     * bus.
     */
    @Mod.EventBusSubscriber(
        modid = "real_knife_mod",
        bus = Mod.EventBusSubscriber.Bus.MOD
    )
    public static class SetupEvents {

        /**
         * enqueueWork defers registration to the main thread, since common setup handlers may run
         * in parallel off it.
         */
        @SubscribeEvent
        public static void onCommonSetup(FMLCommonSetupEvent event) {
            // The "main" channel; NetworkHandler registers the "abilities" channel itself.
            event.enqueueWork(ModNetwork::register);
        }

        @SubscribeEvent
        public static void onInterModEnqueue(InterModEnqueueEvent event) {
            // The locket is worn in Curios' necklace slot.
            InterModComms.sendTo("curios", SlotTypeMessage.REGISTER_TYPE, () -> SlotTypePreset.NECKLACE.getMessageBuilder().build());
        }
    }
}
