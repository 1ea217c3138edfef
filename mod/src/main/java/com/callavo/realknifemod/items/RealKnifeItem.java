/*
 * Defines a netherite-tier sword that keeps its stack damage at zero and whose damage follows a
 * player level (LV). The level comes from the vanilla experience level or, when configured, is
 * read from another mod's capability through reflection, and a bonus applies while a specific
 * curio is equipped. Melee hits go through func_77644_a, which deals the gap between the
 * level-based damage and a base of 5 as a second hit. Holding the item after func_77659_a charges
 * a Determination Strike, and func_77615_a turns the ticks held into a 0..1 charge that scales the
 * range, width, damage, knockback, particles and sound of a forward wave. getPlayerLV,
 * hasTheLocketChara and getDamageByLV serve both paths, and ModConfig values are read at each call
 * rather than cached.
 */
package com.callavo.realknifemod.items;

import com.callavo.realknifemod.config.ModConfig;
import com.callavo.realknifemod.registry.ModItems;
import com.callavo.realknifemod.util.CharaModeIIManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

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
import net.minecraft.item.UseAction;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ActionResult;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.capabilities.Capability;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Attack damage is not fixed by the tier; the level-based amount is recomputed on each melee hit
 * and each strike release.
 */
public class RealKnifeItem extends SwordItem {

    /**
     * func_77626_a returns this value, and func_77615_a subtracts timeLeft from it to get the
     * ticks held. Because it is so large, a hold can run far past the configured maximum charge,
     * which getDeterminationStrikeChargedTicks then caps.
     */
    private static final int DETERMINATION_STRIKE_HOLD_DURATION_TICKS = 72000;

    public RealKnifeItem() {
        // The attack bonus passed is 0, so extra damage is added per hit in func_77644_a. The
        // -2.4F speed is the figure the tooltip assumes when it shows 1.6.
        super(ItemTier.NETHERITE,
                0,
                -2.4F,
                new Item.Properties()
                        .func_200916_a(ItemGroup.field_78037_j)
                        .func_208103_a(Rarity.EPIC));
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        // This works with showDurabilityBar and with the resets in func_77663_a and func_77644_a
        // to keep the stack at zero damage.
        return false;
    }

    @Override
    public boolean showDurabilityBar(ItemStack stack) {
        return false;
    }

    @Override
    public void func_77663_a(ItemStack stack, World world, Entity entity, int itemSlot, boolean isSelected) {
        // Any damage above zero is set back to 0 before the superclass runs, so damage applied
        // elsewhere does not build up across calls.
        if (stack.func_77952_i() > 0) {
            stack.func_196085_b(0);
        }

        super.func_77663_a(stack, world, entity, itemSlot, isSelected);
    }

    @Override
    public boolean func_179218_a(ItemStack stack, World world, BlockState state, BlockPos pos, LivingEntity entityLiving) {
        // Returns true and does nothing else, so this path never changes the stack's damage.
        return true;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // The config switch is checked first; when it is off, func_184598_c is never reached, so
        // no charge starts.
        if (!ModConfig.ENABLE_DETERMINATION_STRIKE.get()) {
            return ActionResult.func_226250_c_(stack);
        }

        // While func_225608_bj_ is true the strike is skipped, because the tooltip reserves Shift
        // + right click for Chara Mode II.
        if (player.func_225608_bj_()) {
            return ActionResult.func_226250_c_(stack);
        }

        // During the cooldown the message is sent only when field_72995_K is false, and
        // func_226251_d_ is returned without starting a hold.
        if (player.func_184811_cZ().func_185141_a(this)) {
            if (!world.field_72995_K) {
                player.func_146105_b(new StringTextComponent("§cDetermination Strike на кулдауне"), true);
            }

            return ActionResult.func_226251_d_(stack);
        }

        // func_184598_c begins the hold whose length func_77615_a later measures through timeLeft.
        player.func_184598_c(hand);

        if (!world.field_72995_K) {
            player.func_146105_b(new StringTextComponent("§4Зарядка Determination Strike..."), true);
        }

        return ActionResult.func_226249_b_(stack);
    }

    @Override
    public void func_77615_a(ItemStack stack, World world, LivingEntity entityLiving, int timeLeft) {
        // Only a player can release the strike; any other living entity returns before any work is
        // done.
        if (!(entityLiving instanceof PlayerEntity)) {
            return;
        }

        PlayerEntity player = (PlayerEntity) entityLiving;

        // All damage, particles, sound and cooldown below run only when field_72995_K is false.
        if (world.field_72995_K) {
            return;
        }

        // The switch is read again at release, so turning the strike off during a hold cancels it.
        if (!ModConfig.ENABLE_DETERMINATION_STRIKE.get()) {
            return;
        }

        // For example, timeLeft 71940 gives 72000 - 71940 = 60 ticks held. With a configured
        // minimum of 20 and maximum of 100, this passes the check and chargePercent becomes 0.6.
        int chargedTicks = getDeterminationStrikeChargedTicks(stack, timeLeft);
        int minChargeTicks = ModConfig.DETERMINATION_STRIKE_MIN_CHARGE_TICKS.get();
        int maxChargeTicks = ModConfig.DETERMINATION_STRIKE_MAX_CHARGE_TICKS.get();

        // A release below the minimum only shows a message and sets no cooldown, so the player can
        // start charging again at once.
        if (chargedTicks < minChargeTicks) {
            player.func_146105_b(new StringTextComponent("§7Determination Strike не заряжен"), true);
            return;
        }

        // chargedTicks is already capped at the maximum, and clamp01 also keeps the ratio in 0..1
        // for every interpolation that follows.
        float chargePercent = (float) chargedTicks / maxChargeTicks;
        chargePercent = clamp01(chargePercent);

        // Damage is computed once here and applied unchanged to every target the wave reaches.
        float damage = getDeterminationStrikeDamage(player, chargePercent);
        int hitCount = releaseDeterminationStrikeWave(world, player, damage, chargePercent);

        spawnDeterminationStrikeWaveParticles(world, player, chargePercent);
        playDeterminationStrikeSound(world, player, chargePercent);

        // The cast truncates, so a charge of 0.999 is shown as 99%.
        int percentText = (int) (chargePercent * 100.0F);

        // A wave that hits nothing still sets a short 10-tick cooldown instead of the configured
        // one.
        if (hitCount <= 0) {
            player.func_146105_b(new StringTextComponent(
                    "§7Determination Wave §f" + percentText + "% §7не попала"
            ), true);

            player.func_184811_cZ().func_185145_a(this, 10);
            return;
        }

        player.func_146105_b(new StringTextComponent(
                "§4Determination Wave §f" + percentText + "% §cцелей: §f" + hitCount + " §cурон: §f" + (int) damage
        ), true);

        // A configured cooldown of zero or less sets no cooldown after a hit.
        int cooldown = ModConfig.DETERMINATION_STRIKE_COOLDOWN_TICKS.get();

        if (cooldown > 0) {
            player.func_184811_cZ().func_185145_a(this, cooldown);
        }
    }

    @Override
    public int func_77626_a(ItemStack stack) {
        return DETERMINATION_STRIKE_HOLD_DURATION_TICKS;
    }

    @Override
    public UseAction func_77661_b(ItemStack stack) {
        // SPEAR is the use action reported while the item is held.
        return UseAction.SPEAR;
    }

    @Override
    public boolean func_77644_a(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // This is the same damage reset as in func_77663_a, done on every hit.
        if (stack.func_77952_i() > 0) {
            stack.func_196085_b(0);
        }

        if (attacker instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) attacker;

            // For example, if getDamageByLV gives 12 at the player's level, 12 - 5 = 7 is dealt as
            // a separate hit credited to the player.
            int lv = getPlayerLV(player);
            boolean hasLocket = hasTheLocketChara(player);
            float fullDamage = getDamageByLV(lv, hasLocket);
            float baseDamage = 5.0F;

            float extraDamage = fullDamage - baseDamage;

            // At or below the 5.0F base nothing extra is dealt, so a configured value under 5
            // never lowers the normal hit.
            if (extraDamage > 0.0F) {
                // Clear the target's hurt-resistance time so the second hit lands in full.
                target.field_70172_ad = 0;
                target.func_70097_a(DamageSource.func_76365_a(player), extraDamage);
            }
        }

        return true;
    }

    private int getDeterminationStrikeChargedTicks(ItemStack stack, int timeLeft) {
        // Ticks held equal the full duration minus timeLeft, clamped to 0..max. Both func_77615_a
        // and the maximum check depend on this clamp.
        int fullUseDuration = this.func_77626_a(stack);
        int chargedTicks = fullUseDuration - timeLeft;

        // This case happens if timeLeft exceeds the use duration.
        if (chargedTicks < 0) {
            chargedTicks = 0;
        }

        int maxChargeTicks = ModConfig.DETERMINATION_STRIKE_MAX_CHARGE_TICKS.get();

        if (chargedTicks > maxChargeTicks) {
            chargedTicks = maxChargeTicks;
        }

        return chargedTicks;
    }

    private int releaseDeterminationStrikeWave(
            World world,
            PlayerEntity player,
            float damage,
            float chargePercent
    ) {
        // Range runs from 6 blocks at no charge to the configured range at full charge.
        double maxWaveRange = ModConfig.DETERMINATION_STRIKE_RANGE_BLOCKS.get();
        double minWaveRange = 6.0D;

        /*
         * Защита для случая, если в конфиге стоит маленькая дальность.
         */
        if (maxWaveRange < minWaveRange) {
            // For example, a configured range of 4 makes both ends 4, so the wave stays 4 blocks
            // at any charge instead of shrinking from 6 to 4.
            minWaveRange = maxWaveRange;
        }

        // For example, with a configured range of 16 and chargePercent 0.5, waveRange = 6 + 10 *
        // 0.5 = 11 blocks.
        double waveRange = minWaveRange + (maxWaveRange - minWaveRange) * chargePercent;

        double minWaveHalfWidth = 3.0D;
        double maxWaveHalfWidth = 8.0D;
        // At 0.5 charge the half width is 3 + 5 * 0.5 = 5.5, so the wave is 11 blocks across.
        double waveHalfWidth = minWaveHalfWidth + (maxWaveHalfWidth - minWaveHalfWidth) * chargePercent;

        Vector3d lookVector = getHorizontalLookVector(player);

        // The search box is built from the player's box, the look vector scaled by waveRange, and
        // a margin of the half width plus 1.5 sideways and 3 vertically. It only narrows the
        // candidates; isEntityInsideDeterminationWave makes the exact test.
        AxisAlignedBB searchBox = player.func_174813_aQ()
                .func_216361_a(lookVector.func_186678_a(waveRange))
                .func_72314_b(waveHalfWidth + 1.5D, 3.0D, waveHalfWidth + 1.5D);

        // The player is excluded, so the wave cannot damage its own user.
        Predicate<LivingEntity> predicate = entity -> entity != player
                && entity.func_70089_S()
                && !entity.func_175149_v();

        List<LivingEntity> entities = world.func_175647_a(
                LivingEntity.class,
                searchBox,
                predicate
        );

        int hitCount = 0;

        // Targets are handled in the order func_175647_a returns them, so when more than 48
        // qualify, that order decides which are hit.
        for (LivingEntity target : entities) {
            if (!isEntityInsideDeterminationWave(player, target, lookVector, waveRange, waveHalfWidth)) {
                continue;
            }

            /*
             * Обнуляем i-frames, чтобы урон волны прошёл по цели.
             */
            target.field_70172_ad = 0;
            // Every target gets the same damage, with the player as the source.
            target.func_70097_a(DamageSource.func_76365_a(player), damage);

            applyDeterminationStrikeKnockback(player, target, chargePercent);

            hitCount++;

            // The number of targets damaged by one release stops at 48.
            if (hitCount >= 48) {
                break;
            }
        }

        return hitCount;
    }

    /**
     * Tests a horizontal strip in front of the player. The target's offset along the facing must
     * lie between -0.75 and waveRange, the vertical gap between centers must stay within 3 plus
     * half the target's height, and the sideways gap from the facing line must stay within
     * waveHalfWidth plus half the target's width.
     */
    private boolean isEntityInsideDeterminationWave(
            PlayerEntity player,
            LivingEntity target,
            Vector3d lookVector,
            double waveRange,
            double waveHalfWidth
    ) {
        // Both centers are taken at half of func_213302_cg, so tall and short entities are
        // compared from their middles.
        Vector3d playerCenter = player.func_213303_ch().func_72441_c(0.0D, player.func_213302_cg() * 0.5D, 0.0D);
        Vector3d targetCenter = target.func_213303_ch().func_72441_c(0.0D, target.func_213302_cg() * 0.5D, 0.0D);

        Vector3d toTargetHorizontal = new Vector3d(
                targetCenter.field_72450_a - playerCenter.field_72450_a,
                0.0D,
                targetCenter.field_72449_c - playerCenter.field_72449_c
        );

        // lookVector comes from getHorizontalLookVector with y set to 0, so this value is the
        // target's signed distance ahead of the player along the facing; a negative value means
        // behind.
        double forwardDistance = toTargetHorizontal.func_72430_b(lookVector);

        // The -0.75 allowance still admits targets slightly behind the player's center, such as
        // one overlapping the player.
        if (forwardDistance < -0.75D) {
            return false;
        }

        if (forwardDistance > waveRange) {
            return false;
        }

        double verticalDistance = Math.abs(targetCenter.field_72448_b - playerCenter.field_72448_b);

        // For example, a 2-block-tall target may sit up to 3 + 1 = 4 blocks above or below the
        // player's center.
        if (verticalDistance > 3.0D + (target.func_213302_cg() * 0.5D)) {
            return false;
        }

        // This is the point on the facing line level with the target, and the sideways gap is
        // measured from it.
        Vector3d closestPointOnWaveLine = playerCenter.func_178787_e(
                lookVector.func_186678_a(forwardDistance)
        );

        Vector3d sideVector = new Vector3d(
                targetCenter.field_72450_a - closestPointOnWaveLine.field_72450_a,
                0.0D,
                targetCenter.field_72449_c - closestPointOnWaveLine.field_72449_c
        );

        double sideDistance = Math.sqrt(sideVector.func_189985_c());
        // For example, a half width of 5.5 and a target 0.6 wide allow a sideways gap of 5.8.
        double allowedSideDistance = waveHalfWidth + (target.func_213311_cf() * 0.5D);

        return sideDistance <= allowedSideDistance;
    }

    /**
     * Recomputes waveRange and waveHalfWidth with the same formulas as
     * releaseDeterminationStrikeWave, so both must change together to keep the visuals matching
     * the hit area.
     */
    private void spawnDeterminationStrikeWaveParticles(
            World world,
            PlayerEntity player,
            float chargePercent
    ) {
        if (!(world instanceof ServerWorld)) {
            return;
        }

        ServerWorld serverWorld = (ServerWorld) world;

        Vector3d lookVector = getHorizontalLookVector(player);

        double maxWaveRange = ModConfig.DETERMINATION_STRIKE_RANGE_BLOCKS.get();
        double minWaveRange = 6.0D;

        if (maxWaveRange < minWaveRange) {
            minWaveRange = maxWaveRange;
        }

        double waveRange = minWaveRange + (maxWaveRange - minWaveRange) * chargePercent;

        double minWaveHalfWidth = 3.0D;
        double maxWaveHalfWidth = 8.0D;
        double waveHalfWidth = minWaveHalfWidth + (maxWaveHalfWidth - minWaveHalfWidth) * chargePercent;

        // (-z, 0, x) is the horizontal facing turned a quarter turn about the vertical, which
        // gives the sideways axis for each row of particles.
        Vector3d rightVector = new Vector3d(
                -lookVector.field_72449_c,
                0.0D,
                lookVector.field_72450_a
        ).func_72432_b();

        // For example, at 0.5 charge distanceSteps = 10 + 9 = 19 and widthSteps = 5 + 3 = 8; at
        // full charge they are 28 and 11.
        int distanceSteps = 10 + (int) (chargePercent * 18.0F);
        int widthSteps = 5 + (int) (chargePercent * 6.0F);

        if (widthSteps < 3) {
            widthSteps = 3;
        }

        // i starts at 1 so no row sits on the player, and the last row lands exactly at waveRange.
        for (int i = 1; i <= distanceSteps; i++) {
            double progress = (double) i / distanceSteps;
            double distance = waveRange * progress;

            // Rows are drawn at a fixed 1.1 above the player's position, not at the half-height
            // center used for the hit test.
            Vector3d center = player.func_213303_ch()
                    .func_72441_c(0.0D, 1.1D, 0.0D)
                    .func_178787_e(lookVector.func_186678_a(distance));

            serverWorld.func_195598_a(
                    ParticleTypes.field_197603_N,
                    center.field_72450_a,
                    center.field_72448_b,
                    center.field_72449_c,
                    1,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D
            );

            for (int j = 0; j < widthSteps; j++) {
                double sideProgress;

                // This branch avoids dividing by zero in j / (widthSteps - 1).
                if (widthSteps == 1) {
                    sideProgress = 0.0D;
                } else {
                    // Maps j from 0..widthSteps-1 onto -1..1; with 8 steps, j = 0 gives -1 and j =
                    // 7 gives 1.
                    sideProgress = (((double) j / (widthSteps - 1)) * 2.0D) - 1.0D;
                }

                double sideOffset = waveHalfWidth * sideProgress;

                Vector3d point = center.func_178787_e(rightVector.func_186678_a(sideOffset));

                serverWorld.func_195598_a(
                        ParticleTypes.field_197614_g,
                        point.field_72450_a,
                        point.field_72448_b + 0.1D,
                        point.field_72449_c,
                        2,
                        0.08D,
                        0.08D,
                        0.08D,
                        0.02D
                );

                // The outermost two points of each row get an extra particle to mark the wave's
                // edges.
                if (j == 0 || j == widthSteps - 1) {
                    serverWorld.func_195598_a(
                            ParticleTypes.field_197603_N,
                            point.field_72450_a,
                            point.field_72448_b,
                            point.field_72449_c,
                            1,
                            0.0D,
                            0.0D,
                            0.0D,
                            0.0D
                    );
                }
            }
        }
    }

    private void playDeterminationStrikeSound(
            World world,
            PlayerEntity player,
            float chargePercent
    ) {
        // At no charge volume is 0.9 and pitch 0.6; at full charge they are 1.6 and 0.95.
        float volume = 0.9F + chargePercent * 0.7F;
        float pitch = 0.6F + chargePercent * 0.35F;

        world.func_184148_a(
                null,
                player.func_226277_ct_(),
                player.func_226278_cu_(),
                player.func_226281_cx_(),
                SoundEvents.field_187730_dW,
                SoundCategory.PLAYERS,
                volume,
                pitch
        );

        // A second, fixed sound is layered on only when the charge reaches 80%.
        if (chargePercent >= 0.80F) {
            world.func_184148_a(
                    null,
                    player.func_226277_ct_(),
                    player.func_226278_cu_(),
                    player.func_226281_cx_(),
                    SoundEvents.field_187718_dS,
                    SoundCategory.PLAYERS,
                    0.9F,
                    0.75F
            );
        }
    }

    /**
     * Strike damage is the melee level damage plus a bonus scaled by the charge. For example, a
     * minimum of 4, a maximum of 20 and 0.5 charge add 4 + 16 * 0.5 = 12.
     */
    private float getDeterminationStrikeDamage(PlayerEntity player, float chargePercent) {
        int lv = getPlayerLV(player);
        boolean hasLocket = hasTheLocketChara(player);

        float normalDamage = getDamageByLV(lv, hasLocket);

        float minBonus = ModConfig.DETERMINATION_STRIKE_MIN_BONUS_DAMAGE.get();
        float maxBonus = ModConfig.DETERMINATION_STRIKE_MAX_BONUS_DAMAGE.get();

        float bonusDamage = minBonus + (maxBonus - minBonus) * chargePercent;

        return normalDamage + bonusDamage;
    }

    private void applyDeterminationStrikeKnockback(
            PlayerEntity player,
            LivingEntity target,
            float chargePercent
    ) {
        int maxKnockback = ModConfig.DETERMINATION_STRIKE_KNOCKBACK.get();

        // A configured knockback of zero or less turns knockback off entirely.
        if (maxKnockback <= 0) {
            return;
        }

        Vector3d lookVector = getHorizontalLookVector(player);
        // For example, knockback 3 at 0.5 charge pushes 1.5 along the facing and 0.15 + 0.075 =
        // 0.225 upward.
        double knockbackPower = (double) maxKnockback * chargePercent;

        target.func_70024_g(
                lookVector.field_72450_a * knockbackPower,
                0.15D + 0.15D * chargePercent,
                lookVector.field_72449_c * knockbackPower
        );

        target.field_70160_al = true;
    }

    /**
     * Drops the vertical part of the facing. When the player looks almost straight up or down,
     * that part is near zero, so a fixed +Z direction is used instead of scaling a near-zero
     * vector.
     */
    private Vector3d getHorizontalLookVector(PlayerEntity player) {
        Vector3d lookVector = player.func_70040_Z();

        Vector3d horizontalLookVector = new Vector3d(
                lookVector.field_72450_a,
                0.0D,
                lookVector.field_72449_c
        );

        if (horizontalLookVector.func_189985_c() < 0.0001D) {
            return new Vector3d(0.0D, 0.0D, 1.0D);
        }

        return horizontalLookVector.func_72432_b();
    }

    /**
     * Uses the vanilla experience level unless the UndertaleCraft option is on; then it reads LV
     * through reflection, so there is no compile-time dependency on that mod. Any failure keeps
     * the vanilla level.
     * While automatic Chara Mode II is active, the result is at least the temporary LV.
     */
    private int getPlayerLV(PlayerEntity player) {
        if (!ModConfig.ENABLE_UNDERTALECRAFT_LV.get()) {
            return CharaModeIIManager.applyTemporaryLV(player, player.field_71068_ca);
        }

        // A one-element array lets the lambda given to ifPresent store its result; it starts at
        // the vanilla level as the fallback.
        int[] lvResult = new int[]{player.field_71068_ca};

        try {
            Class<?> variablesClass = Class.forName("net.mcreator.undertalecraft.UndertalecraftModVariables");

            Field capabilityField = variablesClass.getField("PLAYER_VARIABLES_CAPABILITY");
            Object capabilityObject = capabilityField.get(null);

            // If the field does not hold a Capability, the vanilla level is used.
            if (!(capabilityObject instanceof Capability)) {
                return CharaModeIIManager.applyTemporaryLV(player, lvResult[0]);
            }

            Capability<?> capability = (Capability<?>) capabilityObject;

            player.getCapability(capability, null).ifPresent(playerVariables -> {
                try {
                    Field lvField = playerVariables.getClass().getField("LV");
                    double lv = lvField.getDouble(playerVariables);

                    // A fractional LV is floored and a negative one becomes 0, so 7.9 gives 7.
                    lvResult[0] = Math.max(0, (int) Math.floor(lv));
                } catch (Exception ignored) {
                }
            });

        } catch (Exception ignored) {
        }

        // If the capability is absent or the LV field read fails, lvResult still holds the vanilla
        // level.
        return CharaModeIIManager.applyTemporaryLV(player, lvResult[0]);
    }

    /**
     * True when findEquippedCurio finds the registered locket in the player's Curios slots.
     */
    private boolean hasTheLocketChara(PlayerEntity player) {
        return CuriosApi.getCuriosHelper()
                .findEquippedCurio(ModItems.THE_LOCKET_CHARA.get(), player)
                .isPresent();
    }

    /**
     * There are three cases. With scaling off, damage is 5, or 10 with the locket bonus. At LV 20
     * and up, fixed config values apply, and the locket replaces the value rather than adding to
     * it. Below 20, ModConfig.getDamageForLV gives the base and the locket adds CHARA_MODE_BONUS.
     * Every locket case also needs ENABLE_CHARA_MODE_BONUS.
     */
    private float getDamageByLV(int lv, boolean hasLocket) {
        if (!ModConfig.ENABLE_LEVEL_SCALING.get()) {
            if (hasLocket && ModConfig.ENABLE_CHARA_MODE_BONUS.get()) {
                return 10.0F;
            }

            return 5.0F;
        }

        if (lv >= 20) {
            if (hasLocket && ModConfig.ENABLE_CHARA_MODE_BONUS.get()) {
                return ModConfig.CHARA_MODE_LV_20_PLUS_DAMAGE.get();
            }

            return ModConfig.DAMAGE_LV_20_PLUS.get();
        }

        float damage = ModConfig.getDamageForLV(lv);

        if (hasLocket && ModConfig.ENABLE_CHARA_MODE_BONUS.get()) {
            damage += ModConfig.CHARA_MODE_BONUS.get();
        }

        return damage;
    }

    /**
     * Keeps the value within 0..1 for the interpolations.
     */
    private float clamp01(float value) {
        if (value < 0.0F) {
            return 0.0F;
        }

        if (value > 1.0F) {
            return 1.0F;
        }

        return value;
    }

    /**
     * Uses 20 ticks per second and drops leftover ticks; for example, 1300 ticks is 65 seconds,
     * shown as 1 minute and 5 seconds, while anything under a minute shows seconds only.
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

    private String formatDoubleForTooltip(double value) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the system locale, and one
        // decimal place is shown, as in 1.6.
        return String.format(Locale.ROOT, "%.1f", value);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        // Every number below is read from ModConfig each time the tooltip is built.
        tooltip.add(new StringTextComponent("§7Настоящий нож Чары."));
        tooltip.add(new StringTextComponent("§7Урон зависит от твоего УР."));
        tooltip.add(new StringTextComponent("§8Если установлен UndertaleCraft, используется LV из UndertaleCraft."));
        tooltip.add(new StringTextComponent("§8Прочность не тратится."));
        tooltip.add(new StringTextComponent(""));

        tooltip.add(new StringTextComponent("§cУрон Real Knife:"));
        tooltip.add(new StringTextComponent("§fУР 0: §c" + ModConfig.DAMAGE_LV_0.get()));
        tooltip.add(new StringTextComponent("§fУР 18: §c" + ModConfig.DAMAGE_LV_18.get()));
        tooltip.add(new StringTextComponent("§fУР 19: §c" + ModConfig.DAMAGE_LV_19.get()));
        tooltip.add(new StringTextComponent("§fУР 20+: §c" + ModConfig.DAMAGE_LV_20_PLUS.get()));
        tooltip.add(new StringTextComponent(""));

        tooltip.add(new StringTextComponent("§dС Медальоном Чары:"));
        tooltip.add(new StringTextComponent("§f+§d" + ModConfig.CHARA_MODE_BONUS.get() + " §fурона до 19 УР"));
        tooltip.add(new StringTextComponent("§fУР 20+ = §d" + ModConfig.CHARA_MODE_LV_20_PLUS_DAMAGE.get() + " §fурона"));
        tooltip.add(new StringTextComponent(""));

        tooltip.add(new StringTextComponent("§4Determination Strike:"));
        tooltip.add(new StringTextComponent("§fПКМ — зарядить широкую волну"));
        tooltip.add(new StringTextComponent("§fЗарядка: §6" + formatTicksForTooltip(ModConfig.DETERMINATION_STRIKE_MAX_CHARGE_TICKS.get())));
        tooltip.add(new StringTextComponent("§fДальность: §6" + ModConfig.DETERMINATION_STRIKE_RANGE_BLOCKS.get() + " блоков"));
        tooltip.add(new StringTextComponent("§fБонус урона: §6+" + ModConfig.DETERMINATION_STRIKE_MIN_BONUS_DAMAGE.get() + " - +" + ModConfig.DETERMINATION_STRIKE_MAX_BONUS_DAMAGE.get()));
        tooltip.add(new StringTextComponent("§fКулдаун: §6" + formatTicksForTooltip(ModConfig.DETERMINATION_STRIKE_COOLDOWN_TICKS.get())));
        tooltip.add(new StringTextComponent("§fСплеш-урон: §6полный урон волны"));
        tooltip.add(new StringTextComponent(""));

        // 1.6 is hard-coded rather than read from the item, so it must stay in line with the -2.4F
        // speed passed to the constructor.
        double normalAttackSpeed = 1.6D;
        double rushAttackSpeed = normalAttackSpeed + ModConfig.DETERMINED_RUSH_ATTACK_SPEED_BONUS.get();

        tooltip.add(new StringTextComponent("§4Determined Rush:"));
        tooltip.add(new StringTextComponent("§fR — временно повысить скорость атаки"));
        tooltip.add(new StringTextComponent("§fДлительность: §c" + formatTicksForTooltip(ModConfig.DETERMINED_RUSH_DURATION_TICKS.get())));
        tooltip.add(new StringTextComponent("§fКулдаун: §c" + formatTicksForTooltip(ModConfig.DETERMINED_RUSH_COOLDOWN_TICKS.get())));
        tooltip.add(new StringTextComponent("§fСкорость атаки: §c" + formatDoubleForTooltip(normalAttackSpeed) + " → " + formatDoubleForTooltip(rushAttackSpeed)));
        tooltip.add(new StringTextComponent("§fВизуальных порезов: §c" + ModConfig.DETERMINED_RUSH_SLASH_COUNT.get()));
        tooltip.add(new StringTextComponent("§8Shift + ПКМ используется для Chara Mode II"));

        // The superclass is called last, so any lines it adds follow the ones above.
        super.func_77624_a(stack, world, tooltip, flag);
    }
}
