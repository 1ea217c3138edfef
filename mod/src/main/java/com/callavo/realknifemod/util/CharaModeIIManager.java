/*
 * Runs a timed Chara Mode II state for a player, kept as counters and a flag in the player's
 * persistent data. A manual request or determination can start it. Both paths check the same
 * gates: the config switch, the locket curio, a knife in hand, a soul requirement, and that the
 * mode is not already active. Then activate stores the counters, applies effects and plays sounds.
 * tick counts the active time down, refreshing effects along the way, and then starts and counts
 * down a cooldown. The soul requirement is met by an inventory item, or through reflection by
 * values in an UnderCraft player capability.
 */
package com.callavo.realknifemod.util;

import com.callavo.realknifemod.config.ModConfig;
import com.callavo.realknifemod.registry.ModEffects;
import com.callavo.realknifemod.registry.ModItems;

import java.lang.reflect.Field;
import java.util.Locale;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.fml.ModList;

import top.theillusivec4.curios.api.CuriosApi;

public class CharaModeIIManager {
    /**
     * The active and cooldown counters are removed when they run out rather than stored as 0.
     */
    public static final String CHARA_MODE_II_ACTIVE_TICKS_TAG = "RealKnifeMod_CharaModeIIActiveTicks";
    public static final String CHARA_MODE_II_DURATION_TICKS_TAG = "RealKnifeMod_CharaModeIIDurationTicks";
    public static final String CHARA_MODE_II_COOLDOWN_TICKS_TAG = "RealKnifeMod_CharaModeIICooldownTicks";
    /**
     * Stored as true only by an automatic activation; applyTemporaryLV reads it.
     */
    public static final String CHARA_MODE_II_AUTO_TAG = "RealKnifeMod_CharaModeIIAuto";

    public static boolean isActive(PlayerEntity player) {
        return player.getPersistentData().func_74762_e(CHARA_MODE_II_ACTIVE_TICKS_TAG) > 0;
    }

    /**
     * While an automatic Chara Mode II is active, the LV used for knife damage is at least
     * TEMPORARY_LV_ON_MAX_DETERMINATION; otherwise lv is returned unchanged.
     */
    public static int applyTemporaryLV(PlayerEntity player, int lv) {
        // With a configured temporary LV of 20, an LV of 3 becomes 20 and an LV of 25 stays 25; a
        // manual activation stores the flag as false, so it gives no boost.
        if (isActive(player) && player.getPersistentData().func_74767_n(CHARA_MODE_II_AUTO_TAG)) {
            return Math.max(lv, ModConfig.TEMPORARY_LV_ON_MAX_DETERMINATION.get());
        }

        return lv;
    }

    public static int getActiveTicks(PlayerEntity player) {
        return player.getPersistentData().func_74762_e(CHARA_MODE_II_ACTIVE_TICKS_TAG);
    }

    public static int getCooldownTicks(PlayerEntity player) {
        return player.getPersistentData().func_74762_e(CHARA_MODE_II_COOLDOWN_TICKS_TAG);
    }

    /**
     * Checks run in a fixed order; the first one that fails passes its own message to
     * func_146105_b and returns false, so each attempt reports only one reason.
     */
    public static boolean tryActivateManually(PlayerEntity player) {
        if (player.field_70170_p.field_72995_K) return false;

        if (!ModConfig.ENABLE_CHARA_MODE_II.get()) {
            player.func_146105_b(new StringTextComponent("§cChara Mode II отключён в конфиге"), true);
            return false;
        }

        if (!hasLocket(player)) {
            player.func_146105_b(new StringTextComponent("§cНужен The Locket Chara"), true);
            return false;
        }

        if (!isHoldingKnife(player)) {
            player.func_146105_b(new StringTextComponent("§cНужен Real Knife или Broken Knife в руке"), true);
            return false;
        }

        if (!hasRequiredSoul(player)) {
            player.func_146105_b(new StringTextComponent("§cНужна душа Determination из UnderCraft"), true);
            return false;
        }

        if (isActive(player)) {
            player.func_146105_b(new StringTextComponent("§cChara Mode II уже активен"), true);
            return false;
        }

        int cooldown = getCooldownTicks(player);
        if (cooldown > 0) {
            player.func_146105_b(new StringTextComponent("§cChara Mode II на кулдауне: §f" + formatTicks(cooldown)), true);
            return false;
        }

        int duration = ModConfig.CHARA_MODE_II_DURATION_TICKS.get();
        // A configured duration of zero or less fails without a message, even after every reported
        // check has passed.
        if (duration <= 0) return false;

        activate(player, duration, false);
        player.func_146105_b(new StringTextComponent("§4Chara Mode II активирован"), true);
        return true;
    }

    /**
     * Uses the same gates as the manual path but fails silently; the cooldown blocks it only while
     * AUTO_CHARA_MODE_IGNORES_COOLDOWN is off, and the duration comes from its own config entry.
     */
    public static boolean tryAutoActivateFromDetermination(PlayerEntity player) {
        if (player.field_70170_p.field_72995_K) return false;

        if (!ModConfig.ENABLE_CHARA_MODE_II.get()) return false;
        if (!ModConfig.ENABLE_AUTO_CHARA_MODE_ON_MAX_DETERMINATION.get()) return false;
        if (!hasLocket(player)) return false;
        if (!isHoldingKnife(player)) return false;
        if (!hasRequiredSoul(player)) return false;
        if (isActive(player)) return false;

        int cooldown = getCooldownTicks(player);
        if (cooldown > 0 && !ModConfig.AUTO_CHARA_MODE_IGNORES_COOLDOWN.get()) return false;

        int duration = ModConfig.AUTO_CHARA_MODE_DURATION_TICKS.get();
        if (duration <= 0) return false;

        activate(player, duration, true);
        player.func_146105_b(new StringTextComponent("§4Determination пробудила Chara Mode II"), true);
        return true;
    }

    /**
     * Leaves the cooldown counter alone, so an automatic activation during cooldown keeps that
     * counter running until expiry resets it from config.
     */
    private static void activate(PlayerEntity player, int durationTicks, boolean automatic) {
        CompoundNBT data = player.getPersistentData();

        data.func_74768_a(CHARA_MODE_II_ACTIVE_TICKS_TAG, durationTicks);
        data.func_74768_a(CHARA_MODE_II_DURATION_TICKS_TAG, durationTicks);
        data.func_74757_a(CHARA_MODE_II_AUTO_TAG, automatic);

        applyCharaModeIIEffects(player, durationTicks);
        playActivationSound(player);
    }

    /**
     * Each call moves both counters one step. The active block runs first, so on the call where
     * the mode ends, the new cooldown is already decremented once: a configured 600 is left at
     * 599, and a configured 1 is removed at once, with the ready message following the end
     * message.
     */
    public static void tick(PlayerEntity player) {
        if (player.field_70170_p.field_72995_K) return;

        CompoundNBT data = player.getPersistentData();

        int activeTicks = data.func_74762_e(CHARA_MODE_II_ACTIVE_TICKS_TAG);
        if (activeTicks > 0) {
            activeTicks--;

            if (activeTicks <= 0) {
                data.func_82580_o(CHARA_MODE_II_ACTIVE_TICKS_TAG);
                data.func_82580_o(CHARA_MODE_II_DURATION_TICKS_TAG);
                data.func_82580_o(CHARA_MODE_II_AUTO_TAG);

                // A configured cooldown of zero or less stores no counter, so the mode is ready
                // straight away.
                int cooldown = ModConfig.CHARA_MODE_II_COOLDOWN_TICKS.get();
                if (cooldown > 0) {
                    data.func_74768_a(CHARA_MODE_II_COOLDOWN_TICKS_TAG, cooldown);
                }

                player.func_146105_b(new StringTextComponent("§cChara Mode II завершён"), true);
            } else {
                data.func_74768_a(CHARA_MODE_II_ACTIVE_TICKS_TAG, activeTicks);

                // Effects are refreshed only when field_70173_aa is a multiple of 40; each refresh
                // lasts at least 80 ticks, so the effects do not lapse between refreshes.
                if (player.field_70173_aa % 40 == 0) {
                    applyCharaModeIIEffects(player, activeTicks);
                }
            }
        }

        int cooldownTicks = data.func_74762_e(CHARA_MODE_II_COOLDOWN_TICKS_TAG);
        if (cooldownTicks > 0) {
            cooldownTicks--;

            if (cooldownTicks <= 0) {
                data.func_82580_o(CHARA_MODE_II_COOLDOWN_TICKS_TAG);
                player.func_146105_b(new StringTextComponent("§aChara Mode II снова готов"), true);
            } else {
                data.func_74768_a(CHARA_MODE_II_COOLDOWN_TICKS_TAG, cooldownTicks);
            }
        }
    }

    private static void applyCharaModeIIEffects(PlayerEntity player, int activeTicks) {
        // Effects outlast the remaining active time by 20 ticks, with a floor of 80: 30 ticks left
        // gives 80, and 600 left gives 620.
        int effectDuration = Math.max(80, activeTicks + 20);

        player.func_195064_c(new EffectInstance(Effects.field_76420_g, effectDuration, 1, true, false));
        player.func_195064_c(new EffectInstance(Effects.field_76424_c, effectDuration, 1, true, false));
        player.func_195064_c(new EffectInstance(Effects.field_76429_m, effectDuration, 1, true, false));
        player.func_195064_c(new EffectInstance(Effects.field_76428_l, effectDuration, 0, true, false));
        // This is the only effect built with the last flag true; the vanilla effects above all use
        // amplifier 1 except the fourth, which uses 0.
        player.func_195064_c(new EffectInstance(ModEffects.CHARA_MODE.get(), effectDuration, 1, true, true));
    }

    /**
     * Layers two vanilla sounds in the PLAYERS category: the first at full volume and pitch 0.65,
     * the second at volume 0.8 and pitch 0.75.
     */
    private static void playActivationSound(PlayerEntity player) {
        player.field_70170_p.func_184148_a(
            null,
            player.func_226277_ct_(),
            player.func_226278_cu_(),
            player.func_226281_cx_(),
            SoundEvents.field_206938_K,
            SoundCategory.PLAYERS,
            1.0F,
            0.65F
        );

        player.field_70170_p.func_184148_a(
            null,
            player.func_226277_ct_(),
            player.func_226278_cu_(),
            player.func_226281_cx_(),
            SoundEvents.field_187718_dS,
            SoundCategory.PLAYERS,
            0.8F,
            0.75F
        );
    }

    public static boolean hasLocket(PlayerEntity player) {
        // True when the Curios API finds the locket in any equipped curio slot.
        return CuriosApi.getCuriosHelper()
            .findEquippedCurio(ModItems.THE_LOCKET_CHARA.get(), player)
            .isPresent();
    }

    /**
     * Compares the items of the stacks from func_184614_ca and func_184592_cb against both knives;
     * either knife in either stack passes.
     */
    public static boolean isHoldingKnife(PlayerEntity player) {
        return player.func_184614_ca().func_77973_b() == ModItems.REAL_KNIFE.get()
            || player.func_184592_cb().func_77973_b() == ModItems.REAL_KNIFE.get()
            || player.func_184614_ca().func_77973_b() == ModItems.BROKEN_KNIFE.get()
            || player.func_184592_cb().func_77973_b() == ModItems.BROKEN_KNIFE.get();
    }

    /**
     * With the requirement off, any player passes; without UnderCraft loaded, the fallback config
     * switch decides; otherwise an item or a capability value must be found.
     */
    private static boolean hasRequiredSoul(PlayerEntity player) {
        if (!ModConfig.REQUIRE_CHARA_SOUL_FOR_CHARA_MODE_II.get()) {
            return true;
        }

        if (!isUndercraftInstalled()) {
            return ModConfig.ALLOW_CHARA_MODE_II_WITHOUT_UNDERCRAFT.get();
        }

        return hasCharaSoulItem(player) || hasCharaSoulCapability(player);
    }

    private static boolean isUndercraftInstalled() {
        return ModList.get().isLoaded("undertalecraft")
            || ModList.get().isLoaded("undercraft");
    }

    private static boolean hasCharaSoulItem(PlayerEntity player) {
        // The three stack lists of field_71071_by are scanned in turn, and the first matching
        // stack ends the search.
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (isDeterminationSoulStack(stack)) {
                return true;
            }
        }

        for (ItemStack stack : player.field_71071_by.field_184439_c) {
            if (isDeterminationSoulStack(stack)) {
                return true;
            }
        }

        for (ItemStack stack : player.field_71071_by.field_70460_b) {
            if (isDeterminationSoulStack(stack)) {
                return true;
            }
        }

        return false;
    }

    private static boolean isDeterminationSoulStack(ItemStack stack) {
        if (stack == null || stack.func_190926_b()) {
            return false;
        }

        ResourceLocation registryName = stack.func_77973_b().getRegistryName();

        if (registryName == null) {
            return false;
        }

        String namespace = registryName.func_110624_b().toLowerCase(Locale.ROOT);
        String path = registryName.func_110623_a().toLowerCase(Locale.ROOT);

        // Основная душа из UnderCraft: determination
        if (namespace.equals("undertalecraft") && path.equals("determination")) {
            return true;
        }

        // Запасной вариант на случай других душ/предметов мода
        boolean undercraftNamespace = namespace.contains("undertalecraft") || namespace.contains("undercraft");

        boolean soulLikeName = path.contains("determination")
            || path.contains("chara")
            || path.contains("red_soul")
            || path.contains("redsoul")
            || path.contains("dt");

        return undercraftNamespace && soulLikeName;
    }

    private static boolean hasCharaSoulCapability(PlayerEntity player) {
        // A one-element array lets the lambda below report its result, since it cannot reassign a
        // captured local boolean.
        boolean[] hasSoul = new boolean[1];

        try {
            // The class is looked up by name, so there is no compile-time dependency on
            // UnderCraft; if it is absent, or any reflective step throws, the result stays false.
            Class<?> variablesClass = Class.forName("net.mcreator.undertalecraft.UndertalecraftModVariables");
            Field capabilityField = variablesClass.getField("PLAYER_VARIABLES_CAPABILITY");
            Object capabilityObject = capabilityField.get(null);

            if (!(capabilityObject instanceof Capability)) {
                return false;
            }

            Capability<?> capability = (Capability<?>) capabilityObject;

            player.getCapability(capability, null).ifPresent(playerVariables -> {
                try {
                    // getFields sees only public fields, inherited ones included.
                    Field[] fields = playerVariables.getClass().getFields();

                    for (Field field : fields) {
                        String fieldName = field.getName().toLowerCase(Locale.ROOT);

                        // Уровни/EXP не считаем за душу
                        if (fieldName.contains("lv") || fieldName.contains("exp")) {
                            continue;
                        }

                        // The scan stops at the first field whose name and value both look
                        // soul-like; the return only leaves the lambda, after hasSoul has been
                        // set.
                        Object value = field.get(playerVariables);

                        if (isSoulLikeCapabilityValue(fieldName, value)) {
                            hasSoul[0] = true;
                            return;
                        }
                    }
                } catch (Exception ignored) {
                }
            });
        } catch (Exception ignored) {
        }

        return hasSoul[0];
    }

    private static boolean isSoulLikeCapabilityValue(String fieldName, Object value) {
        // "dt" must be the whole field name, while the other words may appear anywhere in it, so
        // "soulcolor" qualifies but "dtimer" does not.
        boolean soulLikeField = fieldName.contains("soul")
            || fieldName.contains("determination")
            || fieldName.contains("chara")
            || fieldName.contains("red")
            || fieldName.equals("dt");

        if (!soulLikeField) {
            return false;
        }

        // A qualifying field then counts only by its value: a true Boolean, a Number above zero (1
        // passes, 0 and -1 fail), or a String containing one of four words; null and other types
        // fail.
        if (value instanceof Boolean) {
            return (Boolean) value;
        }

        if (value instanceof Number) {
            return ((Number) value).doubleValue() > 0.0D;
        }

        if (value instanceof String) {
            String text = ((String) value).toLowerCase(Locale.ROOT);

            return text.contains("determination")
                || text.contains("chara")
                || text.contains("red")
                || text.contains("soul");
        }

        return false;
    }

    /**
     * Assumes 20 ticks per second and drops fractions: 2500 ticks is 125 s, shown as "2 мин 5
     * сек"; under 1200 ticks only seconds appear, and under 20 ticks the result is "0 сек".
     */
    public static String formatTicks(int ticks) {
        int seconds = ticks / 20;
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;

        if (minutes > 0) {
            return minutes + " мин " + remainingSeconds + " сек";
        }

        return remainingSeconds + " сек";
    }
}
