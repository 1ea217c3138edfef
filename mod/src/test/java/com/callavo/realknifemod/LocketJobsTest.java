/*
 * Checks the locket worn in the necklace slot: the death save on a lethal hit with its cooldown
 * and countdown, low-health Determination, the passive effects and attribute bonuses and their
 * removal on unequip, and the locket drawn on the wearer's chest. Each test starts from
 * ModTestBase's fresh world and local player, equips through Host and advances time with tick. It
 * then checks what was recorded: effects, attributes, chat lines, title packets, world entity
 * events and sounds, and the items the renderers showed.
 */
package com.callavo.realknifemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callavo.realknifemod.config.ModConfig;
import com.callavo.realknifemod.registry.ModEffects;
import com.callavo.realknifemod.registry.ModItems;
import com.mojang.blaze3d.matrix.MatrixStack.Op;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.monster.ZombieEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.STitlePacket;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkRegistry;

import org.junit.jupiter.api.Test;

import standin.Client;
import standin.Host;

class LocketJobsTest extends ModTestBase {

    private Item locketItem() {
        return ModItems.THE_LOCKET_CHARA.get();
    }

    /**
     * Runs one world tick right after equipping, so every test begins with the locket already worn
     * through a tick.
     */
    private void wearAndTick(LivingEntity entity) {
        wearLocket(entity);
        tick(1);
    }

    /**
     * Reduces an effect to two numbers joined by a slash, or null when the entity has none, so
     * assertions can compare short strings such as "2/200".
     */
    private static String effect(LivingEntity entity, Effect effect) {
        EffectInstance e = entity.func_70660_b(effect);
        return e == null ? null : e.func_76458_c() + "/" + e.func_76459_b();
    }

    private static double attr(LivingEntity entity, Attribute attribute) {
        return entity.func_110148_a(attribute).func_111126_e();
    }

    /**
     * Picks the title packets out of everything recorded as sent to the player, in send order, so
     * index 0 is the first title.
     */
    private List<STitlePacket> titles() {
        return player.field_71135_a.sent.stream().filter(p -> p instanceof STitlePacket).map(p -> (STitlePacket) p).toList();
    }

    /**
     * Keeps only messages from index from onward that start with the prefix; noting the message
     * count before an action lets a test ignore chat sent earlier.
     */
    private static List<String> messagesFrom(PlayerEntity p, int from, String prefix) {
        List<String> all = messages(p);
        return all.subList(from, all.size()).stream().filter(m -> m.startsWith(prefix)).toList();
    }

    @Test
    void j8DeathSaveOnLethalHitShowsLocketThenTitleAndDiesOnCooldown() {
        wearAndTick(player);
        ZombieEntity zombie = new ZombieEntity(world);
        world.addFreshEntity(zombie);
        DamageSource bite = DamageSource.func_76358_a(zombie);
        List<Object> handled = NetworkRegistry.CHANNELS.get(new ResourceLocation("real_knife_mod", "main")).handled;
        int handledBefore = handled.size();

        // The locket's armour 2 and Resistance I take 1.6 % and then 20 % off each hit.
        player.func_70097_a(bite, 5.0F);
        // Worked: 5 × 0.984 × 0.8 = 3.936 is taken from 20 health, leaving 16.064; no entity event
        // means this hit did not use the save.
        assertEquals(16.064F, player.func_110143_aJ(), 1e-4F);
        assertTrue(world.entityEvents.isEmpty());

        // Exactly lethal once reduced: health - 15 * 0.984 * 0.8 = 0.
        tick(10);
        // Health becomes 15 × 0.984 × 0.8 = 11.808 and the 15 hit is reduced to the same 11.808,
        // so the hit leaves exactly zero and the save must fire.
        player.func_70606_j(15.0F * (1 - 0.4F / 25) * (1 - 0.2F));
        player.func_70097_a(bite, 15.0F);
        assertTrue(player.func_70089_S());
        assertEquals(1.0F, player.func_110143_aJ());
        assertEquals("2/200", effect(player, Effects.field_76428_l));
        assertEquals("1/200", effect(player, Effects.field_76429_m));
        assertEquals("1/100", effect(player, Effects.field_76424_c));
        assertEquals("3/600", effect(player, Effects.field_76444_x));
        // One save, not two: one event 35, two sounds, one animation, +25 energy once (2 came from the first hit).
        assertEquals(1, world.entityEvents.size());
        assertEquals((byte) 35, world.entityEvents.get(0).id());
        assertEquals(2, world.sounds.size());
        assertTrue(messages(player).contains("§cDetermination: §f27§c/§f100"));
        assertEquals("§cDetermination спасла тебя. Перезарядка: §f5 мин 0 сек", lastMessage(player));
        List<ItemStack> shown = Minecraft.func_71410_x().field_71460_t.activated;
        assertEquals(1, shown.size());
        assertEquals(locketItem(), shown.get(0).func_77973_b());
        assertEquals(handledBefore + 1, handled.size());

        // The titles come exactly 40 ticks after the save: none after 39 ticks, both after the
        // 40th.
        tick(39);
        assertTrue(titles().isEmpty());
        tick(1);
        assertEquals(2, titles().size());
        assertEquals(STitlePacket.Type.TITLE, titles().get(0).getType());
        assertEquals("§cDetermination", titles().get(0).getText().getString());
        assertEquals("§fспасла тебя. Перезарядка: §c5 минут", titles().get(1).getText().getString());
        assertEquals(200, titles().get(1).getStay());

        // On cooldown the next lethal hit kills.
        player.func_70097_a(bite, 5.0F);
        assertFalse(player.func_70089_S());
        assertEquals(1, shown.size());
    }

    /**
     * Covers the gates on the save (a worn locket, a hit that would otherwise kill, the config
     * switch), then a set cooldown length and a cooldown of zero.
     */
    @Test
    void deathSaveNeedsLocketAndConfigAndCoolsDownToReady() {
        ServerPlayerEntity bare = new ServerPlayerEntity(world, "Bare");
        world.addFreshEntity(bare);
        bare.func_70097_a(DamageSource.GENERIC, 20.0F);
        assertFalse(bare.func_70089_S());

        wearAndTick(player);
        // A hit above the health that armour and Resistance make survivable does not use the save.
        player.func_70606_j(6.0F);
        player.func_70097_a(DamageSource.GENERIC, 7.0F);
        // Worked: 7 × 0.984 × 0.8 = 5.5104, so 6 health drops to 0.4896 and stays above zero; no
        // death is threatened, so no entity event is recorded.
        assertEquals(6.0F - 7.0F * 0.984F * 0.8F, player.func_110143_aJ(), 0.001F);
        assertTrue(world.entityEvents.isEmpty());
        tick(10);
        ModConfig.ENABLE_DEATH_SAVE.set(false);
        player.func_70097_a(DamageSource.GENERIC, 1.0F);
        assertFalse(player.func_70089_S());
        assertTrue(Minecraft.func_71410_x().field_71460_t.activated.isEmpty());

        ServerPlayerEntity saved = new ServerPlayerEntity(world, "Saved");
        world.addFreshEntity(saved);
        Minecraft.func_71410_x().field_71439_g = saved;
        wearAndTick(saved);
        ModConfig.ENABLE_DEATH_SAVE.set(true);
        // With a 60-tick cooldown the ready lines must be absent after 59 ticks and appear once
        // each on the 60th.
        ModConfig.DEATH_SAVE_COOLDOWN_TICKS.set(60);
        saved.func_70097_a(DamageSource.GENERIC, 30.0F);
        assertEquals(1.0F, saved.func_110143_aJ());
        int from = saved.messages.size();
        tick(59);
        assertTrue(messagesFrom(saved, from, "§aDetermination снова готова").isEmpty());
        tick(1);
        assertEquals(1, messagesFrom(saved, from, "§aDetermination снова готова").size());
        assertEquals(1, messagesFrom(saved, from, "§cСпасение Determination готово").size());
        saved.func_70097_a(DamageSource.GENERIC, 30.0F);
        assertTrue(saved.func_70089_S());

        // A cooldown of 0 stores none: the save is ready again at once.
        ModConfig.DEATH_SAVE_COOLDOWN_TICKS.set(0);
        tick(60);
        saved.func_70097_a(DamageSource.GENERIC, 30.0F);
        tick(10);
        saved.func_70097_a(DamageSource.GENERIC, 30.0F);
        assertTrue(saved.func_70089_S());
        // Four activations for the saved player: one for each of the two earlier saves and one for
        // each of these two hits ten ticks apart, which the zero cooldown allows.
        assertEquals(4, Minecraft.func_71410_x().field_71460_t.activated.size());
    }

    /**
     * Countdown lines stay absent for the first 1259 ticks after a save. The first one shows
     * 03:57, matching 6000 − 1260 = 4740 ticks left, which is 237 seconds at 20 ticks a second.
     */
    @Test
    void locketCountdownShowsItsWindowsAfterTheVisualDelay() {
        wearAndTick(player);
        player.func_70097_a(DamageSource.GENERIC, 30.0F);
        int from = player.messages.size();
        tick(1259);
        assertTrue(messagesFrom(player, from, "§cСпасение").isEmpty());
        tick(6000 - 1259);

        List<String> expected = new ArrayList<>();
        // Kept seconds: the last 30, each whole minute, and s % 60 from 51 to 59. Traced: 237
        // (03:57) is kept, 230 (03:50) dropped, 180 (03:00) kept, 31 (00:31) dropped, 30 kept.
        for (int s = 237; s >= 0; s--) {
            if (s <= 30 || s % 60 == 0 || s % 60 > 50) {
                expected.add(String.format("§cСпасение Determination: %02d:%02d", s / 60, s % 60));
            }
        }
        expected.add("§cСпасение Determination готово");
        List<String> shown = messagesFrom(player, from, "§cСпасение");
        assertEquals(expected, shown);
        assertEquals("§cСпасение Determination: 03:57", shown.get(0));
        assertTrue(shown.contains("§cСпасение Determination: 02:51"));
        assertTrue(shown.contains("§cСпасение Determination: 00:05"));
        assertFalse(shown.contains("§cСпасение Determination: 00:31"));
    }

    @Test
    void j9LocketPassivesAddBonusesOnceAndUnequipRemovesThem() {
        assertFalse(Host.equip(player, "necklace", new ItemStack(ModItems.REAL_KNIFE.get())));
        wearAndTick(player);
        tick(2);
        // After three ticks of wearing, three effects read "0/59" and the three attributes read
        // 28, 2 and 1; the mode effect stays absent while no knife is held.
        assertEquals("0/59", effect(player, Effects.field_76420_g));
        assertEquals("0/59", effect(player, Effects.field_76424_c));
        assertEquals("0/59", effect(player, Effects.field_76429_m));
        assertEquals(28.0, attr(player, Attributes.field_233818_a_));
        assertEquals(2.0, attr(player, Attributes.field_233826_i_));
        assertEquals(1.0, attr(player, Attributes.field_233827_j_));
        assertNull(player.func_70660_b(ModEffects.CHARA_MODE.get()));

        player.setItemInHand(Hand.OFF_HAND, new ItemStack(ModItems.REAL_KNIFE.get()));
        tick(1);
        assertEquals("0/39", effect(player, ModEffects.CHARA_MODE.get()));

        // Low HP puts the locket on cooldown; unequip clears it and clamps health to the new maximum.
        player.func_70606_j(5.0F);
        tick(1);
        // After a tick at 5 health the locket item is on cooldown; health is then raised back to
        // 28 so the unequip can be seen clamping it.
        assertTrue(player.func_184811_cZ().func_185141_a(locketItem()));
        player.func_70606_j(28.0F);
        assertTrue(Host.unequip(player, "necklace"));
        // Unequipping brings health from 28 down to the new maximum of 20, zeroes the other two
        // attributes and ends the locket cooldown.
        assertEquals(20.0F, player.func_110143_aJ());
        assertEquals(20.0, attr(player, Attributes.field_233818_a_));
        assertEquals(0.0, attr(player, Attributes.field_233826_i_));
        assertEquals(0.0, attr(player, Attributes.field_233827_j_));
        assertFalse(player.func_184811_cZ().func_185141_a(locketItem()));

        ZombieEntity zombie = new ZombieEntity(world);
        world.addFreshEntity(zombie);
        // A zombie wearing the locket gets the same effect, but its first attribute stays at 20,
        // without the +8 the player got.
        wearAndTick(zombie);
        assertEquals("0/59", effect(zombie, Effects.field_76420_g));
        assertEquals(20.0, attr(zombie, Attributes.field_233818_a_));
    }

    @Test
    void j10LowHpDeterminationAtThirtyPercentCountsDownToReady() {
        ModConfig.DETERMINATION_COOLDOWN_TICKS.set(40);
        wearAndTick(player);
        // Thirty per cent of the maximum; health exactly at this value triggers, 0.1 above does
        // not.
        float threshold = player.func_110138_aP() * 0.3F;

        player.func_70606_j(threshold + 0.1F);
        tick(1);
        assertNull(player.func_70660_b(Effects.field_76428_l));

        player.func_70606_j(threshold);
        tick(1);
        assertEquals("1/199", effect(player, Effects.field_76428_l));
        assertEquals("1/99", effect(player, Effects.field_76429_m));
        assertEquals("§cDetermination активирована", lastMessage(player));
        // The configured cooldown of 40 has had one tick spent, leaving 39 on the locket item.
        assertEquals(39, player.func_184811_cZ().getTicksLeft(locketItem()));

        int from = player.messages.size();
        player.func_70606_j(player.func_110138_aP());
        // At full health, 40 ticks must give exactly the last two seconds and then the ready line,
        // with no other Determination-prefixed lines.
        tick(40);
        assertEquals(List.of("§cDetermination: 1 сек.", "§cDetermination: 0 сек.", "§cDetermination готова"),
                messagesFrom(player, from, "§cDetermination"));

        ModConfig.ENABLE_LOCKET_DETERMINATION.set(false);
        player.func_70606_j(1.0F);
        tick(300);
        assertTrue(messagesFrom(player, from, "§cDetermination активирована").isEmpty());
        assertNull(player.func_70660_b(Effects.field_76428_l));
    }

    @Test
    void j14LocketDrawnOnTheChestTurnedByBodyYaw() {
        // A second player without the locket shows that only the wearer gets an item drawn: two
        // frames give just two drawn items.
        world.addFreshEntity(new ServerPlayerEntity(world, "NoLocket"));
        wearAndTick(player);
        // Body yaw goes from 80 to 90. At partial tick 0.5 it is 85, giving a Y rotation of 180 −
        // 85 = 95; at 0.25 it is 82.5, giving 97.5.
        player.field_70760_ar = 80.0F;
        player.field_70761_aq = 90.0F;
        Client.renderFrame(0.5F);
        player.setItemSlot(EquipmentSlotType.CHEST, new ItemStack(new Item(new Item.Properties())));
        Client.renderFrame(0.25F);

        List<ItemRenderer.Rendered> drawn = Minecraft.func_71410_x().func_175599_af().rendered;
        assertEquals(2, drawn.size());
        ItemRenderer.Rendered bare = drawn.get(0);
        assertEquals(locketItem(), bare.stack().func_77973_b());
        assertEquals(ItemCameraTransforms.TransformType.FIXED, bare.type());
        assertEquals(Client.FULL_BRIGHT, bare.light());
        // Depth 1 means the locket was drawn inside one push of the pose stack, while every
        // recorded player pose sits at depth 0.
        assertEquals(1, bare.depth());
        assertEquals(pose(95.0F, -0.12F), bare.pose());
        assertEquals(pose(97.5F, -0.18F), drawn.get(1).pose());
        assertEquals(4, Client.PLAYER_POSES.size());
        assertTrue(Client.PLAYER_POSES.stream().allMatch(stack -> stack.depth() == 0));
    }

    /**
     * Expected ops in drawing order: turn by the body angle, move up 1.25 and along z, turn 180
     * about Y, a zero Z rotation, then scale to 0.18; compared by record equality.
     */
    private static List<Op> pose(float yaw, float z) {
        return List.of(new Op("rotate", "Y", yaw, 0, 0), new Op("translate", null, 0, 1.25F, z),
                new Op("rotate", "Y", 180, 0, 0), new Op("rotate", "Z", 0, 0, 0), new Op("scale", null, 0.18F, 0.18F, 0.18F));
    }
}
