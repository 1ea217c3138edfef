// Stand-in for the host (Minecraft): a sword whose damage is its tier bonus plus its own modifier.
package net.minecraft.item;

import net.minecraft.entity.LivingEntity;

public class SwordItem extends Item {
    private final float damage;

    public SwordItem(ItemTier tier, int damage, float attackSpeed, Properties properties) {
        super(properties);
        this.damage = damage + tier.getAttackDamageBonus();
    }

    public float getDamage() {
        return damage;
    }

    @Override
    public boolean func_77644_a(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return true;
    }
}
