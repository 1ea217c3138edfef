/*
 * Connects DeterminedRushManager to the event bus. A player tick at the END phase, skipped when
 * field_72995_K is true, calls its tick. Each LivingHurtEvent caused by a player holding the Real
 * Knife in either hand is passed to applyRushToHit together with the attacker and the hurt entity.
 */
package com.callavo.realknifemod.events;

import com.callavo.realknifemod.registry.ModItems;
import com.callavo.realknifemod.util.DeterminedRushManager;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "real_knife_mod")
public class DeterminedRushEvents {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        PlayerEntity player = event.player;
        if (player.field_70170_p.field_72995_K) return;

        DeterminedRushManager.tick(player);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Only hits whose func_76346_g is a player count.
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) return;
        if (!(event.getEntityLiving() instanceof LivingEntity)) return;

        PlayerEntity player = (PlayerEntity) event.getSource().func_76346_g();
        LivingEntity target = event.getEntityLiving();

        // The off hand counts here too, unlike ModEvents, which checks only func_184614_ca.
        boolean usingRealKnife =
                player.func_184614_ca().func_77973_b() == ModItems.REAL_KNIFE.get()
                        || player.func_184592_cb().func_77973_b() == ModItems.REAL_KNIFE.get();

        if (!usingRealKnife) return;

        // This handler has normal priority, so the HIGHEST-priority ModEvents.onLivingHurt has
        // already raised the amount to its Chara Mode II floor before the event arrives here.
        DeterminedRushManager.applyRushToHit(event, player, target);
    }
}
