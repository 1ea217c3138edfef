/*
 * Server-side gameplay hooks for the knives and the locket. Each END player tick advances
 * CharaModeIIManager, DeterminationEnergyManager and a death-save cooldown kept in the player's
 * persistent data. Sneak-using the Real Knife asks CharaModeIIManager to activate. Kills and hits
 * with either knife in the main hand add Determination, and Real Knife hits during an active Chara
 * Mode II are raised to a configured minimum. In LivingDamageEvent, a lethal hit on a player
 * wearing the locket is cancelled and answered with 1 health, a cooldown, locket tag updates,
 * effects, sounds and extra energy. Damage that stays uncancelled adds energy instead.
 */
package com.callavo.realknifemod.events;

import com.callavo.realknifemod.config.ModConfig;
import com.callavo.realknifemod.items.TheLocketCharaItem;
import com.callavo.realknifemod.network.ModNetwork;
import com.callavo.realknifemod.registry.ModItems;
import com.callavo.realknifemod.util.CharaModeIIManager;
import com.callavo.realknifemod.util.DeterminationEnergyManager;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "real_knife_mod")
public class ModEvents {

    /**
     * Holds the remaining death-save ticks. It is written on a save and counted down each tick by
     * tickDeathSaveCooldown, and when it runs out the key is removed rather than stored as 0.
     */
    private static final String DEATH_SAVE_COOLDOWN_TAG = "RealKnifeMod_DeathSaveCooldownTicks";

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        PlayerEntity player = event.player;
        // Every handler here returns early when the world's field_72995_K is true, so energy,
        // cooldowns and saves change only when it is false.
        if (player.field_70170_p.field_72995_K) return;

        CharaModeIIManager.tick(player);
        DeterminationEnergyManager.tick(player);
        // The cooldown drops by one per END tick, so a configured 1200 blocks saves for about 1200
        // ticks.
        tickDeathSaveCooldown(player);
    }

    /**
     * Ручной вход в Chara Mode II:
     * Присед + ПКМ по Real Knife.
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        PlayerEntity player = event.getPlayer();
        if (player.field_70170_p.field_72995_K) return;

        ItemStack stack = event.getItemStack();
        if (stack.func_190926_b()) return;
        if (stack.func_77973_b() != ModItems.REAL_KNIFE.get()) return;
        // Without sneaking, the method returns before cancelling, so a plain right click keeps the
        // knife's normal use.
        if (!player.func_225608_bj_()) return;

        boolean activated = CharaModeIIManager.tryActivateManually(player);

        // The event is cancelled whether or not activation succeeded, so a failed attempt still
        // stops the item's own use and reports FAIL.
        event.setCanceled(true);
        event.setCancellationResult(activated ? ActionResultType.SUCCESS : ActionResultType.FAIL);
    }

    /**
     * Если игрок убил моба с Real Knife или Broken Knife в основной руке,
     * то начисляет Determination.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) event.getSource().func_76346_g();

        if (player.field_70170_p.field_72995_K) return;
        // Any death credited to a player counts, whatever died. The killing blow has usually
        // already gone through onLivingHurt, which adds the per-hit gain as well.
        if (!isMainHandRealKnife(player) && !isMainHandBrokenKnife(player)) return;

        DeterminationEnergyManager.addEnergy(player, ModConfig.DETERMINATION_GAIN_ON_REAL_KNIFE_KILL.get());
    }

    /**
     * The damage floor is applied here, before the death-save check reads the amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        handleRealKnifeAndBrokenKnifeDamage(event);
    }

    /**
     * The order matters. The death save reads the damage left after armour and effects. A death
     * save cancels the event, so no take-damage energy is added for that hit.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        handlePlayerDeathSave(event);
        handlePlayerTakesDamageForDetermination(event);
    }

    /**
     * 1. Если игрок бьёт Real Knife или Broken Knife в основной руке,
     *    то получает Determination.
     *
     * 2. Если в Chara Mode II бьём Real Knife,
     *    то урон не ниже значения из конфига.
     *
     * 3. Удары игрока по самому себе не учитываются.
     */
    private static void handleRealKnifeAndBrokenKnifeDamage(LivingHurtEvent event) {
        Entity attacker = event.getSource().func_76346_g();

        if (!(attacker instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) attacker;
        if (player.field_70170_p.field_72995_K) return;

        LivingEntity target = event.getEntityLiving();

        if (target == player) return;

        boolean mainHandRealKnife = isMainHandRealKnife(player);
        boolean mainHandBrokenKnife = isMainHandBrokenKnife(player);

        if (!mainHandRealKnife && !mainHandBrokenKnife) return;

        // Energy is added before the Chara Mode II check, so Broken Knife hits and Real Knife hits
        // outside the mode still earn it; only the floor below needs the mode.
        DeterminationEnergyManager.addEnergy(player, ModConfig.DETERMINATION_GAIN_ON_REAL_KNIFE_HIT.get());

        if (!mainHandRealKnife) {
            return;
        }

        if (!CharaModeIIManager.isActive(player)) return;

        float realKnifeCharaModeIIDamage = ModConfig.CHARA_MODE_LV_20_PLUS_DAMAGE.get();

        // This is a floor, not a fixed value: with a configured 12, a 7 damage hit becomes 12 and
        // a 15 damage hit stays 15.
        if (event.getAmount() < realKnifeCharaModeIIDamage) {
            event.setAmount(realKnifeCharaModeIIDamage);
        }
    }

    /**
     * Если игрок с Locket of Chara получает смертельный урон,
     * то урон отменяется и игрок остаётся с 1 HP.
     */
    private static void handlePlayerDeathSave(LivingDamageEvent event) {
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) event.getEntityLiving();

        if (player.field_70170_p.field_72995_K) return;
        if (!ModConfig.ENABLE_DEATH_SAVE.get()) return;
        if (!hasTheLocketChara(player)) return;
        // While any cooldown above 0 remains, the lethal hit goes through and the take-damage
        // energy handler still runs on it.
        if (getDeathSaveCooldown(player) > 0) return;

        // With 6 health, an 8 damage hit gives -2 and a 6 damage hit gives 0, and both trigger the
        // save.
        float healthAfterDamage = player.func_110143_aJ() - event.getAmount();
        if (healthAfterDamage > 0.0F) return;

        // Cancelling stops the damage from being applied, and health is then set straight to 1
        // instead of being reduced.
        event.setCanceled(true);

        player.func_70606_j(1.0F);
        player.field_70172_ad = 20;

        int deathSaveCooldown = ModConfig.DEATH_SAVE_COOLDOWN_TICKS.get();
        // A configured value of 0 or less writes no tag, so the very next lethal hit can be saved
        // again.
        if (deathSaveCooldown > 0) {
            player.getPersistentData().func_74768_a(DEATH_SAVE_COOLDOWN_TAG, deathSaveCooldown);
        }

        // The locket's own tags only drive its title, countdown and item cooldown display; the
        // cooldown that blocks the save is the persistent-data one above.
        CuriosApi.getCuriosHelper().findEquippedCurio(ModItems.THE_LOCKET_CHARA.get(), player)
                .ifPresent(result -> {
                    // This block runs only when the lookup finds the equipped locket, and it
                    // updates the tags on that stack.
                    ItemStack locketStack = result.getRight();
                    CompoundNBT tag = locketStack.func_196082_o(); // getOrCreateTag

                    // Отправляем пакет анимации на клиент
                    if (player instanceof ServerPlayerEntity) {
                        ModNetwork.sendLocketAnimation((ServerPlayerEntity) player, locketStack.func_77946_l()); // copy
                    }

                    // Устанавливаем кулдаун из конфига
                    tag.func_74768_a(TheLocketCharaItem.DEATH_SAVE_COOLDOWN_TAG, deathSaveCooldown); // putInt
                    tag.func_74768_a(TheLocketCharaItem.DEATH_SAVE_VISUAL_DELAY_TAG, TheLocketCharaItem.DEATH_SAVE_VISUAL_DELAY_TICKS); // задержка отображения кулдауна (63 сек)
                    tag.func_74768_a(TheLocketCharaItem.LAST_DEATH_SAVE_SECOND_TAG, -1); // сброс
                    tag.func_74768_a(TheLocketCharaItem.DEATH_SAVE_MESSAGE_DELAY_TAG, 40); // задержка сообщения 2 сек (40 тиков)
                });

        // Effects, sounds and energy follow the cancel. This save gain is the only energy for the
        // hit, because handlePlayerTakesDamageForDetermination stops on the cancelled event.
        applyDeathSaveEffects(player);
        playDeathSaveEffects(player);

        DeterminationEnergyManager.addEnergy(player, ModConfig.DETERMINATION_GAIN_ON_DEATH_SAVE.get());

        // The message shows the configured cooldown through CharaModeIIManager.formatTicks, even
        // when it is 0 and no cooldown was stored.
        player.func_146105_b(
                new StringTextComponent(
                        "§cDetermination спасла тебя. Перезарядка: §f" + CharaModeIIManager.formatTicks(deathSaveCooldown)
                ),
                true
        );
    }

    /**
     * Каждый полученный урон начисляет Determination,
     * если событие урона не было отменено.
     */
    private static void handlePlayerTakesDamageForDetermination(LivingDamageEvent event) {
        // This relies on running after handlePlayerDeathSave in onLivingDamage; a cancel by any
        // earlier handler also suppresses the gain.
        if (event.isCanceled()) return;
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) event.getEntityLiving();
        if (player.field_70170_p.field_72995_K) return;

        DeterminationEnergyManager.addEnergy(player, ModConfig.DETERMINATION_GAIN_ON_TAKE_DAMAGE.get());
    }

    private static void applyDeathSaveEffects(PlayerEntity player) {
        // Base effects given on every save last 200, 200 and 100 ticks, with amplifiers 2, 1 and
        // 1.
        player.func_195064_c(new EffectInstance(Effects.field_76428_l, 200, 2, true, true));
        player.func_195064_c(new EffectInstance(Effects.field_76429_m, 200, 1, true, true));
        player.func_195064_c(new EffectInstance(Effects.field_76424_c, 100, 1, true, true));

        // With ENABLE_LAST_BREATH, the same three effect types are added again after the base ones
        // with configured durations, followed by field_76444_x at amplifier 3.
        if (ModConfig.ENABLE_LAST_BREATH.get()) {
            player.func_195064_c(new EffectInstance(
                    Effects.field_76428_l,
                    ModConfig.LAST_BREATH_REGENERATION_DURATION_TICKS.get(),
                    2,
                    true,
                    true
            ));

            player.func_195064_c(new EffectInstance(
                    Effects.field_76429_m,
                    ModConfig.LAST_BREATH_RESISTANCE_DURATION_TICKS.get(),
                    1,
                    true,
                    true
            ));

            player.func_195064_c(new EffectInstance(
                    Effects.field_76424_c,
                    ModConfig.LAST_BREATH_SPEED_DURATION_TICKS.get(),
                    1,
                    true,
                    true
            ));

            player.func_195064_c(new EffectInstance(
                    Effects.field_76444_x,
                    ModConfig.LAST_BREATH_ABSORPTION_DURATION_TICKS.get(),
                    3,
                    true,
                    true
            ));
        }
    }

    private static void playDeathSaveEffects(PlayerEntity player) {
        player.field_70170_p.func_72960_a(player, (byte) 35);

        // Two sounds play at the player's position, and the second one is quieter and lower
        // pitched.
        player.field_70170_p.func_184148_a(
                null,
                player.func_226277_ct_(),
                player.func_226278_cu_(),
                player.func_226281_cx_(),
                SoundEvents.field_191263_gW,
                SoundCategory.PLAYERS,
                1.0F,
                0.75F
        );

        player.field_70170_p.func_184148_a(
                null,
                player.func_226277_ct_(),
                player.func_226278_cu_(),
                player.func_226281_cx_(),
                SoundEvents.field_206938_K,
                SoundCategory.PLAYERS,
                0.8F,
                0.65F
        );
    }

    private static void tickDeathSaveCooldown(PlayerEntity player) {
        int cooldown = getDeathSaveCooldown(player);
        // Nothing to do when no positive cooldown is stored.
        if (cooldown <= 0) return;

        cooldown--;

        // A stored 1 becomes 0, so the tag is removed and the ready message is sent once, while a
        // stored 3 just becomes 2.
        if (cooldown <= 0) {
            player.getPersistentData().func_82580_o(DEATH_SAVE_COOLDOWN_TAG);

            player.func_146105_b(
                    new StringTextComponent("§aDetermination снова готова"),
                    true
            );
        } else {
            player.getPersistentData().func_74768_a(DEATH_SAVE_COOLDOWN_TAG, cooldown);
        }
    }

    private static int getDeathSaveCooldown(PlayerEntity player) {
        // Shared by the save check and the countdown.
        return player.getPersistentData().func_74762_e(DEATH_SAVE_COOLDOWN_TAG);
    }

    private static boolean hasTheLocketChara(PlayerEntity player) {
        // True when the Curios API finds the locket equipped.
        return CuriosApi.getCuriosHelper()
                .findEquippedCurio(ModItems.THE_LOCKET_CHARA.get(), player)
                .isPresent();
    }

    private static boolean isMainHandRealKnife(PlayerEntity player) {
        // Main hand only; the off hand is not checked by the handlers in this class.
        return player.func_184614_ca().func_77973_b() == ModItems.REAL_KNIFE.get();
    }

    private static boolean isMainHandBrokenKnife(PlayerEntity player) {
        return player.func_184614_ca().func_77973_b() == ModItems.BROKEN_KNIFE.get();
    }
}
