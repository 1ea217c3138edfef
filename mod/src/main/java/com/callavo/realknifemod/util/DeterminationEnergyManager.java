/*
 * Keeps a per-player energy counter in the player's persistent data and turns sustained low-health
 * play into progress toward an automatic Chara Mode II trigger. tick is the entry point: while
 * health is at or below 30% and the locket and knife checks pass, it counts ticks under a second
 * key and calls addEnergy once per configured interval. addEnergy adds the gain, clamps the total
 * to the maximum, stores it through setEnergy and shows it to the player. It then calls
 * checkAutoActivation, which resets energy to zero only when CharaModeIIManager reports that
 * activation succeeded.
 */
package com.callavo.realknifemod.util;

import com.callavo.realknifemod.config.ModConfig;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.StringTextComponent;

/**
 * "Determination Energy".
 *
 * Behaviour:
 * - Increases while player HP is at or below 30%, holding Real Knife and owning the locket:
 *   * configured gain every configured interval of ticks
 * - At max energy, Chara Mode II may activate automatically and the energy is reset.
 *
 * Energy is stored in the player's persistent data.
 */
public class DeterminationEnergyManager {

    public static final String DETERMINATION_ENERGY_TAG = "RealKnifeMod_DeterminationEnergy";
    public static final String LOW_HP_TIMER_TAG = "RealKnifeMod_DeterminationLowHPTimer";

    public static int getEnergy(PlayerEntity player) {
        return player.getPersistentData().func_74762_e(DETERMINATION_ENERGY_TAG);
    }

    /**
     * Clamps the value into [0, max]: with a max of 100, 150 is stored as 100 and -5 as 0. When
     * the feature is disabled, the stored value is left untouched.
     */
    public static void setEnergy(PlayerEntity player, int energy) {
        if (!ModConfig.ENABLE_DETERMINATION_ENERGY.get()) return;

        int maxEnergy = ModConfig.MAX_DETERMINATION_ENERGY.get();
        if (energy < 0) energy = 0;
        if (energy > maxEnergy) energy = maxEnergy;

        player.getPersistentData().func_74768_a(DETERMINATION_ENERGY_TAG, energy);
    }

    public static void addEnergy(PlayerEntity player, int amount) {
        if (!ModConfig.ENABLE_DETERMINATION_ENERGY.get()) return;
        if (player.field_70170_p.field_72995_K) return;
        if (amount <= 0) return;
        if (CharaModeIIManager.isActive(player)) return;

        int maxEnergy = ModConfig.MAX_DETERMINATION_ENERGY.get();
        int current = getEnergy(player);
        // When energy is already full there is no gain and no message, but activation is retried,
        // so an attempt that failed earlier can succeed on a later gain.
        if (current >= maxEnergy) {
            checkAutoActivation(player);
            return;
        }

        int updated = current + amount;
        if (updated > maxEnergy) updated = maxEnergy;
        setEnergy(player, updated);

        player.func_146105_b(
                new StringTextComponent("§cDetermination: §f" + updated + "§c/§f" + maxEnergy),
                true
        );

        checkAutoActivation(player);
    }

    /**
     * Unlike setEnergy, this clears the value whether or not the feature is enabled.
     */
    public static void resetEnergy(PlayerEntity player) {
        player.getPersistentData().func_74768_a(DETERMINATION_ENERGY_TAG, 0);
    }

    public static void tick(PlayerEntity player) {
        if (!ModConfig.ENABLE_DETERMINATION_ENERGY.get()) return;
        if (player.field_70170_p.field_72995_K) return;

        // No energy gain while Chara Mode II is active.
        if (CharaModeIIManager.isActive(player)) return;

        CompoundNBT data = player.getPersistentData();

        // With 20 max health the threshold is 6.0, so exactly 6 health counts as low.
        boolean lowHp = player.func_110143_aJ() <= player.func_110138_aP() * 0.30F;
        boolean canTrain = lowHp && CharaModeIIManager.hasLocket(player) && CharaModeIIManager.isHoldingKnife(player);

        if (canTrain) {
            int timer = data.func_74762_e(LOW_HP_TIMER_TAG);
            timer++;

            int interval = ModConfig.DETERMINATION_LOW_HP_INTERVAL_TICKS.get();
            // With an interval of 20, the stored timer runs 1..19, and the 20th consecutive
            // qualifying tick grants the gain and restarts the timer at 0. An interval of 1 or
            // less grants the gain on every qualifying tick.
            if (timer >= interval) {
                data.func_74768_a(LOW_HP_TIMER_TAG, 0);
                addEnergy(player, ModConfig.DETERMINATION_GAIN_ON_LOW_HP.get());
            } else {
                data.func_74768_a(LOW_HP_TIMER_TAG, timer);
            }
        } else {
            // Reset the timer whenever the low-HP conditions are not met.
            data.func_74768_a(LOW_HP_TIMER_TAG, 0);
        }
    }

    public static void checkAutoActivation(PlayerEntity player) {
        if (!ModConfig.ENABLE_DETERMINATION_ENERGY.get()) return;
        if (!ModConfig.ENABLE_AUTO_CHARA_MODE_ON_MAX_DETERMINATION.get()) return;

        int maxEnergy = ModConfig.MAX_DETERMINATION_ENERGY.get();
        if (getEnergy(player) < maxEnergy) return;

        boolean activated = CharaModeIIManager.tryAutoActivateFromDetermination(player);
        if (activated) {
            resetEnergy(player);
        }
    }
}
