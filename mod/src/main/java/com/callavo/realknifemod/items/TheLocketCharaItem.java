/*
 * Implements a Curios necklace that refreshes three short passive effects on any wearer every
 * tick. For players on the server it also keeps fixed-UUID health, armor and toughness modifiers
 * in place, grants a mode effect while the real knife is held, and runs two cooldown timers stored
 * as ints in the stack's own NBT. curioTick drives everything: each call counts the death-save
 * message delay, the visual delay and both cooldowns down by one, sends once-per-second action-bar
 * countdowns, and starts Determination when health is low. Both timers share this item's single
 * cooldown-tracker entry for the overlay. onUnequip undoes the modifiers and the overlay but
 * leaves the NBT counters, so countdowns resume on re-equip.
 */
package com.callavo.realknifemod.items;

import com.callavo.realknifemod.config.ModConfig;
import com.callavo.realknifemod.registry.ModEffects;
import com.callavo.realknifemod.registry.ModItems;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Rarity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.play.server.STitlePacket;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class TheLocketCharaItem extends Item implements ICurioItem {

    /**
     * Fixed UUIDs give each modifier a stable identity, so addAttributeModifier can find one
     * already present and onUnequip can remove exactly these three.
     */
    private static final UUID HEALTH_UUID =
            UUID.fromString("5a3c7a9d-9c2e-4a1e-9a11-111111111111");

    private static final UUID ARMOR_UUID =
            UUID.fromString("5a3c7a9d-9c2e-4a1e-9a11-222222222222");

    private static final UUID ARMOR_TOUGHNESS_UUID =
            UUID.fromString("5a3c7a9d-9c2e-4a1e-9a11-333333333333");

    /**
     * Keys in the stack tag, read with getInt so an absent key counts as 0, meaning the timer is
     * idle; curioTick only counts the three death-save keys down and never starts them.
     */
    public static final String DETERMINATION_COOLDOWN_TAG = "DeterminationCooldown";
    public static final String DEATH_SAVE_COOLDOWN_TAG = "DeathSaveCooldown";

    public static final String DEATH_SAVE_MESSAGE_DELAY_TAG = "DeathSaveMessageDelay";
    public static final String DEATH_SAVE_VISUAL_DELAY_TAG = "DeathSaveVisualDelay";

    /**
     * Last whole second shown on the action bar for each countdown; -1 is written when a cooldown
     * ends so a value left from one cycle cannot match and suppress the first message of the next.
     */
    private static final String LAST_DETERMINATION_SECOND_TAG = "LastDeterminationCooldownSecond";
    public static final String LAST_DEATH_SAVE_SECOND_TAG = "LastDeathSaveCooldownSecond";

    /**
     * 60 * 20 = 1200 ticks, the default of ModConfig.DETERMINATION_COOLDOWN_TICKS that curioTick reads.
     */
    public static final int DETERMINATION_COOLDOWN_TICKS = 60 * 20;
    /**
     * 5 * 60 * 20 = 6000 ticks; the title subtitle says 5 minutes.
     */
    public static final int DEATH_SAVE_COOLDOWN_TICKS = 5 * 60 * 20;
    /**
     * 63 * 20 = 1260 ticks.
     */
    public static final int DEATH_SAVE_VISUAL_DELAY_TICKS = 63 * 20;

    public TheLocketCharaItem() {
        // Stack size 1 matters because every timer lives in the stack's tag, so several lockets in
        // one stack would share one set of counters.
        super(new Item.Properties()
                .func_200916_a(ItemGroup.field_78037_j)
                .func_200917_a(1)
                .func_208103_a(Rarity.EPIC));
    }

    /*
     * Обычные пассивки медальона.
     * Короткие эффекты без частиц, обновляются каждый тик.
     */
    @Override
    public void curioTick(String identifier, int index, LivingEntity livingEntity, ItemStack stack) {
        // The three passives run before the player and side checks, so any wearer gets them on
        // both sides; a 60-tick duration renewed every tick means they lapse about 3 seconds after
        // the locket comes off, with ambient set and particles hidden.
        livingEntity.func_195064_c(new EffectInstance(
                Effects.field_76420_g,
                60,
                0,
                true,
                false
        ));

        livingEntity.func_195064_c(new EffectInstance(
                Effects.field_76424_c,
                60,
                0,
                true,
                false
        ));

        livingEntity.func_195064_c(new EffectInstance(
                Effects.field_76429_m,
                60,
                0,
                true,
                false
        ));

        // Everything below needs a player and runs only on the server side, so the NBT counters
        // drop once per server tick.
        if (!(livingEntity instanceof PlayerEntity)) {
            return;
        }

        PlayerEntity player = (PlayerEntity) livingEntity;

        if (player.field_70170_p.field_72995_K) {
            return;
        }

        // Checked in the main hand, then the off hand; the 40-tick effect is renewed each tick the
        // knife is held, so it ends about 2 seconds after the knife leaves both hands.
        if (player.func_184614_ca().func_77973_b() == ModItems.REAL_KNIFE.get()
                || player.func_184592_cb().func_77973_b() == ModItems.REAL_KNIFE.get()) {
            player.func_195064_c(new EffectInstance(ModEffects.CHARA_MODE.get(), 40, 0, true, true));
        }

        // Added only when missing, so calling this every tick never stacks; the 8.0 health bonus
        // matches the tooltip's +4 hearts.
        addAttributeModifier(
                player,
                Attributes.field_233818_a_,
                HEALTH_UUID,
                "The Locket Chara health bonus",
                8.0
        );

        addAttributeModifier(
                player,
                Attributes.field_233826_i_,
                ARMOR_UUID,
                "The Locket Chara armor bonus",
                2.0
        );

        addAttributeModifier(
                player,
                Attributes.field_233827_j_,
                ARMOR_TOUGHNESS_UUID,
                "The Locket Chara armor toughness bonus",
                1.0
        );

        CompoundNBT tag = stack.func_196082_o();

        // A delay of N sends the title on the N-th call from now: 1 becomes 0 on this call and the
        // title goes out at once, while 0 means nothing is pending.
        int messageDelay = tag.func_74762_e(DEATH_SAVE_MESSAGE_DELAY_TAG);

        if (messageDelay > 0) {
            messageDelay--;
            tag.func_74768_a(DEATH_SAVE_MESSAGE_DELAY_TAG, messageDelay);

            if (messageDelay == 0) {
                showDeathSaveTitle(player);
            }
        }

        int determinationCooldown = tag.func_74762_e(DETERMINATION_COOLDOWN_TAG);

        // The decremented value stays in the local, so when it reaches 0 here the activation check
        // below sees a ready timer in the same tick.
        if (determinationCooldown > 0) {
            determinationCooldown--;
            tag.func_74768_a(DETERMINATION_COOLDOWN_TAG, determinationCooldown);

            // Set only when none runs: setting it again each tick would restart the overlay.
            if (!player.func_184811_cZ().func_185141_a(this)) {
                player.func_184811_cZ().func_185145_a(this, determinationCooldown);
            }

            showDeterminationCooldownMessage(player, stack, determinationCooldown);

            // At 0 the countdown has just shown "0 сек.", and this ready message replaces it on
            // the action bar in the same tick.
            if (determinationCooldown == 0) {
                tag.func_74768_a(LAST_DETERMINATION_SECOND_TAG, -1);
                player.func_146105_b(
                        new StringTextComponent("§cDetermination готова"),
                        true
                );
            }
        }

        int deathSaveCooldown = tag.func_74762_e(DEATH_SAVE_COOLDOWN_TAG);
        // The visual delay counts down on its own, even after the death-save cooldown has reached
        // 0.
        int deathSaveVisualDelay = tag.func_74762_e(DEATH_SAVE_VISUAL_DELAY_TAG);

        if (deathSaveVisualDelay > 0) {
            deathSaveVisualDelay--;
            tag.func_74768_a(DEATH_SAVE_VISUAL_DELAY_TAG, deathSaveVisualDelay);
        }

        if (deathSaveCooldown > 0) {
            deathSaveCooldown--;
            tag.func_74768_a(DEATH_SAVE_COOLDOWN_TAG, deathSaveCooldown);

            // While the visual delay is positive the cooldown keeps falling but gets no overlay
            // and no countdown text; the local already holds the decremented delay, so output
            // starts on the tick it hits 0. Because both timers share one tracker entry, whichever
            // timer set the overlay first keeps it until it expires.
            if (deathSaveVisualDelay <= 0) {
                if (!player.func_184811_cZ().func_185141_a(this)) {
                    player.func_184811_cZ().func_185145_a(this, deathSaveCooldown);
                }
                showDeathSaveCooldownMessage(player, stack, deathSaveCooldown);
            }

            if (deathSaveCooldown == 0) {
                tag.func_74768_a(LAST_DEATH_SAVE_SECOND_TAG, -1);
                player.func_146105_b(
                        new StringTextComponent("§cСпасение Determination готово"),
                        true
                );
            }
        }

        // With the feature off in config, the passives and every countdown above still run; only a
        // new activation is blocked.
        if (!ModConfig.ENABLE_LOCKET_DETERMINATION.get()) {
            return;
        }

        // Worked example: max health 28 (20 plus the 8 bonus) gives a threshold of 8.4, so health
        // of 8.4 or less with no cooldown running triggers it.
        if (player.func_110143_aJ() <= player.func_110138_aP() * 0.3F && determinationCooldown <= 0) {
            // Both effects use amplifier 1 (level II); the second is the same effect as the third
            // passive, one level higher, for 100 ticks against the first one's 200.
            player.func_195064_c(new EffectInstance(Effects.field_76428_l, 200, 1, true, false));
            player.func_195064_c(new EffectInstance(Effects.field_76429_m, 100, 1, true, false));

            // Read from config at activation, so a config change affects the next activation, not
            // one already counting down.
            int determinationCooldownTicks = ModConfig.DETERMINATION_COOLDOWN_TICKS.get();

            tag.func_74768_a(DETERMINATION_COOLDOWN_TAG, determinationCooldownTicks);
            // The first countdown tick gives (ticks - 1 + 19) / 20 (60 for the default 1200), which
            // matches this value. That stops "60 сек." from repeating the activation message.
            tag.func_74768_a(LAST_DETERMINATION_SECOND_TAG, (determinationCooldownTicks + 18) / 20);

            // Set unconditionally, unlike the guarded call in the countdown, so activation takes
            // over the shared overlay entry with the full duration.
            player.func_184811_cZ().func_185145_a(this, determinationCooldownTicks);

            player.func_146105_b(
                    new StringTextComponent("§cDetermination активирована"),
                    true
            );
        }
    }

    private void showDeathSaveTitle(PlayerEntity player) {
        // Title packets go through the server-side connection, so any other player object gets
        // nothing, though the delay counter has already been used up.
        if (!(player instanceof ServerPlayerEntity)) {
            return;
        }

        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;

        // The timing arguments are fade-in 10, stay 200 and fade-out 20 ticks, 230 ticks or 11.5
        // seconds in all.
        serverPlayer.field_71135_a.func_147359_a(
                new STitlePacket(
                        STitlePacket.Type.TITLE,
                        new StringTextComponent("§cDetermination"),
                        10,
                        200,
                        20
                )
        );

        // The subtitle text is fixed and is not built from the configured death-save cooldown.
        serverPlayer.field_71135_a.func_147359_a(
                new STitlePacket(
                        STitlePacket.Type.SUBTITLE,
                        new StringTextComponent("§fспасла тебя. Перезарядка: §c5 минут"),
                        10,
                        200,
                        20
                )
        );
    }

    private void showDeterminationCooldownMessage(PlayerEntity player, ItemStack stack, int cooldownTicks) {
        CompoundNBT tag = stack.func_196082_o();

        // (ticks + 19) / 20 rounds up to whole seconds: 1199 gives 60, 1 gives 1, 0 gives 0.
        int secondsLeft = (cooldownTicks + 19) / 20;
        int lastSecond = tag.func_74762_e(LAST_DETERMINATION_SECOND_TAG);

        // A message goes out only when the second changes, so the action bar updates once per
        // second rather than every tick.
        if (secondsLeft != lastSecond) {
            tag.func_74768_a(LAST_DETERMINATION_SECOND_TAG, secondsLeft);

            player.func_146105_b(
                    new StringTextComponent("§cDetermination: " + secondsLeft + " сек."),
                    true
            );
        }
    }

    private void showDeathSaveCooldownMessage(PlayerEntity player, ItemStack stack, int cooldownTicks) {
        CompoundNBT tag = stack.func_196082_o();

        int secondsLeft = (cooldownTicks + 19) / 20;
        int lastSecond = tag.func_74762_e(LAST_DEATH_SAVE_SECOND_TAG);

        boolean showMessage = false;

        // Messages fall in four ten-second windows plus the last 30 seconds; with the default 6000
        // ticks the first countdown value is 5999, giving 300, which stays silent until 240.
        if (secondsLeft <= 240 && secondsLeft >= 231) {
            showMessage = true;
        } else if (secondsLeft <= 180 && secondsLeft >= 171) {
            showMessage = true;
        } else if (secondsLeft <= 120 && secondsLeft >= 111) {
            showMessage = true;
        } else if (secondsLeft <= 60 && secondsLeft >= 51) {
            showMessage = true;
        }

        if (secondsLeft <= 30) {
            showMessage = true;
        }

        // Both a new second and a window are needed, and the last second is stored only when
        // shown, so entering a new window always shows its first second.
        if (secondsLeft != lastSecond && showMessage) {
            tag.func_74768_a(LAST_DEATH_SAVE_SECOND_TAG, secondsLeft);

            player.func_146105_b(
                    new StringTextComponent(
                            "§cСпасение Determination: " + formatTime(secondsLeft)
                    ),
                    true
            );
        }
    }

    /**
     * Minutes get a literal 0 prefix and seconds are padded below 10: 125 gives 02:05 and 30 gives
     * 00:30; the message windows cap the input at 240, so minutes stay one digit.
     */
    private String formatTime(int seconds) {
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;

        if (remainingSeconds < 10) {
            return "0" + minutes + ":0" + remainingSeconds;
        }

        return "0" + minutes + ":" + remainingSeconds;
    }

    /**
     * Only a missing modifier is added, so a new amount or name never reaches a player who already
     * carries one with this UUID; a null attribute instance is skipped without error.
     */
    private void addAttributeModifier(PlayerEntity player, Attribute attribute, UUID uuid, String name, double amount) {
        ModifiableAttributeInstance attributeInstance = player.func_110148_a(attribute);

        if (attributeInstance == null) {
            return;
        }

        AttributeModifier oldModifier = attributeInstance.func_111127_a(uuid);

        if (oldModifier == null) {
            AttributeModifier modifier = new AttributeModifier(
                    uuid,
                    name,
                    amount,
                    AttributeModifier.Operation.ADDITION
            );

            attributeInstance.func_233769_c_(modifier);
        }
    }

    @Override
    public void onUnequip(String identifier, int index, LivingEntity livingEntity, ItemStack stack) {
        if (!(livingEntity instanceof PlayerEntity)) {
            return;
        }

        PlayerEntity player = (PlayerEntity) livingEntity;

        removeAttributeModifier(player, Attributes.field_233818_a_, HEALTH_UUID);
        removeAttributeModifier(player, Attributes.field_233826_i_, ARMOR_UUID);
        removeAttributeModifier(player, Attributes.field_233827_j_, ARMOR_TOUGHNESS_UUID);

        // Clears only the overlay; the stack's NBT counters are untouched, so after re-equipping
        // curioTick finds no tracker entry and adds it again with the remaining ticks.
        player.func_184811_cZ().func_185142_b(this);

        // Removing the health bonus can leave health above the new maximum: 28 of 28 becomes 28 of
        // 20 and is clamped here to 20.
        if (player.func_110143_aJ() > player.func_110138_aP()) {
            player.func_70606_j(player.func_110138_aP());
        }
    }

    private void removeAttributeModifier(PlayerEntity player, Attribute attribute, UUID uuid) {
        ModifiableAttributeInstance attributeInstance = player.func_110148_a(attribute);

        if (attributeInstance == null) {
            return;
        }

        AttributeModifier modifier = attributeInstance.func_111127_a(uuid);

        // Looked up first, so a modifier that is not there is not removed.
        if (modifier != null) {
            attributeInstance.func_188479_b(uuid);
        }
    }

    @Override
    public boolean canEquip(String identifier, LivingEntity livingEntity, ItemStack stack) {
        // Equipping and unequipping are never refused, whatever the slot identifier or entity.
        return true;
    }

    @Override
    public boolean canUnequip(String identifier, LivingEntity livingEntity, ItemStack stack) {
        return true;
    }

    private String formatTicksForTooltip(int ticks) {
        // Ticks are floored to whole seconds: 1200 gives "1 мин 0 сек", 6000 gives "5 мин 0 сек"
        // and 30 gives "1 сек".
        int seconds = ticks / 20;
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;

        if (minutes > 0) {
            return minutes + " мин " + remainingSeconds + " сек";
        }

        return seconds + " сек";
    }

    /**
     * Cooldowns, duration and maximum energy come from config at display time. The passive lines
     * are fixed text and must be kept in step with curioTick by hand.
     */
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        tooltip.add(new StringTextComponent("§4The Locket Chara"));
        tooltip.add(new StringTextComponent("§7Медальон, наполненный Determination."));
        tooltip.add(new StringTextComponent("§8Curios slot: necklace"));
        tooltip.add(new StringTextComponent(""));

        tooltip.add(new StringTextComponent("§dПассивно:"));
        tooltip.add(new StringTextComponent("§f+4 сердца, +2 брони, +1 стойкости"));
        tooltip.add(new StringTextComponent("§fСила I, Скорость I, Сопротивление I"));
        tooltip.add(new StringTextComponent(""));

        tooltip.add(new StringTextComponent("§cDetermination:"));
        tooltip.add(new StringTextComponent("§fHP < 30%: Регенерация II + Сопротивление II"));
        tooltip.add(new StringTextComponent("§fКулдаун: §c" + formatTicksForTooltip(ModConfig.DETERMINATION_COOLDOWN_TICKS.get())));
        tooltip.add(new StringTextComponent(""));

        tooltip.add(new StringTextComponent("§4Death Save / Last Breath:"));
        tooltip.add(new StringTextComponent("§fСпасает от смерти и оставляет §c1 HP"));
        tooltip.add(new StringTextComponent("§fКулдаун: §c" + formatTicksForTooltip(ModConfig.DEATH_SAVE_COOLDOWN_TICKS.get())));
        tooltip.add(new StringTextComponent(""));

        tooltip.add(new StringTextComponent("§4Chara Mode II:"));
        tooltip.add(new StringTextComponent("§fShift + ПКМ с Real Knife / Broken Knife"));
        tooltip.add(new StringTextComponent("§fДлительность: §c" + formatTicksForTooltip(ModConfig.CHARA_MODE_II_DURATION_TICKS.get())));
        tooltip.add(new StringTextComponent("§fКулдаун: §c" + formatTicksForTooltip(ModConfig.CHARA_MODE_II_COOLDOWN_TICKS.get())));
        tooltip.add(new StringTextComponent(""));

        tooltip.add(new StringTextComponent("§cDetermination Energy:"));
        // The maximum energy is printed as the raw config number, with no unit conversion.
        tooltip.add(new StringTextComponent("§fМаксимум: §c" + ModConfig.MAX_DETERMINATION_ENERGY.get()));
        tooltip.add(new StringTextComponent("§fМожет автоматически пробудить Chara Mode II"));
        tooltip.add(new StringTextComponent(""));

        tooltip.add(new StringTextComponent("§4Chara Mode:"));
        tooltip.add(new StringTextComponent("§fАктивируется с Real Knife в руке."));
        tooltip.add(new StringTextComponent("§fУсиливает Real Knife."));
        tooltip.add(new StringTextComponent(""));

        tooltip.add(new StringTextComponent("§8Подробное описание механик — на странице мода."));

        // The parent's tooltip lines are appended after these.
        super.func_77624_a(stack, world, tooltip, flag);
    }
}
