// Stand-in for the host (Minecraft): what dealt damage, with the entity truly behind it (if any).
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

public class DamageSource {
    public static final DamageSource GENERIC = new DamageSource(null);

    private final Entity entity;

    public DamageSource(Entity entity) {
        this.entity = entity;
    }

    public static DamageSource func_76365_a(PlayerEntity player) {
        return new DamageSource(player);
    }

    public static DamageSource func_76358_a(LivingEntity mob) {
        return new DamageSource(mob);
    }

    public Entity func_76346_g() {
        return entity;
    }
}
