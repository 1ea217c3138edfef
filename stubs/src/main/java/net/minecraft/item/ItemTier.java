// Stand-in for the host (Minecraft): tool tiers with their attack damage bonus.
package net.minecraft.item;

public enum ItemTier {
    WOOD(0), NETHERITE(4);

    private final float attackDamageBonus;

    ItemTier(float attackDamageBonus) {
        this.attackDamageBonus = attackDamageBonus;
    }

    public float getAttackDamageBonus() {
        return attackDamageBonus;
    }
}
