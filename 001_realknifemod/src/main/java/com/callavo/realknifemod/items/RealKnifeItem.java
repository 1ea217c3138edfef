package com.callavo.realknifemod.items;

import com.callavo.realknifemod.registry.ModItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemTier;
import net.minecraft.item.Rarity;
import net.minecraft.item.SwordItem;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * A sword whose hit damage scales with the attacker's experience level and an equipped locket.
 */
public class RealKnifeItem extends SwordItem {
    public RealKnifeItem() {
        // The netherite tier bonus of 4, a modifier of 0 and the player's base 1 give the 5 damage
        // assumed in hurtEnemy.
        super(ItemTier.NETHERITE, 0, -2.4F, new Item.Properties()
                .func_200916_a(ItemGroup.field_78037_j) // tab -> func_200916_a
                .func_208103_a(Rarity.EPIC)); // rarity -> func_208103_a
    }

    @Override
    public boolean func_77644_a(ItemStack stack, LivingEntity target, LivingEntity attacker) { // hurtEnemy -> func_77644_a
        if (attacker instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) attacker;

            // Получаем текущий UR (используем поле field_71068_ca)
            int ur = player.field_71068_ca; // experienceLevel -> field_71068_ca

            // Проверяем есть ли Медальон Чары в curios
            boolean hasLocket = hasTheLocketChara(player);

            // Рассчитываем урон (полный урон от ножа)
            float fullDamage = getDamageByUR(ur, hasLocket);

            // Базовый урон предмета (SwordItem 5.0 для Netherite)
            float baseDamage = 5.0F;

            // Дополнительный урон = полный урон - базовый урон предмета
            // Vanilla сам добавит базовый урон, нам нужно добавить только разницу
            float extraDamage = fullDamage - baseDamage;

            // At level 0 without the locket the extra is 0, so no second hit is made.
            if (extraDamage > 0.0F) {
                // Наносим дополнительный урон
                target.func_70097_a(DamageSource.func_76365_a(player), extraDamage); // hurt, playerAttack
            }
        }

        return super.func_77644_a(stack, target, attacker);
    }

    private boolean hasTheLocketChara(PlayerEntity player) {
        return CuriosApi.getCuriosHelper().findEquippedCurio(ModItems.THE_LOCKET_CHARA.get(), player).isPresent();
    }

    /**
     * Returns the total hit damage, including the 5 that the normal attack already deals.
     */
    private float getDamageByUR(int ur, boolean hasLocket) {
        float damage;

        // UR 20+ - урон зависит только от медальона
        if (ur >= 20) {
            if (hasLocket) {
                return 9999999F; // UR 20+ с медальоном
            } else {
                return 9999F; // UR 20+ без медальона
            }
        }

        // Маппинг UR → урон (UR 0 = 5, до UR 15 каждый UR +2)
        switch (ur) {
            case 0: damage = 5.0F; break;
            case 1: damage = 7.0F; break;
            case 2: damage = 9.0F; break;
            case 3: damage = 11.0F; break;
            case 4: damage = 13.0F; break;
            case 5: damage = 15.0F; break;
            case 6: damage = 17.0F; break;
            case 7: damage = 19.0F; break;
            case 8: damage = 21.0F; break;
            case 9: damage = 23.0F; break;
            case 10: damage = 25.0F; break;
            case 11: damage = 27.0F; break;
            case 12: damage = 29.0F; break;
            case 13: damage = 31.0F; break;
            case 14: damage = 33.0F; break;
            case 15: damage = 35.0F; break;
            case 16: damage = 38.0F; break;
            case 17: damage = 41.0F; break;
            case 18: damage = 45.0F; break;
            case 19: damage = 50.0F; break;
            // Only negative levels reach this case, and they are treated as level 0.
            default: damage = 5.0F; break;
        }

        // Если есть медальон Чары (но UR < 20), +5 к урону
        if (hasLocket) {
            // For example, level 19 with the locket gives 55.
            damage += 5.0F;
        }

        return damage;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) { // appendHoverText -> func_77624_a
        // The lines are fixed text and must match getDamageByUR by hand whenever the damage values
        // change.
        tooltip.add(new StringTextComponent("§7Настоящий нож Чары."));
        tooltip.add(new StringTextComponent("§7Урон зависит от твоего УР."));
        tooltip.add(new StringTextComponent(""));
        tooltip.add(new StringTextComponent("§cУР 0-18: §fдо 45 урона"));
        tooltip.add(new StringTextComponent("§cУР 19: §f50 урона"));
        tooltip.add(new StringTextComponent("§cУР 20+: §f9999 урона"));
        tooltip.add(new StringTextComponent(""));
        tooltip.add(new StringTextComponent("§dС Медальоном Чары:"));
        tooltip.add(new StringTextComponent("§f+5 урона до 19 УР"));
        tooltip.add(new StringTextComponent("§fУР 20+ = 9 999 999 урона"));
        super.func_77624_a(stack, world, tooltip, flag); // appendHoverText
    }
}
