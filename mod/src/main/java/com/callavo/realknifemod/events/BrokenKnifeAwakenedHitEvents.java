/*
 * Runs on the server when a living entity is hurt. If the attacker is a player holding the broken
 * knife in the main hand, has the locket and has Chara Mode II active, it scatters particles
 * around the target. Each check returns early, so particles appear only when every condition
 * holds. The particle burst is sized from the target's dimensions, so bigger targets get a wider
 * spread.
 */
package com.callavo.realknifemod.events;

import com.callavo.realknifemod.registry.ModItems;
import com.callavo.realknifemod.util.CharaModeIIManager;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.particles.RedstoneParticleData;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "real_knife_mod")
public class BrokenKnifeAwakenedHitEvents {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) {
            return;
        }

        PlayerEntity player = (PlayerEntity) event.getSource().func_76346_g();

        // Particles are only sent from the server world; on the client, or in any other world
        // type, the event is ignored.
        if (player.field_70170_p.field_72995_K) {
            return;
        }

        if (!(player.field_70170_p instanceof ServerWorld)) {
            return;
        }

        ItemStack main = player.func_184614_ca();

        if (main.func_77973_b() != ModItems.BROKEN_KNIFE.get()) {
            return;
        }

        if (!CharaModeIIManager.hasLocket(player)) {
            return;
        }

        if (!CharaModeIIManager.isActive(player)) {
            return;
        }

        LivingEntity target = event.getEntityLiving();

        // A player hurting themselves with the knife is excluded.
        if (target == player) {
            return;
        }

        ServerWorld world = (ServerWorld) player.field_70170_p;

        spawnAwakenedHitParticles(world, target);
    }

    private static void spawnAwakenedHitParticles(ServerWorld world, LivingEntity target) {
        // Two red dust shades, given as red, green and blue plus a size: full red at size 1.2 and
        // a darker red at size 1.0.
        RedstoneParticleData dustBright = new RedstoneParticleData(1.0F, 0.0F, 0.0F, 1.2F);
        RedstoneParticleData dustDark = new RedstoneParticleData(0.45F, 0.0F, 0.0F, 1.0F);

        double x = target.func_226277_ct_();
        // Particles are centred halfway up the target's height rather than at its feet.
        double y = target.func_226278_cu_() + target.func_213302_cg() * 0.5D;
        double z = target.func_226281_cx_();

        world.func_195598_a(
                ParticleTypes.field_197603_N,
                x,
                y,
                z,
                1,
                0.0D,
                0.0D,
                0.0D,
                0.0D
        );

        // Ten particles, with their spread scaled to the target's size. Example: a target 0.6 wide
        // and 1.8 tall gives offsets of 0.27, 0.63 and 0.27.
        world.func_195598_a(
                ParticleTypes.field_197614_g,
                x,
                y,
                z,
                10,
                target.func_213311_cf() * 0.45D,
                target.func_213302_cg() * 0.35D,
                target.func_213311_cf() * 0.45D,
                0.12D
        );

        world.func_195598_a(
                dustBright,
                x,
                y,
                z,
                8,
                target.func_213311_cf() * 0.35D,
                target.func_213302_cg() * 0.25D,
                target.func_213311_cf() * 0.35D,
                0.03D
        );

        // The dark dust starts slightly lower and is spread more tightly than the bright dust,
        // which layers the two shades.
        world.func_195598_a(
                dustDark,
                x,
                y - 0.15D,
                z,
                6,
                target.func_213311_cf() * 0.30D,
                target.func_213302_cg() * 0.20D,
                target.func_213311_cf() * 0.30D,
                0.02D
        );

        // A one-in-four roll on the world's random source adds an extra particle above the centre
        // on about a quarter of qualifying hits.
        if (world.field_73012_v.nextInt(4) == 0) {
            world.func_195598_a(
                    ParticleTypes.field_197633_z,
                    x,
                    y + 0.35D,
                    z,
                    1,
                    0.15D,
                    0.10D,
                    0.15D,
                    0.01D
            );
        }
    }
}
