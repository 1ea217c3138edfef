/*
 * Plays a boss-kill sound on the server one second after a player kills a boss while holding the
 * real or the broken knife in the main hand. A target counts as a boss if it is a Wither, an Ender
 * Dragon, or has a func_110138_aP() value of at least 200. On a kill, onLivingDeath records the
 * countdown and the target's centre in the player's persistent data. onPlayerTick then counts down
 * once per player tick and plays the sound at the stored spot when it reaches zero. A second kill
 * in the same game tick is ignored, while a later kill overwrites any sound that is still pending.
 */
package com.callavo.realknifemod.events;

import com.callavo.realknifemod.registry.ModItems;
import com.callavo.realknifemod.registry.ModSounds;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.boss.WitherEntity;
import net.minecraft.entity.boss.dragon.EnderDragonEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.SoundCategory;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "real_knife_mod")
public class CharaBossKillSoundEvents {

    private static final String LAST_BOSS_KILL_SOUND_TICK_TAG = "RealKnifeMod_LastBossKillSoundTick";
    private static final String PENDING_BOSS_KILL_SOUND_TICKS_TAG = "RealKnifeMod_PendingBossKillSoundTicks";
    private static final String PENDING_BOSS_KILL_SOUND_X_TAG = "RealKnifeMod_PendingBossKillSoundX";
    private static final String PENDING_BOSS_KILL_SOUND_Y_TAG = "RealKnifeMod_PendingBossKillSoundY";
    private static final String PENDING_BOSS_KILL_SOUND_Z_TAG = "RealKnifeMod_PendingBossKillSoundZ";

    /**
     * The delay in ticks; at 20 ticks per second this is one second.
     */
    private static final int BOSS_KILL_SOUND_DELAY_TICKS = 20;

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) {
            return;
        }

        PlayerEntity player = (PlayerEntity) event.getSource().func_76346_g();

        if (player.field_70170_p.field_72995_K) {
            return;
        }

        LivingEntity target = event.getEntityLiving();

        if (!isBossWithHealthBar(target)) {
            return;
        }

        ItemStack main = player.func_184614_ca();

        boolean isRealKnife = main.func_77973_b() == ModItems.REAL_KNIFE.get();
        boolean isBrokenKnife = main.func_77973_b() == ModItems.BROKEN_KNIFE.get();

        if (!isRealKnife && !isBrokenKnife) {
            return;
        }

        long now = player.field_70170_p.func_82737_E();
        long lastTick = player.getPersistentData().func_74763_f(LAST_BOSS_KILL_SOUND_TICK_TAG);

        // Several bosses dying in the same game tick schedule only one sound. A missing tag reads
        // as 0, so the first kill always passes.
        if (lastTick == now) {
            return;
        }

        player.getPersistentData().func_74772_a(LAST_BOSS_KILL_SOUND_TICK_TAG, now);

        scheduleBossKillSound(player, target);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Counting only in the END phase makes the countdown drop by exactly one per player tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        PlayerEntity player = event.player;

        if (player.field_70170_p.field_72995_K) {
            return;
        }

        CompoundNBT data = player.getPersistentData();

        int pendingTicks = data.func_74762_e(PENDING_BOSS_KILL_SOUND_TICKS_TAG);

        // A missing tag reads as 0, so players with nothing scheduled return here at no cost.
        if (pendingTicks <= 0) {
            return;
        }

        pendingTicks--;

        // Example: scheduled at 20, the stored value falls through 19 down to 1, and the 20th tick
        // reaches 0 and plays the sound.
        if (pendingTicks > 0) {
            data.func_74768_a(PENDING_BOSS_KILL_SOUND_TICKS_TAG, pendingTicks);
            return;
        }

        double x = data.func_74769_h(PENDING_BOSS_KILL_SOUND_X_TAG);
        double y = data.func_74769_h(PENDING_BOSS_KILL_SOUND_Y_TAG);
        double z = data.func_74769_h(PENDING_BOSS_KILL_SOUND_Z_TAG);

        // The tags are removed before the sound plays so that the next tick finds nothing pending
        // and does not play it twice.
        data.func_82580_o(PENDING_BOSS_KILL_SOUND_TICKS_TAG);
        data.func_82580_o(PENDING_BOSS_KILL_SOUND_X_TAG);
        data.func_82580_o(PENDING_BOSS_KILL_SOUND_Y_TAG);
        data.func_82580_o(PENDING_BOSS_KILL_SOUND_Z_TAG);

        // The position comes from the stored values, so the sound plays where the boss died even
        // if the player has moved away.
        player.field_70170_p.func_184148_a(
                null,
                x,
                y,
                z,
                ModSounds.CHARA_BOSS_KILL,
                SoundCategory.PLAYERS,
                1.25F,
                1.0F
        );
    }

    /**
     * Overwrites any earlier pending sound, restarting the delay at 20 ticks with the new target's
     * centre.
     */
    private static void scheduleBossKillSound(PlayerEntity player, LivingEntity target) {
        CompoundNBT data = player.getPersistentData();

        data.func_74768_a(PENDING_BOSS_KILL_SOUND_TICKS_TAG, BOSS_KILL_SOUND_DELAY_TICKS);

        data.func_74780_a(PENDING_BOSS_KILL_SOUND_X_TAG, target.func_226277_ct_());
        data.func_74780_a(PENDING_BOSS_KILL_SOUND_Y_TAG, target.func_226278_cu_() + target.func_213302_cg() * 0.5D);
        data.func_74780_a(PENDING_BOSS_KILL_SOUND_Z_TAG, target.func_226281_cx_());
    }

    private static boolean isBossWithHealthBar(LivingEntity target) {
        if (target instanceof WitherEntity) {
            return true;
        }

        if (target instanceof EnderDragonEntity) {
            return true;
        }

        // Entities other than the two named bosses qualify by the 200 threshold alone, so a target
        // at 20 does not count.
        return target.func_110138_aP() >= 200F;
    }
}
