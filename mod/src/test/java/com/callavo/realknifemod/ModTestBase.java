/*
 * Gives every test the same starting point and shared helpers: setup runs before each test, after
 * which tests advance the world with tick and read chat through messages and lastMessage.
 */
package com.callavo.realknifemod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callavo.realknifemod.registry.ModItems;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;

import org.junit.jupiter.api.BeforeEach;

import standin.Client;
import standin.Host;

/**
 * Starts the mod once through the host; each test gets the default config, no UndertaleCraft, a new
 * world and a new player that the local client controls.
 */
public abstract class ModTestBase {
    protected ServerWorld world;
    protected ServerPlayerEntity player;

    @BeforeEach
    void startHost() throws Exception {
        Host.start();
        // The config file is deleted before the reload so the reload starts from defaults rather
        // than from values an earlier test wrote.
        Files.deleteIfExists(Host.configFile(ModLoadingContext.get().configs.get(0)));
        Host.reloadConfigs();
        // UndertaleCraft is removed from the loaded mods so the mod runs as if it were absent.
        ModList.get().loaded.remove("undertalecraft");
        world = new ServerWorld(1L);
        player = new ServerPlayerEntity(world, "Player");
        world.addFreshEntity(player);
        // The new player becomes the client's local player, and the GUI-hiding option is turned
        // off.
        Minecraft.func_71410_x().field_71439_g = player;
        Minecraft.func_71410_x().field_71474_y.field_74319_N = false;
        Client.clearRecords();
    }

    /**
     * Each count is one world tick; zero or a negative count does nothing.
     */
    protected void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            world.tick();
        }
    }

    protected void hold(Item item) {
        player.setItemInHand(Hand.MAIN_HAND, new ItemStack(item));
    }

    protected static void wearLocket(LivingEntity entity) {
        assertTrue(Host.equip(entity, "necklace", new ItemStack(ModItems.THE_LOCKET_CHARA.get())));
    }

    protected static List<String> messages(PlayerEntity player) {
        return player.messages.stream().map(PlayerEntity.Message::text).toList();
    }

    protected static String lastMessage(PlayerEntity player) {
        // Null when the player has no messages, otherwise the text of the latest one.
        return player.messages.isEmpty() ? null : player.messages.get(player.messages.size() - 1).text();
    }
}
