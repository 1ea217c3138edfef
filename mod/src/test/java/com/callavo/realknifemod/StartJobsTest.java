/*
 * Checks mod start-up and the config file. One test looks at what loading registered: items, an
 * effect, sounds, two network channels, a key binding, the necklace slot and the config file. The
 * other test rewrites the file and measures a real hit, relying on ModTestBase having started the
 * host with the default config.
 */
package com.callavo.realknifemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callavo.realknifemod.client.ModKeyBindings;
import com.callavo.realknifemod.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.boss.WitherEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.Host;
import top.theillusivec4.curios.api.CuriosApi;

class StartJobsTest extends ModTestBase {

    private static ResourceLocation id(String path) {
        return new ResourceLocation("real_knife_mod", path);
    }

    @Test
    void j1LoadRegistersEverythingTheModOffers() {
        assertTrue(ForgeRegistries.ITEMS.getKeys().containsAll(List.of(id("real_knife"), id("the_locket_chara"), id("broken_knife"))));
        assertTrue(ForgeRegistries.POTIONS.getKeys().contains(id("chara_mode")));
        assertTrue(ForgeRegistries.SOUND_EVENTS.getKeys().containsAll(List.of(id("chara_hit"), id("chara_boss_kill"))));

        Map<ResourceLocation, SimpleChannel> channels = NetworkRegistry.CHANNELS;
        // The main channel carries one message type and the abilities channel two.
        assertEquals(1, channels.get(id("main")).messages.size());
        assertEquals(2, channels.get(id("abilities")).messages.size());

        assertTrue(ClientRegistry.getKeyBindings().contains(ModKeyBindings.DETERMINED_RUSH_KEY));
        assertEquals("key.real_knife_mod.determined_rush", ModKeyBindings.DETERMINED_RUSH_KEY.getName());
        assertEquals(82, ModKeyBindings.DETERMINED_RUSH_KEY.getKey());

        assertTrue(CuriosApi.SLOT_TYPES.contains("necklace"));
        assertTrue(Files.exists(Host.configFile(ModLoadingContext.get().configs.get(0))));
    }

    @Test
    void j2ConfigFileValueChangesTheHitAndOutOfRangeFallsBack() throws Exception {
        Path file = Host.configFile(ModLoadingContext.get().configs.get(0));
        // The default text is read once, so each edit starts from it and the second write no
        // longer contains the 40.
        String defaults = Files.readString(file);

        Files.writeString(file, defaults.replace("damageAtLV10 = 25", "damageAtLV10 = 40"));
        Host.reloadConfigs();
        assertEquals(40.0F, hitAtLevel10(), 0.001F);

        // A value of −3 is outside the accepted range, so after the reload the hit falls back to
        // the default 25.
        Files.writeString(file, defaults.replace("damageAtLV10 = 25", "damageAtLV10 = -3"));
        Host.reloadConfigs();
        assertEquals(25.0F, hitAtLevel10(), 0.001F);
    }

    /**
     * A fresh wither at full health takes one attack from the knife held in the main hand, and the
     * health it loses is returned. Using a new wither on each call keeps an earlier hit from
     * changing the result.
     */
    private float hitAtLevel10() {
        WitherEntity wither = new WitherEntity(world);
        world.addFreshEntity(wither);
        wither.func_70606_j(wither.func_110138_aP());
        float before = wither.func_110143_aJ();
        player.field_71068_ca = 10;
        hold(ModItems.REAL_KNIFE.get());
        player.attack(wither);
        return before - wither.func_110143_aJ();
    }
}
