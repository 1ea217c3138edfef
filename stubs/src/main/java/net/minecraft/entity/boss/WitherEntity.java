// Stand-in for the host (Minecraft): the Wither boss (300 HP, 0.9 x 3.5).
package net.minecraft.entity.boss;

import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;

public class WitherEntity extends LivingEntity {
    public WitherEntity(World world) {
        super(world, 0.9F, 3.5F, 300.0);
    }
}
