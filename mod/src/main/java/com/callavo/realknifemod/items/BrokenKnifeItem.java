/*
 * Defines a knife item whose hit damage comes from the holder's LV, whether they wear The Locket
 * Chara as a curio, and whether CharaModeIIManager reports the mode as active. Two methods
 * recompute the awakened state and store it as a boolean NBT flag on the stack: the one taking a
 * slot index and a selected flag, and the hit method. The display name and tooltip have no player,
 * so they read that flag instead. On a hit, getPlayerLV feeds getBrokenKnifeDamage, and whatever
 * exceeds the normal 3-damage swing is dealt as a second hit. Use can also trigger manual
 * activation of the mode through CharaModeIIManager.
 */
package com.callavo.realknifemod.items;

import com.callavo.realknifemod.config.ModConfig;
import com.callavo.realknifemod.registry.ModItems;
import com.callavo.realknifemod.util.CharaModeIIManager;

import java.lang.reflect.Field;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemTier;
import net.minecraft.item.Rarity;
import net.minecraft.item.SwordItem;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResult;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;

import top.theillusivec4.curios.api.CuriosApi;

public class BrokenKnifeItem extends SwordItem {
    /**
     * Only this key is added or removed on the stack's compound, so other NBT data on the stack is
     * left alone.
     */
    private static final String AWAKENED_TAG = "RealKnifeMod_AwakenedBrokenKnife";

    public BrokenKnifeItem() {
        // The hit method assumes these arguments give a plain swing of 3 damage, so changing them
        // means changing its baseDamage constant too.
        super(
                ItemTier.WOOD,
                2,
                -2.4F,
                new Properties()
                        .func_200916_a(ItemGroup.field_78037_j)
                        .func_208103_a(Rarity.RARE)
        );
    }

    @Override
    public ITextComponent func_200295_i(ItemStack stack) {
        // The flag read here reflects the last time one of the two updating methods ran, not the
        // holder's current state.
        if (isAwakenedStack(stack)) {
            return new StringTextComponent("§4Awakened Broken Knife");
        }

        return new StringTextComponent("§cBroken Knife");
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    @Override
    public boolean showDurabilityBar(ItemStack stack) {
        return false;
    }

    @Override
    public void func_77663_a(ItemStack stack, World world, Entity entity, int itemSlot, boolean isSelected) {
        // Any value above 0 is forced back to 0 on every call, together with the two overrides
        // above returning false, so no durability is shown or kept.
        if (stack.func_77952_i() > 0) {
            stack.func_196085_b(0);
        }

        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;

            // Awakening needs both conditions at once, which keeps the same rule as isAwakened.
            boolean awakened = hasTheLocketChara(player)
                    && CharaModeIIManager.isActive(player);

            setAwakenedStack(stack, awakened);
        } else {
            // A holder that is not a player can never keep the stack awakened, so the flag is
            // cleared.
            setAwakenedStack(stack, false);
        }

        super.func_77663_a(stack, world, entity, itemSlot, isSelected);
    }

    @Override
    public boolean func_179218_a(ItemStack stack, World world, BlockState state, BlockPos pos, LivingEntity entityLiving) {
        return true;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // If this check fails, the use is passed through without attempting activation; the
        // tooltip describes this action as Shift plus right click.
        if (!player.func_225608_bj_()) {
            return ActionResult.func_226250_c_(stack);
        }

        // Manual activation runs only when this world flag is false; the stack is returned as the
        // result either way.
        if (!world.field_72995_K) {
            CharaModeIIManager.tryActivateManually(player);
        }

        return ActionResult.func_226249_b_(stack);
    }

    @Override
    public boolean func_77644_a(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        if (stack.func_77952_i() > 0) {
            stack.func_196085_b(0);
        }

        if (attacker instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) attacker;

            int lv = getPlayerLV(player);
            boolean hasLocket = hasTheLocketChara(player);
            boolean awakened = isAwakened(player, hasLocket);

            // The flag is refreshed here as well, so the name and tooltip match the state used for
            // this hit.
            setAwakenedStack(stack, awakened);

            float fullDamage = getBrokenKnifeDamage(lv, hasLocket, awakened);

            /*
             * Обычный удар меча уже наносит 3 урона,
             * поэтому сверху добавляем только разницу.
             */
            float baseDamage = 3.0F;
            // Example: a full damage of 8 gives an extra 5 on top of the plain 3. A full damage of
            // 3 or less adds nothing, because lower totals cannot reduce the plain swing.
            float extraDamage = fullDamage - baseDamage;

            if (extraDamage > 0.0F) {
                // Clear the target's hurt-resistance time so the second hit lands in full.
                target.field_70172_ad = 0;
                // The extra damage is attributed to the player as the source, not to the held
                // item.
                target.func_70097_a(DamageSource.func_76365_a(player), extraDamage);
            }
        }

        return true;
    }

    /**
     * LV is read from another mod's player variables through reflection, so that mod is not
     * required. Any missing class, field or capability, or any exception, leaves the player's
     * experience level as the result.
     * While automatic Chara Mode II is active, the result is at least the temporary LV.
     */
    private int getPlayerLV(PlayerEntity player) {
        if (!ModConfig.ENABLE_UNDERTALECRAFT_LV.get()) {
            return CharaModeIIManager.applyTemporaryLV(player, player.field_71068_ca);
        }

        // This is a one-element array so the lambda below can write the result, since a local
        // captured by a lambda must be effectively final.
        final int[] lvResult = new int[]{player.field_71068_ca};

        try {
            Class<?> variablesClass = Class.forName("net.mcreator.undertalecraft.UndertalecraftModVariables");
            Field capabilityField = variablesClass.getField("PLAYER_VARIABLES_CAPABILITY");
            Object capabilityObject = capabilityField.get(null);

            // This branch covers a field that is null or of an unexpected type, and falls back to
            // the experience level.
            if (!(capabilityObject instanceof Capability<?>)) {
                return CharaModeIIManager.applyTemporaryLV(player, lvResult[0]);
            }

            Capability<?> capability = (Capability<?>) capabilityObject;

            player.getCapability(capability, null).ifPresent(playerVariables -> {
                try {
                    Field lvField = playerVariables.getClass().getField("LV");
                    double lv = lvField.getDouble(playerVariables);

                    // The value is floored and then clamped at zero. For example, 7.9 becomes 7,
                    // and -1.5 floors to -2 and then becomes 0.
                    lvResult[0] = Math.max(0, (int) Math.floor(lv));
                } catch (Exception ignored) {
                }
            });
        } catch (Exception ignored) {
        }

        // The temporary LV is applied on every path, including the config-disabled one above.
        return CharaModeIIManager.applyTemporaryLV(player, lvResult[0]);
    }

    private boolean hasTheLocketChara(PlayerEntity player) {
        return CuriosApi.getCuriosHelper()
                .findEquippedCurio(ModItems.THE_LOCKET_CHARA.get(), player)
                .isPresent();
    }

    private boolean isAwakened(PlayerEntity player, boolean hasLocket) {
        return hasLocket && CharaModeIIManager.isActive(player);
    }

    /**
     * The result is always a whole number of damage, computed as an int and widened to float.
     */
    private float getBrokenKnifeDamage(int lv, boolean hasLocket, boolean awakened) {
        // With scaling off, LV is ignored. For example, a base of 4, a locket bonus of 2 and an
        // awakened bonus of 3 give 9 for an awakened locket wearer.
        if (!ModConfig.ENABLE_BROKEN_KNIFE_SCALING.get()) {
            int baseDamage = ModConfig.BROKEN_KNIFE_DAMAGE_LV_0.get();

            if (hasLocket) {
                baseDamage += ModConfig.BROKEN_KNIFE_LOCKET_BONUS.get();
            }

            if (awakened) {
                baseDamage += ModConfig.AWAKENED_BROKEN_KNIFE_BONUS.get();
            }

            return baseDamage;
        }

        // At LV 20 or above, the locket bonus is not added, and awakening replaces the value with
        // its own fixed damage instead of adding a bonus.
        if (lv >= 20) {
            if (awakened) {
                return ModConfig.AWAKENED_BROKEN_KNIFE_LV_20_PLUS_DAMAGE.get();
            }

            return ModConfig.BROKEN_KNIFE_DAMAGE_LV_20_PLUS.get();
        }

        // Negative LV values are treated as LV 0 before the config lookup.
        if (lv < 0) {
            lv = 0;
        }

        // Below LV 20, the two bonuses stack on the per-LV value. With a per-LV value of 6, a
        // locket bonus of 2 and an awakened bonus of 3, an awakened locket wearer deals 11.
        int damage = ModConfig.getBrokenKnifeDamageForLV(lv);

        if (hasLocket) {
            damage += ModConfig.BROKEN_KNIFE_LOCKET_BONUS.get();
        }

        if (awakened) {
            damage += ModConfig.AWAKENED_BROKEN_KNIFE_BONUS.get();
        }

        return damage;
    }

    private boolean isAwakenedStack(ItemStack stack) {
        CompoundNBT tag = stack.func_77978_p();

        // A stack with no compound counts as not awakened.
        if (tag == null) {
            return false;
        }

        return tag.func_74767_n(AWAKENED_TAG);
    }

    private void setAwakenedStack(ItemStack stack, boolean awakened) {
        if (awakened) {
            // The compound is created if absent before the flag is set.
            stack.func_196082_o().func_74757_a(AWAKENED_TAG, true);
            return;
        }

        CompoundNBT tag = stack.func_77978_p();

        if (tag != null) {
            tag.func_82580_o(AWAKENED_TAG);

            // If only the flag was stored, the now-empty compound is dropped so an unawakened
            // stack carries no empty tag.
            if (tag.isEmpty()) {
                stack.func_77982_d(null);
            }
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        boolean awakenedStack = isAwakenedStack(stack);

        tooltip.add(new StringTextComponent("§7Сломанный нож Чары."));
        tooltip.add(new StringTextComponent("§7Слабее Real Knife, но реагирует на Determination."));
        tooltip.add(new StringTextComponent("§8Урон зависит от УР / LV."));
        tooltip.add(new StringTextComponent("§8Прочность не тратится."));
        tooltip.add(new StringTextComponent(""));

        // The status lines follow the cached stack flag, so a stack that was not updated recently
        // may show a stale status.
        if (awakenedStack) {
            tooltip.add(new StringTextComponent("§4Status: §cAwakened"));
            tooltip.add(new StringTextComponent("§7Нож пробудился через Chara Mode II."));
        } else {
            tooltip.add(new StringTextComponent("§8Status: §7Broken"));
            tooltip.add(new StringTextComponent("§8Пробуждается через The Locket Chara + Chara Mode II."));
        }

        tooltip.add(new StringTextComponent(""));

        tooltip.add(new StringTextComponent("§cBroken Knife:"));
        // The damage figures are read from the config each time the tooltip is built, so config
        // changes show without restarting.
        tooltip.add(new StringTextComponent("§fLV 0: §c" + ModConfig.BROKEN_KNIFE_DAMAGE_LV_0.get() + " §fурона"));
        tooltip.add(new StringTextComponent("§fLV 10: §c" + ModConfig.BROKEN_KNIFE_DAMAGE_LV_10.get() + " §fурона"));
        tooltip.add(new StringTextComponent("§fLV 15: §c" + ModConfig.BROKEN_KNIFE_DAMAGE_LV_15.get() + " §fурона"));
        tooltip.add(new StringTextComponent("§fLV 19: §c" + ModConfig.BROKEN_KNIFE_DAMAGE_LV_19.get() + " §fурона"));
        tooltip.add(new StringTextComponent("§fLV 20+: §c" + ModConfig.BROKEN_KNIFE_DAMAGE_LV_20_PLUS.get() + " §fурона"));

        tooltip.add(new StringTextComponent(""));

        tooltip.add(new StringTextComponent("§dС Медальоном Чары:"));
        tooltip.add(new StringTextComponent("§f+§d" + ModConfig.BROKEN_KNIFE_LOCKET_BONUS.get() + " §fурона до LV 19"));

        tooltip.add(new StringTextComponent(""));

        tooltip.add(new StringTextComponent("§4Awakened Broken Knife:"));
        tooltip.add(new StringTextComponent("§fУсловие: §cThe Locket Chara + Chara Mode II"));
        tooltip.add(new StringTextComponent("§fАктивация: §cShift + ПКМ"));
        tooltip.add(new StringTextComponent("§fДополнительно: §c+" + ModConfig.AWAKENED_BROKEN_KNIFE_BONUS.get() + " §fурона до LV 19"));
        tooltip.add(new StringTextComponent("§fLV 20+: §c" + ModConfig.AWAKENED_BROKEN_KNIFE_LV_20_PLUS_DAMAGE.get() + " §fурона"));

        super.func_77624_a(stack, world, tooltip, flag);
    }
}
