package com.callavo.realknifemod.items;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.callavo.realknifemod.config.ModConfig;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Rarity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Curio that grants flat attribute bonuses and refreshed effects while worn. It stacks to 1.
 */
public class TheLocketCharaItem extends Item implements ICurioItem {
    /**
     * Fixed UUIDs identify these modifiers, so the same ones can be found and removed again on
     * unequip.
     */
    private static final UUID MAX_HEALTH_UUID = UUID.fromString("4f4f1df2-4e2b-4c7d-9d9b-000000000001");
    private static final UUID ARMOR_UUID = UUID.fromString("4f4f1df2-4e2b-4c7d-9d9b-000000000002");
    private static final UUID ARMOR_TOUGHNESS_UUID = UUID.fromString("4f4f1df2-4e2b-4c7d-9d9b-000000000003");

    public TheLocketCharaItem() {
        super(
                new Item.Properties()
                        .func_200916_a(ItemGroup.field_78037_j)
                        .func_200917_a(1)
                        .func_208103_a(Rarity.EPIC)
        );
    }

    /*
     * Обычные пассивки медальона.
     * Короткие эффекты без частиц, обновляются каждый тик.
     */
    @Override
    public void curioTick(String identifier, int index, LivingEntity livingEntity, ItemStack stack) {
        // Each effect lasts 60 ticks and is refreshed every tick. It never runs down while worn
        // and lingers up to 3 seconds after unequipping. Amplifier 0 is level I, as the tooltip
        // states.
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
    }

    /**
     * A new map is built on every call, and each modifier is a flat addition. 8.0 max health is 4
     * hearts at 2 health each. The tooltip repeats these numbers as fixed text, so both must
     * change together.
     */
    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(String identifier, ItemStack stack) {
        Multimap<Attribute, AttributeModifier> modifiers = HashMultimap.create();

        modifiers.put(
                Attributes.field_233818_a_,
                new AttributeModifier(
                        MAX_HEALTH_UUID,
                        "The Locket Chara Max Health",
                        8.0D,
                        AttributeModifier.Operation.ADDITION
                )
        );

        modifiers.put(
                Attributes.field_233826_i_,
                new AttributeModifier(
                        ARMOR_UUID,
                        "The Locket Chara Armor",
                        2.0D,
                        AttributeModifier.Operation.ADDITION
                )
        );

        modifiers.put(
                Attributes.field_233827_j_,
                new AttributeModifier(
                        ARMOR_TOUGHNESS_UUID,
                        "The Locket Chara Armor Toughness",
                        1.0D,
                        AttributeModifier.Operation.ADDITION
                )
        );

        return modifiers;
    }

    /**
     * The locket may always be equipped and always be taken off, for any wearer.
     */
    @Override
    public boolean canEquip(String identifier, LivingEntity livingEntity, ItemStack stack) {
        return true;
    }

    @Override
    public boolean canUnequip(String identifier, LivingEntity livingEntity, ItemStack stack) {
        return true;
    }

    /**
     * Converts at 20 ticks per second, truncated. 1250 ticks gives 62 s, shown as "1 мин 2 сек";
     * 30 ticks gives "1 сек"; under 20 gives "0 сек".
     */
    private String formatTicksForTooltip(int ticks) {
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
     * are fixed text and must be kept in step with getAttributeModifiers and curioTick by hand.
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
        tooltip.add(new StringTextComponent("§fМаксимум: §c" + ModConfig.MAX_DETERMINATION_ENERGY.get()));
        tooltip.add(new StringTextComponent("§fМожет автоматически пробудить Chara Mode II"));
        tooltip.add(new StringTextComponent(""));

        tooltip.add(new StringTextComponent("§8Подробное описание механик — на странице мода."));

        super.func_77624_a(stack, world, tooltip, flag);
    }
}
