// Stand-in for the host (Minecraft): what dealt damage, with the entity truly behind it (if any).
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

public class DamageSource {
    public static final DamageSource GENERIC = new DamageSource("generic", null);

    private final String msgId;
    private final Entity entity;

    public DamageSource(String msgId, Entity entity) {
        this.msgId = msgId;
        this.entity = entity;
    }

    public static DamageSource func_76365_a(PlayerEntity player) {
        return new DamageSource("player", player);
    }

    public static DamageSource func_76358_a(LivingEntity mob) {
        return new DamageSource("mob", mob);
    }

    public String getMsgId() {
        return msgId;
    }

    public Entity func_76346_g() {
        return entity;
    }
}
