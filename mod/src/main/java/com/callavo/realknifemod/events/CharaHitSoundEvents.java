/*
 * Plays the Chara hit sound at the target's centre when a player hurts another entity while
 * holding the real or the broken knife in the main hand. It plays at most once per game tick per
 * player. When Chara Mode II is active the sound is slightly louder and lower in pitch.
 */
package com.callavo.realknifemod.events;

import com.callavo.realknifemod.registry.ModItems;
import com.callavo.realknifemod.registry.ModSounds;
import com.callavo.realknifemod.util.CharaModeIIManager;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.SoundCategory;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "real_knife_mod")
public class CharaHitSoundEvents {

    private static final String LAST_CHARA_HIT_SOUND_TICK_TAG = "RealKnifeMod_LastCharaHitSoundTick";

    /**
     * Lowest priority means this runs after every handler with a higher priority on the same hurt
     * event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) {
            return;
        }

        PlayerEntity player = (PlayerEntity) event.getSource().func_76346_g();

        if (player.field_70170_p.field_72995_K) {
            return;
        }

        LivingEntity target = event.getEntityLiving();

        if (target == player) {
            return;
        }

        ItemStack main = player.func_184614_ca();

        boolean isRealKnife = main.func_77973_b() == ModItems.REAL_KNIFE.get();
        boolean isBrokenKnife = main.func_77973_b() == ModItems.BROKEN_KNIFE.get();

        if (!isRealKnife && !isBrokenKnife) {
            return;
        }

        long now = player.field_70170_p.func_82737_E();
        long last = player.getPersistentData().func_74763_f(LAST_CHARA_HIT_SOUND_TICK_TAG);

        // When one attack hurts several entities in the same tick, the stored tick matches and
        // only the first hit plays a sound. A missing tag reads as 0.
        if (last == now) {
            return;
        }

        player.getPersistentData().func_74772_a(LAST_CHARA_HIT_SOUND_TICK_TAG, now);

        float volume = 0.85F;
        float pitch = 1.0F;

        // Chara Mode II raises the volume from 0.85 to 1.0 and lowers the pitch from 1.0 to 0.85.
        if (CharaModeIIManager.isActive(player)) {
            volume = 1.0F;
            pitch = 0.85F;
        }

        player.field_70170_p.func_184148_a(
                null,
                target.func_226277_ct_(),
                target.func_226278_cu_() + target.func_213302_cg() * 0.5D,
                target.func_226281_cx_(),
                ModSounds.CHARA_HIT,
                SoundCategory.PLAYERS,
                volume,
                pitch
        );
    }
}
