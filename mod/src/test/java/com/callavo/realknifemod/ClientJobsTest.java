/*
 * Follows Determined Rush from a key press through the abilities network channel to its server
 * effects, and checks the HUD drawn from DeterminedRushClientData and the player's effects. Key
 * presses go through ModKeyBindings, and the server replies with chat lines and
 * DeterminedRushSyncPacket messages that update the client data. frame renders the HUD so tests
 * can check the drawn text and the widths of coloured bar fills. The static client data and the
 * channel's handled log are shared and reset before each test.
 */
package com.callavo.realknifemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callavo.realknifemod.client.DeterminedRushClientData;
import com.callavo.realknifemod.client.ModKeyBindings;
import com.callavo.realknifemod.config.ModConfig;
import com.callavo.realknifemod.network.DeterminedRushActivatePacket;
import com.callavo.realknifemod.network.DeterminedRushSyncPacket;
import com.callavo.realknifemod.registry.ModEffects;
import com.callavo.realknifemod.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.boss.WitherEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvents;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.simple.SimpleChannel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Client;
import standin.Host;

class ClientJobsTest extends ModTestBase {
    private static final String ON = "§4Determined Rush активирован";
    /**
     * The channel's log of handled packets, counted by syncs and indexed to find the activate
     * packet.
     */
    private SimpleChannel abilities;
    private WitherEntity wither;

    /**
     * Static client data and the channel log would otherwise carry over between tests, so both are
     * emptied first. The wither is a shared target for rush hits.
     */
    @BeforeEach
    void clientState() {
        DeterminedRushClientData.clear();
        abilities = NetworkRegistry.CHANNELS.get(new ResourceLocation("real_knife_mod", "abilities"));
        abilities.handled.clear();
        wither = new WitherEntity(world);
        world.addFreshEntity(wither);
    }

    /**
     * Presses the rush key binding, which sends the activate packet on the abilities channel.
     */
    private void pressR() {
        Client.pressKey(ModKeyBindings.DETERMINED_RUSH_KEY);
    }

    /**
     * Counts the sync packets handled so far; each activation and each refusal adds one.
     */
    private long syncs() {
        return abilities.handled.stream().filter(DeterminedRushSyncPacket.class::isInstance).count();
    }

    /**
     * Counts particles of the one slash type; each rush hit in a new tick adds 4.
     */
    private long slashes() {
        return world.particles.stream().filter(p -> p.type() == ParticleTypes.field_197603_N).count();
    }

    /**
     * The player's current attack speed value, 4.0 without the rush.
     */
    private double attackSpeed() {
        return player.func_110148_a(Attributes.field_233825_h_).func_111126_e();
    }

    /**
     * Renders one frame at partial tick 0.5 and returns the text drawn, in draw order. An empty
     * list means the HUD drew nothing.
     */
    private List<String> frame() {
        Client.clearRecords();
        Client.renderFrame(0.5F);
        return Minecraft.func_71410_x().field_71466_p.drawn.stream().map(d -> d.text()).toList();
    }

    /** Width of the last drawn fill of that colour (the bar's filled part). */
    private static int fill(int colour) {
        // Full bars are 120 wide, so the fill is 120 times the remaining fraction; -1 means no
        // fill of that colour was drawn.
        return AbstractGui.FILLS.stream().filter(f -> f.colour() == colour).reduce((a, b) -> b)
                .map(f -> f.x2() - f.x1()).orElse(-1);
    }

    @Test
    void j5DeterminedRushFromTheKeyToItsEndOrInterruption() {
        pressR();
        assertEquals("§cНужен Real Knife в руке", lastMessage(player));
        tick(1); // a hit at game time 0 matches the unset last-hit tick and is ignored
        hold(ModItems.REAL_KNIFE.get());
        pressR();
        assertEquals(ON, lastMessage(player));
        assertEquals(1, player.func_70660_b(Effects.field_76424_c).func_76458_c());
        // The 4.0 base plus the default bonus of 4.4 gives 8.4.
        assertEquals(8.4, attackSpeed(), 1e-9);
        assertTrue(player.swings.contains(Hand.MAIN_HAND));
        assertTrue(world.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.field_187730_dW && s.pitch() == 0.70F));
        // 120 active ticks show as 6 s.
        assertEquals(120, DeterminedRushClientData.getActiveTicks());
        assertTrue(frame().contains("Determined Rush: 6 сек"));

        player.attack(wither);
        assertEquals(4, slashes());
        assertTrue(world.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.field_187718_dS && s.pitch() == 1.40F));

        // Exactly 120 ticks end the rush and restore 4.0. The 300-tick cooldown then shows 14 s,
        // truncated, and 299 more ticks make it ready with nothing left on the HUD.
        tick(120);
        assertEquals("§cDetermined Rush завершён", lastMessage(player));
        assertEquals(4.0, attackSpeed(), 1e-9);
        assertTrue(frame().contains("Determined Rush CD: 14 сек"));
        tick(299);
        assertEquals("§aDetermined Rush снова готов", lastMessage(player));
        assertTrue(frame().isEmpty());

        pressR();
        tick(10);
        // Emptying the hand interrupts a running rush on the next tick, restores attack speed and
        // starts the full 15 s cooldown.
        player.setItemInHand(Hand.MAIN_HAND, ItemStack.field_190927_a);
        tick(1);
        assertEquals("§cDetermined Rush прерван", lastMessage(player));
        assertEquals(4.0, attackSpeed(), 1e-9);
        assertEquals(List.of("Determined Rush CD: 15 сек"), frame());
    }

    @Test
    void eachRushRefusalSaysWhyAndSyncsTheClient() {
        hold(ModItems.REAL_KNIFE.get());
        ModConfig.ENABLE_DETERMINED_RUSH.set(false);
        pressR();
        assertEquals("§cDetermined Rush отключён в конфиге", lastMessage(player));
        assertEquals(1, syncs());
        ModConfig.ENABLE_DETERMINED_RUSH.set(true);

        // A strike being charged blocks activation.
        player.useItem(Hand.MAIN_HAND);
        pressR();
        assertEquals("§cНельзя активировать Determined Rush во время зарядки", lastMessage(player));
        assertEquals(2, syncs());
        player.releaseUsingItem();

        // The first press activates and the second is refused, giving two syncs for two presses.
        pressR();
        pressR();
        assertEquals("§cDetermined Rush уже активен", lastMessage(player));
        assertEquals(4, syncs());

        player.setItemInHand(Hand.MAIN_HAND, ItemStack.field_190927_a);
        pressR();
        assertEquals("§cНужен Real Knife в руке", lastMessage(player));
        // The tick after emptying the hand interrupts the rush. The press with the knife in the
        // off hand passes the knife check and meets the 300-tick cooldown.
        tick(1);
        player.setItemInHand(Hand.OFF_HAND, new ItemStack(ModItems.REAL_KNIFE.get()));
        pressR();
        assertEquals("§cDetermined Rush на кулдауне: §f15 сек", lastMessage(player));
        assertEquals(7, syncs());
        assertEquals(300, DeterminedRushClientData.getCooldownTicks());
    }

    @Test
    void rushAttackSpeedFollowsTheConfigAndLeavesWithTheRush() {
        hold(ModItems.REAL_KNIFE.get());
        pressR();
        // The bonus is reapplied every tick from the config: 4 + 2 = 6, then 4 + 0, then 4 + 3 =
        // 7.
        ModConfig.DETERMINED_RUSH_ATTACK_SPEED_BONUS.set(2.0);
        tick(1);
        assertEquals(6.0, attackSpeed(), 1e-9);
        ModConfig.DETERMINED_RUSH_ATTACK_SPEED_BONUS.set(0.0);
        tick(1);
        assertEquals(4.0, attackSpeed(), 1e-9);
        ModConfig.DETERMINED_RUSH_ATTACK_SPEED_BONUS.set(3.0);
        tick(1);
        assertEquals(7.0, attackSpeed(), 1e-9);
        // After 3 + 116 = 119 ticks the rush still runs; the 120th tick ends it and drops the
        // bonus.
        tick(116);
        assertFalse(messages(player).contains("§cDetermined Rush завершён"));
        tick(1);
        assertEquals(4.0, attackSpeed(), 1e-9);
    }

    @Test
    void rushHitsSlashOncePerTickAndTwoMoreInCharaModeII() {
        tick(1);
        hold(ModItems.REAL_KNIFE.get());
        // Without the rush, a knife hit makes no slash particles.
        player.attack(wither);
        assertEquals(0, slashes());
        tick(10);
        pressR();
        WitherEntity other = new WitherEntity(world);
        world.addFreshEntity(other);
        // Two hits on different mobs in the same tick give one set of 4 slashes.
        player.attack(wither);
        player.attack(other);
        assertEquals(4, slashes());
        tick(10);
        // Ten ticks later a hit adds 4 more, 8 in all.
        player.attack(other);
        assertEquals(8, slashes());

        // With the soul requirement off, the locket and a sneak use start Chara Mode II.
        ModConfig.REQUIRE_CHARA_SOUL_FOR_CHARA_MODE_II.set(false);
        assertTrue(Host.equip(player, "necklace", new ItemStack(ModItems.THE_LOCKET_CHARA.get())));
        player.setShiftKeyDown(true);
        player.useItem(Hand.MAIN_HAND);
        assertEquals("§4Chara Mode II активирован", lastMessage(player));
        tick(1);
        // In that mode a rush hit adds 6 slashes, 8 + 6 = 14, and plays a sound at pitch 1.20 and
        // volume 1.18.
        player.attack(wither);
        assertEquals(14, slashes());
        assertTrue(world.sounds.stream().anyMatch(s -> s.pitch() == 1.20F && Math.abs(s.volume() - 1.18F) < 1e-4));
    }

    @Test
    void rushSyncsEveryFifthTickOnlyToTheSenderThroughTheAbilitiesChannel() {
        // A second player holding the knife shows that rush messages reach only the sender.
        ServerPlayerEntity other = new ServerPlayerEntity(world, "Other");
        world.addFreshEntity(other);
        other.setItemInHand(Hand.MAIN_HAND, new ItemStack(ModItems.REAL_KNIFE.get()));
        hold(ModItems.REAL_KNIFE.get());
        pressR();
        assertInstanceOf(DeterminedRushActivatePacket.class, abilities.handled.get(1));
        assertEquals(List.of(), messages(other));
        assertEquals(1, syncs());
        // After activation, syncs come every fifth tick: none after 4 ticks, then one at the 5th
        // with 115 active ticks on the client.
        tick(4);
        assertEquals(1, syncs());
        assertEquals(120, DeterminedRushClientData.getActiveTicks());
        tick(1);
        assertEquals(2, syncs());
        assertEquals(115, DeterminedRushClientData.getActiveTicks());
        // 120 ticks give 120 / 5 = 24 periodic syncs plus the activation one, 25 in all. The
        // client then holds 0 active and 299 cooldown ticks.
        tick(115);
        assertEquals(25, syncs());
        assertEquals(0, DeterminedRushClientData.getActiveTicks());
        assertEquals(299, DeterminedRushClientData.getCooldownTicks());
    }

    @Test
    void j13HudDrawsRushStrikeAndCharaModeIIBarsUnlessHidden() {
        assertTrue(frame().isEmpty());
        hold(ModItems.REAL_KNIFE.get());
        pressR();
        // The rush draws its timer and a Rush label, with a full 120-wide bar.
        assertEquals(List.of("Determined Rush: 6 сек", "Rush"), frame());
        assertEquals(120, fill(0xFFFF5522));
        tick(60);
        frame();
        // After 60 of 120 ticks the bar is half full, 60.
        assertEquals(60, fill(0xFFFF5522));

        player.useItem(Hand.MAIN_HAND);
        // 50 of 100 charge ticks show 50% and a 60-wide bar.
        tick(50);
        assertTrue(frame().contains("Determination Strike: 50%"));
        assertEquals(60, fill(0xFFFFAA00));
        tick(50);
        List<String> drawn = frame();
        // 160 ticks after activation the rush is 40 ticks into its cooldown, shown as 12 s, and
        // its label is gone.
        assertTrue(drawn.containsAll(List.of("Determined Rush CD: 12 сек", "Determination Strike: READY")));
        assertFalse(drawn.contains("Rush"));
        // With the HUD hidden nothing is drawn, not even fills.
        Minecraft.func_71410_x().field_71474_y.field_74319_N = true;
        assertTrue(frame().isEmpty());
        assertTrue(AbstractGui.FILLS.isEmpty());
        Minecraft.func_71410_x().field_71474_y.field_74319_N = false;
        assertEquals(List.of("Determination Strike: READY"), frame());

        // A mode effect at amplifier 0 draws no Chara Mode II bar; at amplifier 1 it does, with
        // 600 ticks shown as 30 s.
        player.func_195064_c(new EffectInstance(ModEffects.CHARA_MODE.get(), 600, 0, false, true));
        assertFalse(frame().contains("Chara Mode II: 30 сек"));
        player.func_195064_c(new EffectInstance(ModEffects.CHARA_MODE.get(), 600, 1, false, true));
        assertTrue(frame().containsAll(List.of("Chara Mode II: 30 сек", "Awakened")));
        assertEquals(120, fill(0xFFFF2222));
        // 300 of 600 ticks halve that bar to 60.
        tick(300);
        frame();
        assertEquals(60, fill(0xFFFF2222));
    }

    @Test
    void hudFillsClampAndStrikePercentTruncatesUntilReady() {
        // 10 of 30 ticks show 33% and 29 show 96%, so the percent is truncated, not rounded. READY
        // appears at 30 and stays past it, with the bar clamped at 120.
        ModConfig.DETERMINATION_STRIKE_MAX_CHARGE_TICKS.set(30);
        hold(ModItems.REAL_KNIFE.get());
        player.useItem(Hand.MAIN_HAND);
        tick(10);
        assertTrue(frame().contains("Determination Strike: 33%"));
        tick(19);
        assertTrue(frame().contains("Determination Strike: 96%"));
        tick(1);
        assertTrue(frame().contains("Determination Strike: READY"));
        tick(10);
        assertTrue(frame().contains("Determination Strike: READY"));
        assertEquals(120, fill(0xFFFFAA00));
        player.releaseUsingItem();

        pressR();
        // Cutting the duration to 60 while 120 ticks remain would give 240, but the bar stays at
        // 120.
        ModConfig.DETERMINED_RUSH_DURATION_TICKS.set(60);
        frame();
        assertEquals(120, fill(0xFFFF5522));
    }
}
