/*
 * Exercises the knife's charged Determination Strike, Chara Mode II activation and its timers, the
 * determination energy meter and the UnderCraft soul checks, on the world and player that
 * ModTestBase provides. Each test sets ModConfig values and equips items. It then drives play with
 * useItem, releaseUsingItem, attack and tick. Outcomes are read from the last chat message, mob
 * health, effects, particles and sounds. The damage in strike messages adds melee damage by level,
 * the locket's bonus, a flat bonus of 4 and 16 times the charge fraction, as the worked numbers
 * show.
 */
package com.callavo.realknifemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callavo.realknifemod.config.ModConfig;
import com.callavo.realknifemod.registry.ModEffects;
import com.callavo.realknifemod.registry.ModItems;
import com.callavo.realknifemod.util.DeterminationEnergyManager;

import java.util.List;

import net.mcreator.undertalecraft.UndertalecraftModVariables;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.boss.WitherEntity;
import net.minecraft.entity.monster.ZombieEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Effect;
import net.minecraft.potion.Effects;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvents;

import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * Most assertions compare exact colour-coded chat strings, so changing any message text or format
 * code breaks them.
 */
class AbilityJobsTest extends ModTestBase {

    /** UndertaleCraft variables with extra public fields, as the soul scan reads them. */
    public static class Vars extends UndertalecraftModVariables.PlayerVariables {
        /**
         * Starts at 5 and is never changed, so the first refusal in the soul-rules test shows that
         * a nonzero exp-named field does not count as a soul.
         */
        public double soulExp = 5;
        /**
         * A boolean field: true is enough to pass the soul check.
         */
        public boolean determination;
        /**
         * An int field: the value 1 passes the soul check, 0 does not.
         */
        public int red;
    }

    /**
     * Places the mob, adds it to the world and returns the same instance with its own type, so a
     * WitherEntity stays a WitherEntity for later checks.
     */
    private <T extends LivingEntity> T at(T mob, double x, double y, double z) {
        mob.setPos(x, y, z);
        world.addFreshEntity(mob);
        return mob;
    }

    /**
     * A fresh zombie reads 20 health, the baseline the damage checks subtract from.
     */
    private ZombieEntity zombie(double x, double y, double z) {
        return at(new ZombieEntity(world), x, y, z);
    }

    /**
     * Holds use for the given number of ticks of charge before releasing. The charge fraction is
     * ticks over the max charge, 100 by default: 10 ticks is 10%, and 150 clamps to 100%. Returns
     * the chat line the release produced.
     */
    private String strike(int ticks) {
        player.useItem(Hand.MAIN_HAND);
        tick(ticks);
        player.releaseUsingItem();
        return lastMessage(player);
    }

    /**
     * One use press with no ticks and no release, for the sneak-use activation and the refusals,
     * whose reply is then the last message.
     */
    private String use() {
        player.useItem(Hand.MAIN_HAND);
        return lastMessage(player);
    }

    /**
     * Reads the amplifier of the player's active instance of the effect, so the effect must be
     * present.
     */
    private int amplifier(Effect effect) {
        return player.func_70660_b(effect).func_76458_c();
    }

    /**
     * Builds an unregistered plain item carrying the given registry name, so the soul scan can be
     * checked on namespace and path alone.
     */
    private static Item soul(String namespace, String path) {
        return new Item(new Item.Properties()).setRegistryName(new ResourceLocation(namespace, path));
    }

    /**
     * Nine ticks, one short of the default 10-tick minimum, get the not-charged reply but still
     * show the charging message, and the zombie at z 5 keeps its 20 health.
     */
    @Test
    void j4DeterminationStrikeChargesAndHitsTheStripAhead() {
        hold(ModItems.REAL_KNIFE.get());
        ZombieEntity first = zombie(0, 0, 5);
        assertEquals("§7Determination Strike не заряжен", strike(9));
        assertTrue(messages(player).contains("§4Зарядка Determination Strike..."));
        assertEquals(20.0F, first.func_110143_aJ());

        // 10 of 100 ticks: melee 5 + bonus 4 + 16 * 0.1.
        assertEquals("§4Determination Wave §f10% §cцелей: §f1 §cурон: §f10", strike(10));
        // 20 - 10.6 = 9.4, while the message shows the damage as 10. The knockback pushes the
        // zombie 0.2 along +Z and 0.165 up.
        assertEquals(9.4F, first.func_110143_aJ(), 0.001F);
        assertEquals(0.2, first.getDeltaMovement().field_72449_c, 1e-6);
        assertEquals(0.165, first.getDeltaMovement().field_72448_b, 1e-6);
        assertFalse(world.particles.isEmpty());
        assertTrue(world.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.field_187730_dW));
        // A hit puts the knife on a 40-tick cooldown, and a use during it gets the cooldown reply
        // instead of charging.
        assertEquals(40, player.func_184811_cZ().getTicksLeft(ModItems.REAL_KNIFE.get()));
        assertEquals("§cDetermination Strike на кулдауне", use());

        // Exactly 40 ticks clear that cooldown. With the locket, the second zombie at (2, 0, 8)
        // falls inside the wider 50% strip and takes 5 + 5 + 4 + 16 * 0.5 = 22, which also
        // finishes the first zombie's 9.4.
        tick(40);
        wearLocket(player);
        zombie(2, 0, 8);
        assertEquals("§4Determination Wave §f50% §cцелей: §f2 §cурон: §f22", strike(50));
        assertFalse(first.func_70089_S());
    }

    /**
     * With minimum charge, cooldown and knockback all at 0, an empty strike still reports a miss
     * and locks the ability for 10 ticks: 9 ticks later it is still on cooldown, and one more
     * frees it.
     */
    @Test
    void strikeStripGrowsWithChargeMissCoolsDownTenTicksAndKnockbackCanBeOff() {
        ModConfig.DETERMINATION_STRIKE_MIN_CHARGE_TICKS.set(0);
        ModConfig.DETERMINATION_STRIKE_COOLDOWN_TICKS.set(0);
        ModConfig.DETERMINATION_STRIKE_KNOCKBACK.set(0);
        hold(ModItems.REAL_KNIFE.get());

        assertEquals("§7Determination Wave §f0% §7не попала", strike(0));
        tick(9);
        assertEquals("§cDetermination Strike на кулдауне", use());
        tick(1);

        // Charge 0: range 6, half width 3 (+0.3 for a zombie), 0.75 behind, 3 + 0.975 up.
        List<ZombieEntity> near = List.of(zombie(0, 0, -0.7), zombie(0, 0, 6), zombie(3.25, 0, 2), zombie(0, 3.8, 3),
                zombie(0, 0, -0.8), zombie(0, 0, 6.2), zombie(3.35, 0, 2), zombie(0, 4, 3));
        // Each pair puts one probe just inside a bound (behind, range, side, height) and one just
        // past it. Only the first four take 5 + 4 + 0 = 9 and drop to 11.
        assertEquals("§4Determination Wave §f0% §cцелей: §f4 §cурон: §f9", strike(0));
        for (int i = 0; i < near.size(); i++) {
            assertEquals(i < 4 ? 11.0F : 20.0F, near.get(i).func_110143_aJ(), "zombie " + i);
            assertEquals(0.0, near.get(i).getDeltaMovement().func_189985_c());
            // Moving each zombie 50 behind keeps it out of the next, larger strip.
            near.get(i).setPos(0, 0, -50);
        }

        // Looking straight down falls back to +Z; full charge (held past the max): range 25, half width 8.
        player.field_70177_z = 90;
        player.field_70125_A = 90;
        // With a half width of 8 plus 0.3 and a range of 25, x 8.25 and z 25 are hit, while x 8.4
        // and z 25.3 are not.
        List<ZombieEntity> far = List.of(zombie(0, 0, 25), zombie(8.25, 0, 5), zombie(0, 0, 25.3), zombie(8.4, 0, 5));
        // 5 + 4 + 16 = 25 kills the two 20-health zombies inside, so only the outer pair stay
        // alive.
        assertEquals("§4Determination Wave §f100% §cцелей: §f2 §cурон: §f25", strike(150));
        assertEquals(List.of(false, false, true, true), far.stream().map(LivingEntity::func_70089_S).toList());
    }

    /**
     * The mode lasts 40 + 3560 = 3600 ticks, and its cooldown starts only once it ends.
     */
    @Test
    void j6CharaModeIIStartsFromSneakUseAndCoolsDownAfterItsEnd() {
        wearLocket(player);
        hold(ModItems.REAL_KNIFE.get());
        player.setShiftKeyDown(true);
        assertEquals(ActionResultType.SUCCESS, player.useItem(Hand.MAIN_HAND));
        assertEquals("§4Chara Mode II активирован", lastMessage(player));
        // Activation applies three effects at amplifier 1, one at 0, and the mode's own effect at
        // 1.
        assertEquals(List.of(1, 1, 1, 0, 1), List.of(amplifier(Effects.field_76420_g), amplifier(Effects.field_76424_c),
                amplifier(Effects.field_76429_m), amplifier(Effects.field_76428_l), amplifier(ModEffects.CHARA_MODE.get())));
        assertTrue(world.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.field_206938_K));

        world.particles.clear();
        tick(40);
        assertFalse(world.particles.isEmpty());
        WitherEntity wither = at(new WitherEntity(world), 0, 0, 2);
        // Inside the mode, one melee hit empties the wither's health.
        player.attack(wither);
        assertEquals(0.0F, wither.func_110143_aJ());

        tick(3560);
        assertEquals("§cChara Mode II завершён", lastMessage(player));
        // Right after the end, the cooldown reads 1 min 59 s with whole seconds truncated, and
        // 2399 further ticks bring the ready message.
        assertEquals("§cChara Mode II на кулдауне: §f1 мин 59 сек", use());
        tick(2399);
        assertEquals("§aChara Mode II снова готов", lastMessage(player));

        // Once the cooldown is over, the broken knife activates the mode the same way as the real
        // knife.
        hold(ModItems.BROKEN_KNIFE.get());
        assertEquals("§4Chara Mode II активирован", use());
    }

    /**
     * Refusals come in a fixed order: the config switch, then the locket, then the soul, unless
     * play without UnderCraft is allowed.
     */
    @Test
    void charaModeIIChecksRunInOrderAndOnlyManualModeKeepsTheLevel() {
        hold(ModItems.REAL_KNIFE.get());
        player.setShiftKeyDown(true);
        ModConfig.ENABLE_CHARA_MODE_II.set(false);
        assertEquals(ActionResultType.FAIL, player.useItem(Hand.MAIN_HAND));
        assertEquals("§cChara Mode II отключён в конфиге", lastMessage(player));
        ModConfig.ENABLE_CHARA_MODE_II.set(true);
        assertEquals("§cНужен The Locket Chara", use());

        wearLocket(player);
        ModConfig.ALLOW_CHARA_MODE_II_WITHOUT_UNDERCRAFT.set(false);
        assertEquals("§cНужна душа Determination из UnderCraft", use());
        ModConfig.ALLOW_CHARA_MODE_II_WITHOUT_UNDERCRAFT.set(true);
        // A zero duration fails silently, with no new message and no effect applied.
        ModConfig.CHARA_MODE_II_DURATION_TICKS.set(0);
        int count = player.messages.size();
        assertEquals(ActionResultType.FAIL, player.useItem(Hand.MAIN_HAND));
        assertEquals(count, player.messages.size());
        assertNull(player.func_70660_b(Effects.field_76420_g));

        // Outside the mode the LV 0 hit is 5 + the locket's 5.
        WitherEntity wither = at(new WitherEntity(world), 0, 0, 2);
        player.attack(wither);
        // The wither starts at 300, so the 10 leaves 290.
        assertEquals(290.0F, wither.func_110143_aJ());

        ModConfig.CHARA_MODE_II_DURATION_TICKS.set(3600);
        assertEquals("§4Chara Mode II активирован", use());
        // A second activation while the mode runs is refused as already active.
        assertEquals("§cChara Mode II уже активен", use());
        ModConfig.ALLOW_CHARA_MODE_II_WITHOUT_UNDERCRAFT.set(false);
        // Turning the allowance off again gives the soul refusal rather than the already-active
        // one, because the soul check runs first.
        assertEquals("§cНужна душа Determination из UnderCraft", use());

        // Manual mode keeps LV 0 for the strike's damage (10 + 4); the wave's hit is floored.
        player.setShiftKeyDown(false);
        ModConfig.DETERMINATION_STRIKE_MIN_CHARGE_TICKS.set(0);
        assertEquals("§4Determination Wave §f0% §cцелей: §f1 §cурон: §f14", strike(0));
        // The message reports 14, yet the wither's remaining 290 still falls to 0.
        assertEquals(0.0F, wither.func_110143_aJ());
    }

    /**
     * The meter is traced step by step. A knife hit on the wither gives 1, a hit on the 5-health
     * zombie raises it to 7, and 1 damage from the wither raises it to 9. Then 100 ticks at 5
     * health with the locket make 10, and 50 damage makes 35.
     */
    @Test
    void j7DeterminationEnergyGrowsFromKnifeHurtAndLowHpAndWakesCharaModeII() {
        hold(ModItems.REAL_KNIFE.get());
        WitherEntity wither = at(new WitherEntity(world), 0, 0, 3);
        player.attack(wither);
        assertEquals("§cDetermination: §f1§c/§f100", lastMessage(player));
        ZombieEntity weak = zombie(0, 0, -40);
        weak.func_70606_j(5);
        player.attack(weak);
        assertEquals("§cDetermination: §f7§c/§f100", lastMessage(player));
        player.func_70097_a(DamageSource.func_76358_a(wither), 1);
        assertEquals("§cDetermination: §f9§c/§f100", lastMessage(player));

        wearLocket(player);
        player.func_70606_j(5);
        tick(100);
        assertTrue(messages(player).contains("§cDetermination: §f10§c/§f100"));
        player.func_70097_a(DamageSource.func_76358_a(wither), 50);
        assertTrue(messages(player).contains("§cDetermination: §f35§c/§f100"));

        // With the knife-hit gain at 70, 35 + 70 caps at 100, which wakes Chara Mode II and
        // empties the meter.
        ModConfig.DETERMINATION_GAIN_ON_REAL_KNIFE_HIT.set(70);
        player.attack(wither);
        assertTrue(messages(player).contains("§cDetermination: §f100§c/§f100"));
        assertEquals("§4Determination пробудила Chara Mode II", lastMessage(player));
        assertEquals(0, DeterminationEnergyManager.getEnergy(player));

        // While it runs: no gain, and the knives use LV 20 (9999999 with the locket, + 4).
        player.attack(wither);
        assertEquals(0, DeterminationEnergyManager.getEnergy(player));
        ModConfig.DETERMINATION_STRIKE_MIN_CHARGE_TICKS.set(0);
        zombie(0, 0, 2);
        assertTrue(strike(0).endsWith("урон: §f10000003"));
        // This awakened run ends after 600 ticks, and the strike is back to 5 + 5 + 4 = 14.
        tick(600);
        assertEquals("§cChara Mode II завершён", lastMessage(player));
        zombie(0, 0, 2);
        assertTrue(strike(0).endsWith("урон: §f14"));
    }

    /**
     * 99 ticks at low health, one tick at 10 and 99 more at low health still give 0. Raising
     * health restarts the 100-tick count, and the 100th tick in a row adds 1.
     */
    @Test
    void energyCapsRetriesAtMaxResetsOnlyOnSuccessAndLowHpTimerRestarts() {
        hold(ModItems.REAL_KNIFE.get());
        wearLocket(player);
        player.func_70606_j(5);
        tick(99);
        player.func_70606_j(10);
        tick(1);
        player.func_70606_j(5);
        tick(99);
        assertEquals(0, DeterminationEnergyManager.getEnergy(player));
        tick(1);
        assertEquals(1, DeterminationEnergyManager.getEnergy(player));

        // Without the locket, a gain of 150 caps at 100 and does not awaken the mode.
        Host.unequip(player, "necklace");
        ModConfig.DETERMINATION_GAIN_ON_REAL_KNIFE_HIT.set(150);
        WitherEntity wither = at(new WitherEntity(world), 0, 0, 3);
        player.attack(wither);
        assertEquals("§cDetermination: §f100§c/§f100", lastMessage(player));
        int count = player.messages.size();
        // At the cap without the locket, a hit sends no message and leaves the meter at 100.
        tick(10);
        player.attack(wither);
        assertEquals(count, player.messages.size());
        assertEquals(100, DeterminationEnergyManager.getEnergy(player));

        // Once the locket is back, the next hit at the cap awakens the mode, and only then is the
        // meter reset.
        wearLocket(player);
        tick(10);
        player.attack(wither);
        assertEquals("§4Determination пробудила Chara Mode II", lastMessage(player));
        assertEquals(0, DeterminationEnergyManager.getEnergy(player));
    }

    @Test
    void j16CharaSoulItemOrSoulFieldUnlocksCharaModeII() {
        // installUndertaleCraft returns the player variables whose soul field the check reads.
        UndertalecraftModVariables.PlayerVariables vars = Host.installUndertaleCraft(player);
        wearLocket(player);
        hold(ModItems.REAL_KNIFE.get());
        player.setShiftKeyDown(true);
        // A determination item passes only under the undertalecraft namespace; the same path under
        // minecraft is refused.
        player.field_71071_by.field_70462_a.set(5, new ItemStack(soul("minecraft", "determination")));
        assertEquals("§cНужна душа Determination из UnderCraft", use());
        player.field_71071_by.field_70462_a.set(6, new ItemStack(soul("undertalecraft", "determination")));
        assertEquals("§4Chara Mode II активирован", use());

        // The soul check runs before the active check, so "already active" means the soul passed.
        player.field_71071_by.field_70462_a.set(6, ItemStack.field_190927_a);
        vars.soul = "Determination";
        assertEquals("§cChara Mode II уже активен", use());
        // A soul value of blue fails again, since no soul item is left in the inventory.
        vars.soul = "blue";
        assertEquals("§cНужна душа Determination из UnderCraft", use());
    }

    @Test
    void soulRulesSkipLvAndExpFieldsReadValuesByTypeAndScanEveryInventoryList() {
        Host.installUndertaleCraft(player);
        // These variables replace the installed ones, so the extra public fields of Vars take part
        // in the scan.
        Vars vars = new Vars();
        player.attachCapability(UndertalecraftModVariables.PLAYER_VARIABLES_CAPABILITY, vars);
        wearLocket(player);
        hold(ModItems.REAL_KNIFE.get());
        player.setShiftKeyDown(true);
        String refused = "§cНужна душа Determination из UnderCraft";
        assertEquals(refused, use());
        vars.red = 1;
        // red at 1 passes. From here on, the already-active reply is the proof that the soul check
        // passed.
        assertEquals("§4Chara Mode II активирован", use());
        vars.red = 0;
        vars.determination = true;
        assertEquals("§cChara Mode II уже активен", use());
        vars.determination = false;
        // The string value Chara also passes.
        vars.soul = "Chara";
        assertEquals("§cChara Mode II уже активен", use());
        vars.soul = "";

        // An item with path apple in one inventory list is refused. An undercraft red_soul item in
        // another list passes, so the scan covers more than the main list and accepts both
        // namespaces.
        player.field_71071_by.field_70460_b.set(3, new ItemStack(soul("undertalecraft", "apple")));
        assertEquals(refused, use());
        player.field_71071_by.field_184439_c.set(0, new ItemStack(soul("undercraft", "red_soul")));
        assertEquals("§cChara Mode II уже активен", use());
    }
}
