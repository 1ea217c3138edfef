/*
 * Spawns particles around each player on the server while the player has the CHARA_MODE effect
 * with func_76458_c of at least 1. onPlayerTick runs once per tick at the END phase and checks the
 * effect. It then uses the player's field_70173_aa counter to pace four spawners: a random red
 * dust aura, a rotating four-point dark red ring at foot height, and single bursts of
 * field_197633_z and field_197614_g. Every spawner sends its particles through
 * ServerWorld.func_195598_a. Nothing is stored between ticks.
 */
package com.callavo.realknifemod.events;

import com.callavo.realknifemod.registry.ModEffects;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.particles.RedstoneParticleData;
import net.minecraft.potion.EffectInstance;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "real_knife_mod")
public class CharaModeIIParticlesEvents {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires at both START and END, and keeping only END makes each pacing
        // check below run once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        PlayerEntity player = event.player;

        if (player.field_70170_p.field_72995_K) return;
        // The cast further down depends on this check, so a world whose field_72995_K is false but
        // which is not a ServerWorld is skipped.
        if (!(player.field_70170_p instanceof ServerWorld)) return;

        EffectInstance chara = player.func_70660_b(ModEffects.CHARA_MODE.get());
        // An effect with func_76458_c of 0 gets no particles; only values of 1 and above do.
        if (chara == null || chara.func_76458_c() < 1) return;

        // All four spawners are paced by the same counter: the aura every 2 counts, the ring every
        // 6, field_197614_g every 12 and field_197633_z every 30, so at a count of 60 all four
        // fire on the same tick.
        ServerWorld level = (ServerWorld) player.field_70170_p;

        // Красная аура вокруг игрока.
        if (player.field_70173_aa % 2 == 0) {
            spawnAuraParticles(level, player);
        }

        // Кольцо под ногами.
        if (player.field_70173_aa % 6 == 0) {
            spawnFootRingParticles(level, player);
        }

        // Иногда сердца над головой.
        if (player.field_70173_aa % 30 == 0) {
            spawnHeartParticles(level, player);
        }

        // Иногда критовые частицы.
        if (player.field_70173_aa % 12 == 0) {
            spawnCritParticles(level, player);
        }
    }

    private static void spawnAuraParticles(ServerWorld level, PlayerEntity player) {
        // Dust colour is 1, 0, 0 at scale 1. The angle covers a full circle and the radius spans
        // 0.45 to 0.70, so particles fall in a band around the body, while the height offset spans
        // 0.45 to 1.80 above func_226278_cu_.
        RedstoneParticleData dust = new RedstoneParticleData(1.0F, 0.0F, 0.0F, 1.0F);

        double angle = level.field_73012_v.nextDouble() * Math.PI * 2.0D;
        double radius = 0.45D + level.field_73012_v.nextDouble() * 0.25D;

        double x = player.func_226277_ct_() + Math.cos(angle) * radius;
        double y = player.func_226278_cu_() + 0.45D + level.field_73012_v.nextDouble() * 1.35D;
        double z = player.func_226281_cx_() + Math.sin(angle) * radius;

        level.func_195598_a(
                dust,
                x,
                y,
                z,
                1,
                0.02D,
                0.02D,
                0.02D,
                0.005D
        );
    }

    private static void spawnFootRingParticles(ServerWorld level, PlayerEntity player) {
        RedstoneParticleData darkRed = new RedstoneParticleData(0.65F, 0.0F, 0.0F, 0.75F);
        // The four points are 90 degrees apart. The phase grows by 0.08 radians per counter step,
        // and because this runs only every 6 counts, the ring turns 0.48 radians between spawns;
        // at count 60 the first point sits at 4.8 radians.
        double ringRadius = 0.75D;

        for (int i = 0; i < 4; i++) {
            double angle = (Math.PI / 2.0D) * i + player.field_70173_aa * 0.08D;

            double x = player.func_226277_ct_() + Math.cos(angle) * ringRadius;
            double y = player.func_226278_cu_() + 0.05D;
            double z = player.func_226281_cx_() + Math.sin(angle) * ringRadius;

            // Zero spread and zero speed put each particle on its ring point.
            level.func_195598_a(
                    darkRed,
                    x,
                    y,
                    z,
                    1,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D
            );
        }
    }

    private static void spawnHeartParticles(ServerWorld level, PlayerEntity player) {
        // One particle 1.95 above func_226278_cu_, with spreads of 0.25, 0.10 and 0.25.
        level.func_195598_a(
                ParticleTypes.field_197633_z,
                player.func_226277_ct_(),
                player.func_226278_cu_() + 1.95D,
                player.func_226281_cx_(),
                1,
                0.25D,
                0.10D,
                0.25D,
                0.01D
        );
    }

    private static void spawnCritParticles(ServerWorld level, PlayerEntity player) {
        // One particle at 1.0 above func_226278_cu_, with a taller vertical spread of 0.40 and a
        // higher speed of 0.04 than the particle above the head.
        level.func_195598_a(
                ParticleTypes.field_197614_g,
                player.func_226277_ct_(),
                player.func_226278_cu_() + 1.0D,
                player.func_226281_cx_(),
                1,
                0.25D,
                0.40D,
                0.25D,
                0.04D
        );
    }
}
