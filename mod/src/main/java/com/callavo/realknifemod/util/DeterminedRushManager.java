/*
 * Runs a timed server-side ability whose whole state is two tick counters and a last-hit game
 * time, all kept in the player's persistent data. tryActivate validates the request and starts the
 * active counter. tick, called every tick, counts that counter down, keeps the speed effect and
 * attack-speed modifier applied, ends the rush into a cooldown and counts the cooldown down.
 * applyRushToHit is driven by a hurt event and adds slash particles and sounds at most once per
 * game tick while the rush is active. State changes are pushed to the client through
 * NetworkHandler as the remaining active and cooldown ticks.
 */
package com.callavo.realknifemod.util;

import com.callavo.realknifemod.config.ModConfig;
import com.callavo.realknifemod.network.NetworkHandler;
import com.callavo.realknifemod.registry.ModItems;

import java.util.UUID;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * "Determined Rush" is an active player ability.
 *
 * While active:
 * - player receives a Speed effect and an Attack Speed bonus;
 * - each Real Knife hit spawns the configured number of slash effects;
 * - if Chara Mode II is active, the slash count is increased by 2;
 * - after duration the ability enters cooldown.
 */
public class DeterminedRushManager {

    /**
     * Ticks left in the current rush; a positive value is exactly what isActive tests.
     */
    public static final String DETERMINED_RUSH_ACTIVE_TAG = "RealKnifeMod_DeterminedRushActiveTicks";
    public static final String DETERMINED_RUSH_COOLDOWN_TAG = "RealKnifeMod_DeterminedRushCooldownTicks";
    /**
     * Game time of the last processed hit, used to ignore further hits in the same tick.
     */
    public static final String DETERMINED_RUSH_LAST_HIT_TICK_TAG = "RealKnifeMod_DeterminedRushLastHitTick";

    /**
     * A fixed id lets the same modifier be looked up, compared and removed on every tick instead
     * of stacking new ones.
     */
    private static final UUID DETERMINED_RUSH_ATTACK_SPEED_UUID =
            UUID.fromString("7d4c8e35-9f4d-4e1f-bfd5-55c3f0c3a001");

    public static boolean isActive(PlayerEntity player) {
        return player.getPersistentData().func_74762_e(DETERMINED_RUSH_ACTIVE_TAG) > 0;
    }

    public static int getActiveTicks(PlayerEntity player) {
        return player.getPersistentData().func_74762_e(DETERMINED_RUSH_ACTIVE_TAG);
    }

    public static int getCooldownTicks(PlayerEntity player) {
        return player.getPersistentData().func_74762_e(DETERMINED_RUSH_COOLDOWN_TAG);
    }

    /**
     * The checks run in a fixed order, and each rejection sends its own status message. The sync
     * on each failure path refreshes the client's counters even when nothing changed. A
     * non-positive configured duration fails without a message. On success the active counter is
     * set to the full duration before the effects are applied, so isActive is already true when
     * the rush effects are first applied.
     */
    public static boolean tryActivate(PlayerEntity player) {
        if (player.field_70170_p.field_72995_K) return false;

        if (!ModConfig.ENABLE_DETERMINED_RUSH.get()) {
            player.func_146105_b(new StringTextComponent("§cDetermined Rush отключён в конфиге"), true);
            syncToClient(player);
            return false;
        }

        if (!isHoldingRealKnife(player)) {
            player.func_146105_b(new StringTextComponent("§cНужен Real Knife в руке"), true);
            syncToClient(player);
            return false;
        }

        if (player.func_184587_cr()) {
            player.func_146105_b(new StringTextComponent("§cНельзя активировать Determined Rush во время зарядки"), true);
            syncToClient(player);
            return false;
        }

        if (isActive(player)) {
            player.func_146105_b(new StringTextComponent("§cDetermined Rush уже активен"), true);
            syncToClient(player);
            return false;
        }

        int cooldown = getCooldownTicks(player);
        if (cooldown > 0) {
            player.func_146105_b(
                    new StringTextComponent("§cDetermined Rush на кулдауне: §f" + formatTicks(cooldown)),
                    true
            );
            syncToClient(player);
            return false;
        }

        int duration = ModConfig.DETERMINED_RUSH_DURATION_TICKS.get();
        if (duration <= 0) {
            syncToClient(player);
            return false;
        }

        CompoundNBT data = player.getPersistentData();
        data.func_74768_a(DETERMINED_RUSH_ACTIVE_TAG, duration);

        applyRushEffects(player);

        player.func_146105_b(
                new StringTextComponent("§4Determined Rush активирован"),
                true
        );
        player.func_226292_a_(Hand.MAIN_HAND, true);
        playActivationEffects(player.field_70170_p, player);
        syncToClient(player);
        return true;
    }

    /**
     * Active and cooldown counters are handled in one pass. When a rush expires on its own,
     * endRush writes the cooldown and the block below decrements it in that same tick, so a
     * configured cooldown of 200 reads 199 after that tick. If the knife is no longer held, the
     * rush ends as interrupted and the method returns before the cooldown block, so that countdown
     * starts on the next tick.
     */
    public static void tick(PlayerEntity player) {
        if (player.field_70170_p.field_72995_K) return;

        CompoundNBT data = player.getPersistentData();
        boolean changed = false;

        int activeTicks = data.func_74762_e(DETERMINED_RUSH_ACTIVE_TAG);
        if (activeTicks > 0) {
            if (!isHoldingRealKnife(player)) {
                // Cancel rather than silently keeping effects if the knife was dropped/swapped.
                endRush(player, true);
                syncToClient(player);
                return;
            }

            activeTicks--;
            if (activeTicks <= 0) {
                endRush(player, false);
                changed = true;
            } else {
                data.func_74768_a(DETERMINED_RUSH_ACTIVE_TAG, activeTicks);
                // Refresh the short speed effect and the modifier every tick.
                applyRushEffects(player);
            }
        } else {
            // Safety: no lingering modifiers when inactive.
            removeAttackSpeedModifier(player);
        }

        int cooldownTicks = data.func_74762_e(DETERMINED_RUSH_COOLDOWN_TAG);
        if (cooldownTicks > 0) {
            cooldownTicks--;
            if (cooldownTicks <= 0) {
                data.func_82580_o(DETERMINED_RUSH_COOLDOWN_TAG);
                player.func_146105_b(new StringTextComponent("§aDetermined Rush снова готов"), true);
                changed = true;
            } else {
                data.func_74768_a(DETERMINED_RUSH_COOLDOWN_TAG, cooldownTicks);
            }
        }

        // Syncs at once on a start, end or ready transition. Otherwise it syncs only when the tick
        // count is a multiple of 5 while either counter is running, which keeps the client display
        // close without sending a packet every tick.
        if (changed || ((getActiveTicks(player) > 0 || getCooldownTicks(player) > 0) && player.field_70173_aa % 5 == 0)) {
            syncToClient(player);
        }
    }

    /**
     * Removes the active key and the modifier first, so isActive turns false immediately. A
     * non-positive configured cooldown leaves no cooldown key, which allows immediate
     * reactivation.
     */
    private static void endRush(PlayerEntity player, boolean interrupted) {
        CompoundNBT data = player.getPersistentData();
        data.func_82580_o(DETERMINED_RUSH_ACTIVE_TAG);
        removeAttackSpeedModifier(player);

        int cooldown = ModConfig.DETERMINED_RUSH_COOLDOWN_TICKS.get();
        if (cooldown > 0) {
            data.func_74768_a(DETERMINED_RUSH_COOLDOWN_TAG, cooldown);
        }

        if (interrupted) {
            player.func_146105_b(new StringTextComponent("§cDetermined Rush прерван"), true);
        } else {
            player.func_146105_b(new StringTextComponent("§cDetermined Rush завершён"), true);
        }
    }

    /**
     * Returns early unless the rush is active, the knife is held and the target is not the
     * attacker itself. Chara Mode II adds two slashes, so a configured count of 3 becomes 5.
     */
    public static void applyRushToHit(LivingHurtEvent event, PlayerEntity player, LivingEntity target) {
        if (player.field_70170_p.field_72995_K) return;
        if (!ModConfig.ENABLE_DETERMINED_RUSH.get()) return;
        if (!isActive(player)) return;
        if (!isHoldingRealKnife(player)) return;
        if (target == player) return;

        // Prevent double-trigger in the same tick.
        long gameTime = player.field_70170_p.func_82737_E();
        CompoundNBT data = player.getPersistentData();
        // Returns before any effect when the stored time matches, so several hurt events in one
        // tick produce only one set of slashes.
        if (data.func_74763_f(DETERMINED_RUSH_LAST_HIT_TICK_TAG) == gameTime) return;
        data.func_74772_a(DETERMINED_RUSH_LAST_HIT_TICK_TAG, gameTime);

        int slashCount = ModConfig.DETERMINED_RUSH_SLASH_COUNT.get();
        if (CharaModeIIManager.isActive(player)) {
            slashCount += 2;
        }

        // Clear the target's hurt-resistance time.
        target.field_70172_ad = 0;

        spawnSlashEffects(player.field_70170_p, player, target, slashCount);
        playSlashSound(player.field_70170_p, player, target, slashCount);
    }

    /**
     * The speed effect lasts 60 ticks but is reapplied every tick while the rush is active, so it
     * stays topped up for the whole rush.
     */
    private static void applyRushEffects(PlayerEntity player) {
        player.func_195064_c(new EffectInstance(
                Effects.field_76424_c,
                60,
                ModConfig.DETERMINED_RUSH_SPEED_AMPLIFIER.get(),
                true,
                false
        ));
        applyAttackSpeedModifier(player);
    }

    /**
     * An existing modifier with the same amount is left alone; one with a different amount is
     * removed and replaced, so a config change takes effect on the next tick. Returns quietly if
     * the player has no attack-speed attribute.
     */
    private static void applyAttackSpeedModifier(PlayerEntity player) {
        ModifiableAttributeInstance attackSpeed = player.func_110148_a(Attributes.field_233825_h_);
        if (attackSpeed == null) return;

        double configuredBonus = ModConfig.DETERMINED_RUSH_ATTACK_SPEED_BONUS.get();
        AttributeModifier existing = attackSpeed.func_111127_a(DETERMINED_RUSH_ATTACK_SPEED_UUID);
        if (existing != null) {
            if (Double.compare(existing.func_111164_d(), configuredBonus) == 0) {
                return;
            }
            attackSpeed.func_188479_b(DETERMINED_RUSH_ATTACK_SPEED_UUID);
        }

        // Zero or negative configured bonus means no modifier.
        if (configuredBonus <= 0.0D) return;

        AttributeModifier rush = new AttributeModifier(
                DETERMINED_RUSH_ATTACK_SPEED_UUID,
                "Determined Rush Attack Speed",
                configuredBonus,
                AttributeModifier.Operation.ADDITION
        );
        attackSpeed.func_233767_b_(rush);
    }

    /**
     * Does nothing when the modifier is absent, so tick can call it on every inactive tick.
     */
    private static void removeAttackSpeedModifier(PlayerEntity player) {
        ModifiableAttributeInstance attackSpeed = player.func_110148_a(Attributes.field_233825_h_);
        if (attackSpeed == null) return;
        AttributeModifier existing = attackSpeed.func_111127_a(DETERMINED_RUSH_ATTACK_SPEED_UUID);
        if (existing != null) {
            attackSpeed.func_188479_b(DETERMINED_RUSH_ATTACK_SPEED_UUID);
        }
    }

    /**
     * Either of the two held stacks checked may be the Real Knife. Activation requires it, and so
     * does every active tick.
     */
    private static boolean isHoldingRealKnife(PlayerEntity player) {
        return player.func_184614_ca().func_77973_b() == ModItems.REAL_KNIFE.get()
                || player.func_184592_cb().func_77973_b() == ModItems.REAL_KNIFE.get();
    }

    private static void playActivationEffects(World world, PlayerEntity player) {
        world.func_184148_a(
                null,
                player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                SoundEvents.field_187730_dW,
                SoundCategory.PLAYERS,
                1.0F,
                0.70F
        );

        if (world instanceof ServerWorld) {
            ServerWorld serverWorld = (ServerWorld) world;
            serverWorld.func_195598_a(
                    ParticleTypes.field_197614_g,
                    player.func_226277_ct_(), player.func_226278_cu_() + 1.0D, player.func_226281_cx_(),
                    20, 0.50D, 0.70D, 0.50D, 0.08D
            );
        }
    }

    /**
     * Each slash adds one particle at a random offset from the target, scaled by the target's size
     * values, plus a burst of the configured particle count around the target. So 3 slashes with a
     * count of 5 spawn 18 particles. Nothing spawns unless the world is a ServerWorld.
     */
    private static void spawnSlashEffects(World world, PlayerEntity attacker, LivingEntity target, int slashCount) {
        if (!(world instanceof ServerWorld)) return;

        ServerWorld serverWorld = (ServerWorld) world;
        int particleCount = ModConfig.DETERMINED_RUSH_PARTICLE_COUNT.get();

        for (int i = 0; i < slashCount; i++) {
            double ox = (world.field_73012_v.nextDouble() - 0.5D) * target.func_213311_cf();
            double oy = world.field_73012_v.nextDouble() * target.func_213302_cg();
            double oz = (world.field_73012_v.nextDouble() - 0.5D) * target.func_213311_cf();

            serverWorld.func_195598_a(
                    ParticleTypes.field_197603_N,
                    target.func_226277_ct_() + ox,
                    target.func_226278_cu_() + oy,
                    target.func_226281_cx_() + oz,
                    1,
                    0.0D, 0.0D, 0.0D, 0.0D
            );

            serverWorld.func_195598_a(
                    ParticleTypes.field_197614_g,
                    target.func_226277_ct_(),
                    target.func_226278_cu_() + target.func_213302_cg() * 0.5D,
                    target.func_226281_cx_(),
                    particleCount,
                    target.func_213311_cf() * 0.5D,
                    target.func_213302_cg() * 0.35D,
                    target.func_213311_cf() * 0.5D,
                    0.12D
            );
        }
    }

    private static void playSlashSound(World world, PlayerEntity attacker, LivingEntity target, int slashCount) {
        // Volume grows by 0.08 per slash, with the extra capped at 0.80: 3 slashes give 0.94, and
        // 10 or more give the maximum of 1.50.
        float volume = 0.70F + Math.min(0.80F, (slashCount * 0.08F));
        world.func_184148_a(
                null,
                target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_(),
                SoundEvents.field_187730_dW,
                SoundCategory.PLAYERS,
                volume,
                1.20F
        );

        world.func_184148_a(
                null,
                attacker.func_226277_ct_(), attacker.func_226278_cu_(), attacker.func_226281_cx_(),
                SoundEvents.field_187718_dS,
                SoundCategory.PLAYERS,
                0.60F,
                1.40F
        );
    }

    /**
     * Only server player instances are sent packets. Each packet carries both counters, so the
     * client can show either state.
     */
    private static void syncToClient(PlayerEntity player) {
        if (!(player instanceof ServerPlayerEntity)) return;
        NetworkHandler.syncDeterminedRush(
                (ServerPlayerEntity) player,
                getActiveTicks(player),
                getCooldownTicks(player)
        );
    }

    /**
     * Truncates to whole seconds at 20 ticks each: 1500 ticks give 1 minute 15 seconds, and 19
     * ticks show 0 seconds.
     */
    private static String formatTicks(int ticks) {
        int seconds = ticks / 20;
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        if (minutes > 0) {
            return minutes + " мин " + remainingSeconds + " сек";
        }
        return remainingSeconds + " сек";
    }
}
