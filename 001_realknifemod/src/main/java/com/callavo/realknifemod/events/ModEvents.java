package com.callavo.realknifemod.events;

import com.callavo.realknifemod.network.ModNetwork;
import com.callavo.realknifemod.registry.ModItems;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Not a static subscriber, so onPlayerHurt runs only after an instance is registered on the event
 * bus.
 */
public class ModEvents {

    @SubscribeEvent
    public void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntityLiving() instanceof PlayerEntity)) {
            return;
        }

        PlayerEntity player = (PlayerEntity) event.getEntityLiving();

        // Health and the locket tag are changed only on the server side.
        if (player.field_70170_p.field_72995_K) { // world.isClientSide
            return;
        }

        float damage = event.getAmount();

        // Проверяем, останется ли здоровье больше 0
        if (player.func_110143_aJ() - damage > 0.0F) { // getHealth
            return;
        }

        CuriosApi.getCuriosHelper().findEquippedCurio(ModItems.THE_LOCKET_CHARA.get(), player)
                .ifPresent(result -> {
                    ItemStack locketStack = result.getRight();
                    // A missing key reads as 0, so a fresh locket can save straight away.
                    CompoundNBT tag = locketStack.func_196082_o(); // getOrCreateTag

                    // Проверяем кулдаун спасения от смерти
                    int cooldown = tag.func_74762_e("DeathSaveCooldown"); // getInt
                    if (cooldown > 0) {
                        return;
                    }

                    // Отменяем урон
                    event.setCanceled(true);

                    // Ставим здоровье на 1
                    player.func_70606_j(1.0F); // setHealth

                    // Отправляем пакет анимации на клиент
                    if (player instanceof ServerPlayerEntity) {
                        // The copy is taken before the tag writes below, so the sent stack does
                        // not carry the new cooldown.
                        ModNetwork.sendLocketAnimation((ServerPlayerEntity) player, locketStack.func_77946_l()); // copy
                    }

                    // Даём баффы
                    player.func_195064_c(new EffectInstance(Effects.field_76428_l, 200, 2, true, false)); // REGENERATION, 10 сек, 3ур
                    player.func_195064_c(new EffectInstance(Effects.field_76429_m, 200, 1, true, false)); // DAMAGE_RESISTANCE, 10 сек, 2ур
                    player.func_195064_c(new EffectInstance(Effects.field_76424_c, 100, 1, true, false)); // MOVEMENT_SPEED, 5 сек, 2ур

                    // Устанавливаем кулдаун 5 минут (6000 тиков)
                    tag.func_74768_a("DeathSaveCooldown", 6000); // putInt
                    tag.func_74768_a("DeathSaveVisualDelay", 1260); // задержка отображения кулдауна (63 сек)
                    tag.func_74768_a("LastDeathSaveCooldownSecond", -1); // сброс
                    tag.func_74768_a("DeathSaveMessageDelay", 40); // задержка сообщения 2 сек (40 тиков)
                });
    }
}
