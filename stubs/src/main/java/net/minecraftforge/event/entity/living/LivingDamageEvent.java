// Stand-in for the host (Forge): posted with the damage left after armour and effects, just before health drops; cancel to prevent it.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.LivingEntity;

public class LivingDamageEvent extends LivingEvent {
    private final float amount;

    public LivingDamageEvent(LivingEntity entity, float amount) {
        super(entity);
        this.amount = amount;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    public float getAmount() {
        return amount;
    }
}
