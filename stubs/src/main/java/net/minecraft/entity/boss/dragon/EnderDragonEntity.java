// Stand-in for the host (Minecraft): the Ender Dragon boss (200 HP, 16 x 8).
package net.minecraft.entity.boss.dragon;

import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;

public class EnderDragonEntity extends LivingEntity {
    public EnderDragonEntity(World world) {
        super(world, 16.0F, 8.0F, 200.0);
    }
}
