/*
 * Builds two sound events for the chara_hit and chara_boss_kill ids when the class loads, and
 * registers both when the mod bus fires the sound registry event. Each SoundEvent is given a
 * registry name equal to its own id, which Forge requires before the registry accepts it.
 */
package com.callavo.realknifemod.registry;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "real_knife_mod", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModSounds {
    public static final ResourceLocation CHARA_HIT_ID =
        new ResourceLocation("real_knife_mod", "chara_hit");

    public static final ResourceLocation CHARA_BOSS_KILL_ID =
        new ResourceLocation("real_knife_mod", "chara_boss_kill");

    public static final SoundEvent CHARA_HIT = new SoundEvent(CHARA_HIT_ID)
        .setRegistryName(CHARA_HIT_ID);

    public static final SoundEvent CHARA_BOSS_KILL = new SoundEvent(CHARA_BOSS_KILL_ID)
        .setRegistryName(CHARA_BOSS_KILL_ID);

    @SubscribeEvent
    public static void registerSounds(RegistryEvent.Register<SoundEvent> event) {
        event.getRegistry().register(CHARA_HIT);
        event.getRegistry().register(CHARA_BOSS_KILL);
    }
}
