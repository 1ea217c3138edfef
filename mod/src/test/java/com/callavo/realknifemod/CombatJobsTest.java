/*
 * Checks melee damage of the real and broken knives by level, their locket and Chara Mode II
 * bonuses, the broken knife's awakened name, the hit and boss-kill sounds, and the tooltips built
 * from ModConfig. Most damage checks go through hit. It spawns a mob with huge health, sets the XP
 * level and returns the health lost, so every damage value reads back exactly. The level comes
 * from the XP level unless UndertaleCraft variables are installed and their LV is enabled in the
 * config.
 */
package com.callavo.realknifemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callavo.realknifemod.config.ModConfig;
import com.callavo.realknifemod.registry.ModItems;
import com.callavo.realknifemod.registry.ModSounds;

import java.util.List;

import net.mcreator.undertalecraft.UndertalecraftModVariables;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.boss.WitherEntity;
import net.minecraft.entity.boss.dragon.EnderDragonEntity;
import net.minecraft.entity.monster.ZombieEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.RedstoneParticleData;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

import org.junit.jupiter.api.Test;

import standin.Host;

class CombatJobsTest extends ModTestBase {
    // Below 2^24, so every whole health value stays exact in a float.
    private static final float BIG = 16_000_000F;

    /**
     * Sets the max health base and the current health to the same value and places the mob at (3,
     * 0, 0), which the sound-position checks rely on.
     */
    private <T extends LivingEntity> T spawn(T mob, double maxHealth) {
        mob.func_110148_a(Attributes.field_233818_a_).func_111128_a(maxHealth);
        mob.func_70606_j((float) maxHealth);
        mob.setPos(3, 0, 0);
        world.addFreshEntity(mob);
        return mob;
    }

    /** A player at XP level lv hits a fresh mob with a worn stack of item; returns the damage. */
    private float hit(Item item, int lv) {
        LivingEntity mob = spawn(new ZombieEntity(world), BIG);
        ItemStack stack = new ItemStack(item);
        // The stack starts with 7 damage, and the check after the hit requires the attack to leave
        // it at 0.
        stack.func_196085_b(7);
        player.field_71068_ca = lv;
        player.setItemInHand(Hand.MAIN_HAND, stack);
        player.attack(mob);
        assertEquals(0, stack.func_77952_i());
        return BIG - mob.func_110143_aJ();
    }

    private List<World.Sound> sounds(SoundEvent sound) {
        return world.sounds.stream().filter(s -> s.sound() == sound).toList();
    }

    /**
     * The first tooltip line, which carries the displayed name.
     */
    private String heldName() {
        return player.func_184614_ca().getTooltipLines().get(0);
    }

    @Test
    void j3RealKnifeHitDealsTheLevelDamage() {
        Item knife = ModItems.REAL_KNIFE.get();
        // Defaults: LV 10 gives 25, LV 0 gives 5 and LV 20 the flat 9999.
        assertEquals(25, hit(knife, 10));
        assertEquals(5, hit(knife, 0));
        assertEquals(9999, hit(knife, 20));
        // The locket adds 5 at LV 10, giving 30, and at LV 35 the hit becomes 9999999.
        wearLocket(player);
        assertEquals(30, hit(knife, 10));
        assertEquals(9999999, hit(knife, 35));

        // Installed variables override the XP level. LV 7.9 gives 19 plus 5, and LV -2 gives the
        // LV 0 value of 5 plus 5, unlike getDamageForLV(-1), which returns 9999.
        UndertalecraftModVariables.PlayerVariables vars = Host.installUndertaleCraft(player);
        vars.LV = 7.9;
        assertEquals(19 + 5, hit(knife, 15));
        vars.LV = -2;
        assertEquals(5 + 5, hit(knife, 15));
    }

    @Test
    void damageTablesScalingSwitchesAndXpFallback() {
        // Levels out of range on either side use the LV 20+ value: 9999 for the real knife, 75 for
        // the broken one.
        assertEquals(9999, ModConfig.getDamageForLV(-1));
        assertEquals(9999, ModConfig.getDamageForLV(20));
        assertEquals(50, ModConfig.getDamageForLV(19));
        assertEquals(75, ModConfig.getBrokenKnifeDamageForLV(-1));
        assertEquals(75, ModConfig.getBrokenKnifeDamageForLV(20));
        assertEquals(35, ModConfig.getBrokenKnifeDamageForLV(19));

        Item knife = ModItems.REAL_KNIFE.get();
        wearLocket(player);
        // With the Chara bonus off, the locket adds nothing.
        ModConfig.ENABLE_CHARA_MODE_BONUS.set(false);
        assertEquals(25, hit(knife, 10));
        assertEquals(9999, hit(knife, 20));
        // With level scaling off, every level hits for 5. The re-enabled Chara bonus then adds
        // only the locket's 5, even at LV 30.
        ModConfig.ENABLE_LEVEL_SCALING.set(false);
        assertEquals(5, hit(knife, 10));
        ModConfig.ENABLE_CHARA_MODE_BONUS.set(true);
        assertEquals(10, hit(knife, 30));
        // With broken-knife scaling off, it hits for its base 3 plus the locket's 2.
        ModConfig.ENABLE_BROKEN_KNIFE_SCALING.set(false);
        assertEquals(3 + 2, hit(ModItems.BROKEN_KNIFE.get(), 30));

        ModConfig.ENABLE_LEVEL_SCALING.set(true);
        // With UndertaleCraft LV disabled, XP level 15 is used: 35 plus 5.
        ModConfig.ENABLE_UNDERTALECRAFT_LV.set(false);
        Host.installUndertaleCraft(player).LV = 3;
        assertEquals(35 + 5, hit(knife, 15));
    }

    @Test
    void j11BrokenKnifeDamageAwakeningAndBurst() {
        Item broken = ModItems.BROKEN_KNIFE.get();
        // The broken knife gives 15 at LV 10 and 75 at LV 20.
        assertEquals(15, hit(broken, 10));
        assertEquals(75, hit(broken, 20));
        player.setShiftKeyDown(true);
        player.useItem(Hand.MAIN_HAND);
        assertEquals("§cНужен The Locket Chara", lastMessage(player));

        // The locket adds 2 below LV 20 only: 17 at LV 10, still 75 at LV 20.
        wearLocket(player);
        assertEquals(17, hit(broken, 10));
        assertEquals(75, hit(broken, 20));
        player.useItem(Hand.MAIN_HAND);
        assertEquals("§4Chara Mode II активирован", lastMessage(player));
        // The name changes on the next tick, not at activation.
        assertEquals("§cBroken Knife", heldName());
        tick(1);
        assertEquals("§4Awakened Broken Knife", heldName());

        world.particles.clear();
        // Awakened, LV 10 adds 10 more for 27, with red dust at the mob's x of 3; LV 20 doubles to
        // 150.
        assertEquals(15 + 2 + 10, hit(broken, 10));
        assertTrue(world.particles.stream().anyMatch(p -> p.x() == 3
                && p.type() instanceof RedstoneParticleData dust && dust.red == 1.0F));
        assertEquals(150, hit(broken, 20));
    }

    @Test
    void awakenedNameAndTagAreClearedWhenNotAwakened() {
        // A 5-tick mode with no cooldown lets the test reactivate right after it ends.
        ModConfig.CHARA_MODE_II_DURATION_TICKS.set(5);
        ModConfig.CHARA_MODE_II_COOLDOWN_TICKS.set(0);
        wearLocket(player);
        ItemStack knife = new ItemStack(ModItems.BROKEN_KNIFE.get());
        player.setItemInHand(Hand.MAIN_HAND, knife);
        player.setShiftKeyDown(true);
        player.useItem(Hand.MAIN_HAND);
        tick(1);
        assertTrue(knife.getTooltipLines().contains("§4Status: §cAwakened"));
        // Once the mode ends, the name reverts and the stack's tag is removed entirely.
        tick(5);
        assertEquals("§cBroken Knife", heldName());
        assertNull(knife.func_77978_p());

        player.useItem(Hand.MAIN_HAND);
        tick(1);
        assertEquals("§4Awakened Broken Knife", heldName());
        // Taking off the locket also reverts the name on the next tick and shows the Broken
        // status.
        Host.unequip(player, "necklace");
        tick(1);
        assertEquals("§cBroken Knife", heldName());
        assertTrue(knife.getTooltipLines().contains("§8Status: §7Broken"));
    }

    @Test
    void j12HitSoundOncePerTickAndBossKillSoundAfter20Ticks() {
        tick(1);
        LivingEntity mob = spawn(new ZombieEntity(world), BIG);
        player.attack(mob);
        // An empty-hand hit plays no Chara hit sound.
        assertTrue(sounds(ModSounds.CHARA_HIT).isEmpty());

        hold(ModItems.REAL_KNIFE.get());
        player.field_71068_ca = 10;
        player.attack(mob);
        player.attack(mob);
        List<World.Sound> hits = sounds(ModSounds.CHARA_HIT);
        // Two knife hits in the same tick play one sound at the mob, with volume 0.85 and pitch
        // 1.0.
        assertEquals(1, hits.size());
        assertEquals(List.of(3.0, 0.0, 0.85F, 1.0F), List.of(hits.get(0).x(), hits.get(0).z(),
                hits.get(0).volume(), hits.get(0).pitch()));
        assertEquals(0.975, hits.get(0).y(), 1e-6);
        tick(10);
        // Ten ticks later a hit plays a second one.
        player.attack(mob);
        assertEquals(2, sounds(ModSounds.CHARA_HIT).size());

        player.field_71068_ca = 20;
        player.attack(spawn(new WitherEntity(world), 300));
        // A boss kill plays its sound after exactly 20 ticks, at height 1.75 and volume 1.25.
        tick(19);
        assertTrue(sounds(ModSounds.CHARA_BOSS_KILL).isEmpty());
        tick(1);
        List<World.Sound> boss = sounds(ModSounds.CHARA_BOSS_KILL);
        assertEquals(List.of(3.0, 1.75, 1.25F), List.of(boss.get(0).x(), boss.get(0).y(), boss.get(0).volume()));

        // A kill with an empty hand plays no boss sound.
        player.setItemInHand(Hand.MAIN_HAND, ItemStack.field_190927_a);
        player.attack(spawn(new WitherEntity(world), 1));
        tick(20);
        assertEquals(1, sounds(ModSounds.CHARA_BOSS_KILL).size());
    }

    @Test
    void bossRuleAndCharaModeIIHitSound() {
        tick(1);
        wearLocket(player);
        hold(ModItems.BROKEN_KNIFE.get());
        player.setShiftKeyDown(true);
        player.useItem(Hand.MAIN_HAND);
        player.attack(spawn(new ZombieEntity(world), BIG));
        World.Sound hit = sounds(ModSounds.CHARA_HIT).get(0);
        // In Chara Mode II the hit sound uses volume 1.0 and pitch 0.85, the normal values
        // swapped.
        assertEquals(List.of(1.0F, 0.85F), List.of(hit.volume(), hit.pitch()));

        hold(ModItems.REAL_KNIFE.get());
        player.field_71068_ca = 20;
        // Any mob with 200 max health counts as a boss, even a zombie, while one with 199 does
        // not.
        assertEquals(1, bossSoundsAfterKilling(spawn(new EnderDragonEntity(world), 200)));
        assertEquals(1, bossSoundsAfterKilling(spawn(new ZombieEntity(world), 200)));
        assertEquals(0, bossSoundsAfterKilling(spawn(new ZombieEntity(world), 199)));
    }

    /**
     * Clears earlier sounds, requires the hit to kill, waits the 20-tick delay and counts the boss
     * sounds.
     */
    private int bossSoundsAfterKilling(LivingEntity boss) {
        world.sounds.clear();
        player.attack(boss);
        assertTrue(!boss.func_70089_S());
        tick(20);
        return sounds(ModSounds.CHARA_BOSS_KILL).size();
    }

    @Test
    void j15TooltipsShowTheLinesWithConfigValues() {
        // Default tooltips show the config values, such as 9999 at LV 20+ and 75 for the broken
        // knife.
        List<String> real = new ItemStack(ModItems.REAL_KNIFE.get()).getTooltipLines();
        assertTrue(real.containsAll(List.of("§7Настоящий нож Чары.", "§fУР 20+: §c9999",
                "§fУР 20+ = §d9999999 §fурона", "§fКулдаун: §62 сек", "§fСкорость атаки: §c1.6 → 6.0")));
        List<String> locket = new ItemStack(ModItems.THE_LOCKET_CHARA.get()).getTooltipLines();
        assertTrue(locket.containsAll(List.of("§4The Locket Chara", "§fКулдаун: §c1 мин 0 сек",
                "§fКулдаун: §c5 мин 0 сек", "§fМаксимум: §c100", "§fУсиливает Real Knife.")));
        List<String> broken = new ItemStack(ModItems.BROKEN_KNIFE.get()).getTooltipLines();
        assertTrue(broken.containsAll(List.of("§cBroken Knife", "§8Status: §7Broken",
                "§fLV 20+: §c75 §fурона", "§fLV 20+: §c150 §fурона", "§f+§d2 §fурона до LV 19")));

        // Tooltips read the config on each call: 1500 cooldown ticks show 1 min 15 s, and 19 ticks
        // show 0 s because partial seconds are dropped.
        ModConfig.DAMAGE_LV_20_PLUS.set(5000);
        ModConfig.DETERMINED_RUSH_COOLDOWN_TICKS.set(1500);
        ModConfig.DETERMINATION_COOLDOWN_TICKS.set(19);
        ModConfig.BROKEN_KNIFE_DAMAGE_LV_10.set(12);
        assertTrue(new ItemStack(ModItems.REAL_KNIFE.get()).getTooltipLines()
                .containsAll(List.of("§fУР 20+: §c5000", "§fКулдаун: §c1 мин 15 сек")));
        assertTrue(new ItemStack(ModItems.THE_LOCKET_CHARA.get()).getTooltipLines().contains("§fКулдаун: §c0 сек"));
        assertTrue(new ItemStack(ModItems.BROKEN_KNIFE.get()).getTooltipLines().contains("§fLV 10: §c12 §fурона"));
    }
}
