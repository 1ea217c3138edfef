// Stand-in for the host (Minecraft): a plain zombie (20 HP, 0.6 x 1.95).
package net.minecraft.entity.monster;

import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;

public class ZombieEntity extends LivingEntity {
    public ZombieEntity(World world) {
        super(world, 0.6F, 1.95F, 20.0);
    }
}
